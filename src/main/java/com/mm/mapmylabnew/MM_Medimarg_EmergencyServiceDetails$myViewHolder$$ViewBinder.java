/*
 * Fills the row holder of the emergency service list with its eleven views, found inside the
 * inflated row rather than in the activity. The constructor of myViewHolder calls
 * ButterKnife.bind(this, itemView), which makes itemView the source here, so each holder gets its
 * own set of references. unbind resets each of those fields to null, in the same order as bind.
 */
package com.mm.mapmylabnew;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * The bound type is the non-static inner holder class, so each target belongs to one activity
 * instance.
 */
public class MM_Medimarg_EmergencyServiceDetails$myViewHolder$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_EmergencyServiceDetails.myViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Every lookup is required. A row layout that lacks one of these ids, or has a view of a
    // different type, fails here when the holder is created, before BindData runs.
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_image_icon, "field 'iv_image_icon'");
    target.iv_image_icon = (ImageView) finder.castView(view, R.id.iv_image_icon, "field 'iv_image_icon'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = (View) finder.findRequiredView(source, R.id.tv_timings, "field 'tv_timings'");
    target.tv_timings = (TextView) finder.castView(view, R.id.tv_timings, "field 'tv_timings'");
    view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = (TextView) finder.castView(view, R.id.tv_address, "field 'tv_address'");
    // The three FrameLayouts are the call, share and map tap targets. BindData later recolours
    // their backgrounds and attaches click listeners to them, not to the ImageViews inside.
    view = (View) finder.findRequiredView(source, R.id.fl_call, "field 'fl_call'");
    target.fl_call = (FrameLayout) finder.castView(view, R.id.fl_call, "field 'fl_call'");
    view = (View) finder.findRequiredView(source, R.id.iv_call, "field 'iv_call'");
    target.iv_call = (ImageView) finder.castView(view, R.id.iv_call, "field 'iv_call'");
    view = (View) finder.findRequiredView(source, R.id.fl_share, "field 'fl_share'");
    target.fl_share = (FrameLayout) finder.castView(view, R.id.fl_share, "field 'fl_share'");
    view = (View) finder.findRequiredView(source, R.id.iv_share, "field 'iv_share'");
    target.iv_share = (ImageView) finder.castView(view, R.id.iv_share, "field 'iv_share'");
    view = (View) finder.findRequiredView(source, R.id.fl_map, "field 'fl_map'");
    target.fl_map = (FrameLayout) finder.castView(view, R.id.fl_map, "field 'fl_map'");
    view = (View) finder.findRequiredView(source, R.id.iv_dcs_map, "field 'iv_dcs_map'");
    target.iv_dcs_map = (ImageView) finder.castView(view, R.id.iv_dcs_map, "field 'iv_dcs_map'");
    view = (View) finder.findRequiredView(source, R.id.tv_contactnumber, "field 'tv_contactnumber'");
    target.tv_contactnumber = (TextView) finder.castView(view, R.id.tv_contactnumber, "field 'tv_contactnumber'");
  }

  @Override
  public void unbind(T target) {
    // Clears the row's references; the holder has no fields other than these eleven.
    target.iv_image_icon = null;
    target.tv_name = null;
    target.tv_timings = null;
    target.tv_address = null;
    target.fl_call = null;
    target.iv_call = null;
    target.fl_share = null;
    target.iv_share = null;
    target.fl_map = null;
    target.iv_dcs_map = null;
    target.tv_contactnumber = null;
  }
}
