/*
 * Connects the six TextView fields of a health monitoring package row holder to views in its row
 * by id, and clears them in unbind. Every lookup is required, so the package row layout must
 * contain each id. As in the other row holders, the tv_testorpackage view is stored in the field
 * named tv_testpackage.
 */
package com.mm.mapmylabnew;

import android.view.View;

public class MM_Medimarg_MyAppointments$myhmpViewHolder$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_MyAppointments.myhmpViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_testorpackage, "field 'tv_testpackage'");
    target.tv_testpackage = finder.castView(view, R.id.tv_testorpackage, "field 'tv_testpackage'");
    view = finder.findRequiredView(source, R.id.tv_change, "field 'tv_change'");
    target.tv_change = finder.castView(view, R.id.tv_change, "field 'tv_change'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.tv_testprice, "field 'tv_testprice'");
    target.tv_testprice = finder.castView(view, R.id.tv_testprice, "field 'tv_testprice'");
    // Only this holder binds tv_testnetprice. BindData puts the net price there, next to the
    // actual price.
    view = finder.findRequiredView(source, R.id.tv_testnetprice, "field 'tv_testnetprice'");
    target.tv_testnetprice = finder.castView(view, R.id.tv_testnetprice, "field 'tv_testnetprice'");
    view = finder.findRequiredView(source, R.id.tv_teststatus, "field 'tv_teststatus'");
    target.tv_teststatus = finder.castView(view, R.id.tv_teststatus, "field 'tv_teststatus'");
  }

  @Override public void unbind(T target) {
    target.tv_testpackage = null;
    target.tv_change = null;
    target.tv_cancel = null;
    target.tv_testprice = null;
    target.tv_testnetprice = null;
    target.tv_teststatus = null;
  }
}
