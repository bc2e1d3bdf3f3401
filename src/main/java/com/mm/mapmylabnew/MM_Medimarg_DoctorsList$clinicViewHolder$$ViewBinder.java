/*
 * Binds the seven views of one clinic row in the dialog list to clinicViewHolder's fields by id,
 * and clears them again on unbind. The holder's constructor calls bind with the row's view as
 * source, so each id must exist in that row layout; a missing one fails with the quoted field
 * name.
 */
package com.mm.mapmylabnew;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MM_Medimarg_DoctorsList$clinicViewHolder$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_DoctorsList.clinicViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookup and cast go in pairs: castView turns the found View into the field's declared type,
    // such as ImageView here.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field 'tv_discount'");
    target.tv_discount = finder.castView(view, R.id.tv_discount, "field 'tv_discount'");
    view = finder.findRequiredView(source, R.id.tv_buynow, "field 'tv_buynow'");
    target.tv_buynow = finder.castView(view, R.id.tv_buynow, "field 'tv_buynow'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_timings, "field 'tv_timings'");
    target.tv_timings = finder.castView(view, R.id.tv_timings, "field 'tv_timings'");
  }

  @Override public void unbind(T target) {
    // Reverses bind field by field, leaving the holder with no view references.
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_price = null;
    target.tv_discount = null;
    target.tv_buynow = null;
    target.tv_address = null;
    target.tv_timings = null;
  }
}
