/*
 * Fills the seven text views of a list row holder from the row view it is given, and clears them
 * on unbind. The activity's viewHolder constructor calls ButterKnife.bind with its item view, and
 * that view arrives here as source. Every id must therefore exist in the row layout that
 * recycelrAdapter inflates.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;

public class MM_Medimarg_HM_PackageAppointment_Change$viewHolder$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_HM_PackageAppointment_Change.viewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are looked up in this order, so a missing or wrongly typed view stops at the first
   * failing field and leaves the fields after it unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_testfor, "field 'tv_testfor'");
    target.tv_testfor = finder.castView(view, R.id.tv_testfor, "field 'tv_testfor'");
    view = finder.findRequiredView(source, R.id.tv_purchase_date, "field 'tv_purchase_date'");
    target.tv_purchase_date = finder.castView(view, R.id.tv_purchase_date, "field 'tv_purchase_date'");
    view = finder.findRequiredView(source, R.id.tv_appdate, "field 'tv_appdate'");
    target.tv_appdate = finder.castView(view, R.id.tv_appdate, "field 'tv_appdate'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.tv_buynow, "field 'tv_buynow'");
    target.tv_buynow = finder.castView(view, R.id.tv_buynow, "field 'tv_buynow'");
    view = finder.findRequiredView(source, R.id.tv_viewreports, "field 'tv_viewreports'");
    target.tv_viewreports = finder.castView(view, R.id.tv_viewreports, "field 'tv_viewreports'");
  }

  /**
   * After this, bindData would throw a NullPointerException on the first text view, so it must not
   * run on an unbound holder.
   */
  @Override public void unbind(T target) {
    target.tv_name = null;
    target.tv_testfor = null;
    target.tv_purchase_date = null;
    target.tv_appdate = null;
    target.tv_status = null;
    target.tv_buynow = null;
    target.tv_viewreports = null;
  }
}
