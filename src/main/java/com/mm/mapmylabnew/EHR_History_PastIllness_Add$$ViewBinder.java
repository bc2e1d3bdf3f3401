/*
 * Connects the past-illness activity's annotated fields to the views with matching ids, casting
 * each view to the field's type. It also routes taps on tv_save to saveClick through a debouncing
 * listener. Every lookup is required, so a layout without one of these twelve ids fails during
 * binding with the quoted description. unbind nulls the same twelve fields. Binding has to finish
 * before onCreate touches the radio group, the adapter or the prefill fields, which is why the
 * activity binds right after setContentView.
 */
package com.mm.mapmylabnew;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import customui.InstantAutoCompleteText;

public class EHR_History_PastIllness_Add$$ViewBinder<T extends EHR_History_PastIllness_Add>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    View view = (View)finder.findRequiredView(source, R.id.et_diseasename, "field 'et_diseasename'");
    // The cast to InstantAutoCompleteText must match the view class declared in the layout, or
    // castView fails during binding.
    target.et_diseasename = ((InstantAutoCompleteText)finder.castView(view, R.id.et_diseasename, "field 'et_diseasename'"));
    view = (View)finder.findRequiredView(source, R.id.radiogroup, "field 'radiogroup'");
    target.radiogroup = ((RadioGroup)finder.castView(view, R.id.radiogroup, "field 'radiogroup'"));
    view = (View)finder.findRequiredView(source, R.id.ll_medication, "field 'll_medication'");
    target.ll_medication = ((LinearLayout)finder.castView(view, R.id.ll_medication, "field 'll_medication'"));
    view = (View)finder.findRequiredView(source, R.id.et_drug, "field 'et_drug'");
    target.et_drug = ((EditText)finder.castView(view, R.id.et_drug, "field 'et_drug'"));
    view = (View)finder.findRequiredView(source, R.id.et_dosage, "field 'et_dosage'");
    target.et_dosage = ((EditText)finder.castView(view, R.id.et_dosage, "field 'et_dosage'"));
    view = (View)finder.findRequiredView(source, R.id.et_frequency, "field 'et_frequency'");
    target.et_frequency = ((EditText)finder.castView(view, R.id.et_frequency, "field 'et_frequency'"));
    view = (View)finder.findRequiredView(source, R.id.et_roa, "field 'et_roa'");
    target.et_roa = ((EditText)finder.castView(view, R.id.et_roa, "field 'et_roa'"));
    view = (View)finder.findRequiredView(source, R.id.et_since, "field 'et_since'");
    target.et_since = ((EditText)finder.castView(view, R.id.et_since, "field 'et_since'"));
    // This single lookup fills the tv_save field and also receives the click listener, so both
    // uses are named in the description.
    view = (View)finder.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'saveClick'");
    target.tv_save = ((TextView)finder.castView(view, R.id.tv_save, "field 'tv_save'"));
    // Butter Knife's DebouncingOnClickListener drops a tap that arrives while an earlier one is
    // still being handled, which limits repeated insert or update requests from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.saveClick(clickedView);
      }
    });
    // The toolbar and radio buttons are bound after the click wiring. The order does not matter,
    // because all of them are set before bind returns.
    view = (View)finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar'");
    target.toolbar = ((Toolbar)finder.castView(view, R.id.toolbar1, "field 'toolbar'"));
    view = (View)finder.findRequiredView(source, R.id.rb_yes, "field 'rb_yes'");
    target.rb_yes = ((RadioButton)finder.castView(view, R.id.rb_yes, "field 'rb_yes'"));
    view = (View)finder.findRequiredView(source, R.id.rb_no, "field 'rb_no'");
    target.rb_no = ((RadioButton)finder.castView(view, R.id.rb_no, "field 'rb_no'"));
  }

  /**
   * Clears every view reference set by bind; the activity must not use these fields after this
   * call.
   */
  public void unbind(T target)
  {
    target.et_diseasename = null;
    target.radiogroup = null;
    target.ll_medication = null;
    target.et_drug = null;
    target.et_dosage = null;
    target.et_frequency = null;
    target.et_roa = null;
    target.et_since = null;
    target.tv_save = null;
    target.toolbar = null;
    target.rb_yes = null;
    target.rb_no = null;
  }
}
