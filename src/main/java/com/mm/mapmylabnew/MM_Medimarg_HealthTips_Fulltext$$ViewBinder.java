/*
 * Binds the full-text screen's five view fields to views in its content layout and clears them
 * again. bind finds each id with findRequiredView, passing the field name for reporting, and casts
 * it to the field type. unbind nulls each field. The activity's ButterKnife.bind(this) in onCreate
 * reaches this code after setContentView, so the ids resolve against mm_healthtips_fulltext.
 */
package com.mm.mapmylabnew;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import customui.TouchImageView;

public class MM_Medimarg_HealthTips_Fulltext$$ViewBinder<T extends MM_Medimarg_HealthTips_Fulltext> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tipname, "field 'tipname'");
    target.tipname = finder.castView(view, R.id.tipname, "field 'tipname'");
    view = finder.findRequiredView(source, R.id.tipdoctorname, "field 'tipdoctorname'");
    target.tipdoctorname = finder.castView(view, R.id.tipdoctorname, "field 'tipdoctorname'");
    view = finder.findRequiredView(source, R.id.tipcontent, "field 'tipcontent'");
    target.tipcontent = finder.castView(view, R.id.tipcontent, "field 'tipcontent'");
    // The cast target is TouchImageView, the type of the iv_articleicon field, so the view with
    // that id in the layout must be of that type.
    view = finder.findRequiredView(source, R.id.iv_articleicon, "field 'iv_articleicon'");
    target.iv_articleicon = finder.castView(view, R.id.iv_articleicon, "field 'iv_articleicon'");
    // Like the list fragment, the toolbar field reads id toolbar1.
    view = finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar1, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, every field is null until the next bind call.
    target.tipname = null;
    target.tipdoctorname = null;
    target.tipcontent = null;
    target.iv_articleicon = null;
    target.toolbar = null;
  }
}
