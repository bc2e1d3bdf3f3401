/*
 * Fills the nine TextView fields of a service appointment row holder from the row's view and nulls
 * them in unbind. The services row layout must contain every id looked up, because each lookup is
 * required. The view with id tv_testorpackage is stored in the field tv_testpackage, the name that
 * BindData uses.
 */
package com.mm.mapmylabnew;

import android.view.View;

public class MM_Medimarg_MyAppointments$myServiceViewHolder$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_MyAppointments.myServiceViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field, not the id. An error for this lookup therefore mentions
    // tv_testpackage, even though tv_testorpackage is the id being searched.
    view = finder.findRequiredView(source, R.id.tv_testorpackage, "field 'tv_testpackage'");
    target.tv_testpackage = finder.castView(view, R.id.tv_testorpackage, "field 'tv_testpackage'");
    view = finder.findRequiredView(source, R.id.tv_testfor, "field 'tv_testfor'");
    target.tv_testfor = finder.castView(view, R.id.tv_testfor, "field 'tv_testfor'");
    view = finder.findRequiredView(source, R.id.tv_validtill, "field 'tv_validtill'");
    target.tv_validtill = finder.castView(view, R.id.tv_validtill, "field 'tv_validtill'");
    view = finder.findRequiredView(source, R.id.tv_change, "field 'tv_change'");
    target.tv_change = finder.castView(view, R.id.tv_change, "field 'tv_change'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.tv_testtimeslot, "field 'tv_testtimeslot'");
    target.tv_testtimeslot = finder.castView(view, R.id.tv_testtimeslot, "field 'tv_testtimeslot'");
    // BindData writes the price into tv_testprice and the confirmed status into tv_teststatus.
    view = finder.findRequiredView(source, R.id.tv_testprice, "field 'tv_testprice'");
    target.tv_testprice = finder.castView(view, R.id.tv_testprice, "field 'tv_testprice'");
    view = finder.findRequiredView(source, R.id.tv_teststatus, "field 'tv_teststatus'");
    target.tv_teststatus = finder.castView(view, R.id.tv_teststatus, "field 'tv_teststatus'");
  }

  @Override public void unbind(T target) {
    target.tv_testpackage = null;
    target.tv_testfor = null;
    target.tv_validtill = null;
    target.tv_change = null;
    target.tv_type = null;
    target.tv_cancel = null;
    target.tv_testtimeslot = null;
    target.tv_testprice = null;
    target.tv_teststatus = null;
  }
}
