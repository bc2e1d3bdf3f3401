/*
 * Copies the activity's five bound views into its fields by resource id, and clears them again on
 * unbind. bind needs the content view already set so that every id can be found, and unbind leaves
 * the fields null for any later reader.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;

public class MM_Medimarg_HM_PackageAppointment_Change$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_HM_PackageAppointment_Change> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView throws an exception naming the field if the id is
   * absent, then castView converts the view to the field's declared type and names the field again
   * if the type does not match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recylerview, "field 'recylerview'");
    target.recylerview = finder.castView(view, R.id.recylerview, "field 'recylerview'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar1'");
    target.toolbar1 = finder.castView(view, R.id.toolbar1, "field 'toolbar1'");
    view = finder.findRequiredView(source, R.id.ll_hmpchange, "field 'll_hmpchange'");
    target.ll_hmpchange = finder.castView(view, R.id.ll_hmpchange, "field 'll_hmpchange'");
    view = finder.findRequiredView(source, R.id.fl_reports, "field 'fl_reports'");
    target.fl_reports = finder.castView(view, R.id.fl_reports, "field 'fl_reports'");
  }

  /**
   * Nulls the same five fields that bind filled.
   */
  @Override public void unbind(T target) {
    target.recylerview = null;
    target.swipeRefreshLayout = null;
    target.toolbar1 = null;
    target.ll_hmpchange = null;
    target.fl_reports = null;
  }
}
