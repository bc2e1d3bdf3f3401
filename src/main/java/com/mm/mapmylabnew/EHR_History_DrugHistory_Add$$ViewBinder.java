/*
 * Connects the drug-history activity's annotated fields to the views with matching ids, casting
 * each view to the field's type. It also routes taps on tv_save to saveClick. findRequiredView
 * fails with the quoted description when an id is missing from the layout, so the layout must
 * contain all six views. unbind clears the same fields.
 */
package com.mm.mapmylabnew;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EHR_History_DrugHistory_Add$$ViewBinder<T extends EHR_History_DrugHistory_Add>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    View view = (View)finder.findRequiredView(source, R.id.editone, "field 'editone'");
    target.editone = ((EditText)finder.castView(view, R.id.editone, "field 'editone'"));
    view = (View)finder.findRequiredView(source, R.id.edittwo, "field 'edittwo'");
    target.edittwo = ((EditText)finder.castView(view, R.id.edittwo, "field 'edittwo'"));
    view = (View)finder.findRequiredView(source, R.id.editthree, "field 'editthree'");
    target.editthree = ((EditText)finder.castView(view, R.id.editthree, "field 'editthree'"));
    view = (View)finder.findRequiredView(source, R.id.editfour, "field 'editfour'");
    target.editfour = ((EditText)finder.castView(view, R.id.editfour, "field 'editfour'"));
    view = (View)finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar'");
    target.toolbar = ((Toolbar)finder.castView(view, R.id.toolbar1, "field 'toolbar'"));
    // The one lookup of tv_save serves both the field and the click handler, which is why its
    // description names both.
    view = (View)finder.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'saveClick'");
    target.tv_save = ((TextView)finder.castView(view, R.id.tv_save, "field 'tv_save'"));
    // Butter Knife's DebouncingOnClickListener drops a tap that arrives while an earlier one is
    // still being handled, which limits double submits of Save.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.saveClick(clickedView);
      }
    });
  }

  /**
   * Sets every bound view reference back to null; the views must not be used through these fields
   * after this call.
   */
  public void unbind(T target)
  {
    target.editone = null;
    target.edittwo = null;
    target.editthree = null;
    target.editfour = null;
    target.toolbar = null;
    target.tv_save = null;
  }
}
