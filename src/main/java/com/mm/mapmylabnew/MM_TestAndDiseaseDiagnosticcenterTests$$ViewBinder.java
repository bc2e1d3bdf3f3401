/*
 * Connects the activity's @Bind fields to their views. bind looks up each id in the source through
 * ButterKnife's Finder, casts the view to the field's type and stores it in the target. unbind
 * sets the same fields back to null.
 */
package com.mm.mapmylabnew;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MM_TestAndDiseaseDiagnosticcenterTests$$ViewBinder<T extends com.mm.mapmylabnew.MM_TestAndDiseaseDiagnosticcenterTests> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description if an id is missing from the layout,
   * so every one of these views must be present.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'ivnodata'");
    target.ivnodata = finder.castView(view, R.id.icon, "field 'ivnodata'");
    view = finder.findRequiredView(source, R.id.text, "field 'tvnodata'");
    target.tvnodata = finder.castView(view, R.id.text, "field 'tvnodata'");
    view = finder.findRequiredView(source, R.id.tvclick, "field 'tvclick'");
    target.tvclick = finder.castView(view, R.id.tvclick, "field 'tvclick'");
    view = finder.findRequiredView(source, R.id.parentview, "field 'parentview'");
    target.parentview = finder.castView(view, R.id.parentview, "field 'parentview'");
    view = finder.findRequiredView(source, R.id.actv_searchone, "field 'actv_searchone'");
    target.actv_searchone = finder.castView(view, R.id.actv_searchone, "field 'actv_searchone'");
  }

  /**
   * Clears exactly the five fields that bind set.
   */
  @Override public void unbind(final T target) {
    target.ivnodata = null;
    target.tvnodata = null;
    target.tvclick = null;
    target.parentview = null;
    target.actv_searchone = null;
  }
}
