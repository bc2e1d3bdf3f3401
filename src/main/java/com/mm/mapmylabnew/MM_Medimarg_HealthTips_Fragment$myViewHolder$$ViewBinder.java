/*
 * Fills the six view fields of one list row holder from that row's view and clears them on unbind.
 * Each id is found with findRequiredView, with the quoted field name given for reporting, and is
 * cast to the field's declared type: ImageView, TextView or LinearLayout. The holder's constructor
 * reaches this code through ButterKnife.bind(this, itemView), once per inflated row.
 */
package com.mm.mapmylabnew;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MM_Medimarg_HealthTips_Fragment$myViewHolder$$ViewBinder<T extends MM_Medimarg_HealthTips_Fragment.myViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The source is the row view inflated from mm_healthtipsinflater in onCreateViewHolder.
    view = finder.findRequiredView(source, R.id.iv_articleicon, "field 'iv_articleicon'");
    target.iv_articleicon = finder.castView(view, R.id.iv_articleicon, "field 'iv_articleicon'");
    view = finder.findRequiredView(source, R.id.tipname, "field 'tipname'");
    target.tipname = finder.castView(view, R.id.tipname, "field 'tipname'");
    view = finder.findRequiredView(source, R.id.tipcontent, "field 'tipcontent'");
    target.tipcontent = finder.castView(view, R.id.tipcontent, "field 'tipcontent'");
    view = finder.findRequiredView(source, R.id.tipdoctorname, "field 'tipdoctorname'");
    target.tipdoctorname = finder.castView(view, R.id.tipdoctorname, "field 'tipdoctorname'");
    view = finder.findRequiredView(source, R.id.tipdate, "field 'tipdate'");
    target.tipdate = finder.castView(view, R.id.tipdate, "field 'tipdate'");
    // ll is the row container that bindata gives its click listener.
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every row field, so none of them can be used until the row is bound again.
    target.iv_articleicon = null;
    target.tipname = null;
    target.tipcontent = null;
    target.tipdoctorname = null;
    target.tipdate = null;
    target.ll = null;
  }
}
