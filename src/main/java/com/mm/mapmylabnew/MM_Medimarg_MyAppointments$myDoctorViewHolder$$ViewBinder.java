/*
 * Fills the nine TextView fields of a doctor appointment row holder from that row's view, by id,
 * and clears them again in unbind. Each lookup is required, so the row layout inflated for doctor
 * appointments must contain every id used here. Only fields are bound here; no click handlers are
 * attached.
 */
package com.mm.mapmylabnew;

import android.view.View;

public class MM_Medimarg_MyAppointments$myDoctorViewHolder$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_MyAppointments.myDoctorViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in order, and the first missing id stops bind with an exception. The fields
    // after that point are then left unset.
    view = finder.findRequiredView(source, R.id.tv_doctorname, "field 'tv_doctorname'");
    target.tv_doctorname = finder.castView(view, R.id.tv_doctorname, "field 'tv_doctorname'");
    view = finder.findRequiredView(source, R.id.tv_appid, "field 'tv_appid'");
    target.tv_appid = finder.castView(view, R.id.tv_appid, "field 'tv_appid'");
    view = finder.findRequiredView(source, R.id.tv_appdate, "field 'tv_appdate'");
    target.tv_appdate = finder.castView(view, R.id.tv_appdate, "field 'tv_appdate'");
    view = finder.findRequiredView(source, R.id.tv_clinicname, "field 'tv_clinicname'");
    target.tv_clinicname = finder.castView(view, R.id.tv_clinicname, "field 'tv_clinicname'");
    view = finder.findRequiredView(source, R.id.tv_testfor, "field 'tv_testfor'");
    target.tv_testfor = finder.castView(view, R.id.tv_testfor, "field 'tv_testfor'");
    view = finder.findRequiredView(source, R.id.tv_testtimeslot, "field 'tv_testtimeslot'");
    target.tv_testtimeslot = finder.castView(view, R.id.tv_testtimeslot, "field 'tv_testtimeslot'");
    view = finder.findRequiredView(source, R.id.tv_teststatus, "field 'tv_teststatus'");
    target.tv_teststatus = finder.castView(view, R.id.tv_teststatus, "field 'tv_teststatus'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.tv_change, "field 'tv_change'");
    target.tv_change = finder.castView(view, R.id.tv_change, "field 'tv_change'");
  }

  /**
   * After this runs, a BindData call on this holder would fail on the first cleared field it
   * touches.
   */
  @Override public void unbind(T target) {
    target.tv_doctorname = null;
    target.tv_appid = null;
    target.tv_appdate = null;
    target.tv_clinicname = null;
    target.tv_testfor = null;
    target.tv_testtimeslot = null;
    target.tv_teststatus = null;
    target.tv_cancel = null;
    target.tv_change = null;
  }
}
