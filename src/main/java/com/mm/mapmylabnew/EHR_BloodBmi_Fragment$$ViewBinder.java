/*
 * Wires twenty views of an EHR_BloodBmi_Fragment to its fields by resource id, and clears them
 * again. bind looks up each view in the given source, casts it to the field's declared type and
 * stores it on the target. unbind sets the same twenty fields back to null. Both methods have to
 * cover the same fields, so a field added to one must be added to the other.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;

public class EHR_BloodBmi_Fragment$$ViewBinder<T extends EHR_BloodBmi_Fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. findRequiredView throws an exception naming the quoted field when the
   * id is missing from source. castView throws the same way when the view is not of the field's
   * type. So one missing or mistyped view in the layout aborts the whole bind. In the fragment,
   * source is the inflated root view passed to ButterKnife.bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local variable view is reused for every lookup. The quoted description is only used to
    // build error messages, so it has no effect when the lookup succeeds.
    view = finder.findRequiredView(source, R.id.tvdate, "field 'tvdate'");
    target.tvdate = finder.castView(view, R.id.tvdate, "field 'tvdate'");
    view = finder.findRequiredView(source, R.id.tv_range, "field 'tv_range'");
    target.tv_range = finder.castView(view, R.id.tv_range, "field 'tv_range'");
    view = finder.findRequiredView(source, R.id.tv_investigations, "field 'tv_investigations'");
    target.tv_investigations = finder.castView(view, R.id.tv_investigations, "field 'tv_investigations'");
    view = finder.findRequiredView(source, R.id.tv_suggestions, "field 'tv_suggestions'");
    target.tv_suggestions = finder.castView(view, R.id.tv_suggestions, "field 'tv_suggestions'");
    view = finder.findRequiredView(source, R.id.tv_consultations, "field 'tv_consultations'");
    target.tv_consultations = finder.castView(view, R.id.tv_consultations, "field 'tv_consultations'");
    view = finder.findRequiredView(source, R.id.tvname, "field 'tvname'");
    target.tvname = finder.castView(view, R.id.tvname, "field 'tvname'");
    // The cast target comes from the field's declared type: SwipeRefreshLayout here, and a
    // ScrollView for ll_data below. Changing a widget's type in the layout therefore means
    // changing the field type too, or castView fails at bind time.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_value, "field 'tv_value'");
    target.tv_value = finder.castView(view, R.id.tv_value, "field 'tv_value'");
    view = finder.findRequiredView(source, R.id.iv_smiley, "field 'iv_smiley'");
    target.iv_smiley = finder.castView(view, R.id.iv_smiley, "field 'iv_smiley'");
    view = finder.findRequiredView(source, R.id.ll_data, "field 'll_data'");
    target.ll_data = finder.castView(view, R.id.ll_data, "field 'll_data'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.tvclick, "field 'tvclick'");
    target.tvclick = finder.castView(view, R.id.tvclick, "field 'tvclick'");
    view = finder.findRequiredView(source, R.id.iv_bmiimage, "field 'iv_bmiimage'");
    target.iv_bmiimage = finder.castView(view, R.id.iv_bmiimage, "field 'iv_bmiimage'");
    view = finder.findRequiredView(source, R.id.iv_bmi1image, "field 'iv_bmi1image'");
    target.iv_bmi1image = finder.castView(view, R.id.iv_bmi1image, "field 'iv_bmi1image'");
    view = finder.findRequiredView(source, R.id.iv_bmi2image, "field 'iv_bmi2image'");
    target.iv_bmi2image = finder.castView(view, R.id.iv_bmi2image, "field 'iv_bmi2image'");
    view = finder.findRequiredView(source, R.id.iv_bmi3image, "field 'iv_bmi3image'");
    target.iv_bmi3image = finder.castView(view, R.id.iv_bmi3image, "field 'iv_bmi3image'");
    view = finder.findRequiredView(source, R.id.iv_bmi4image, "field 'iv_bmi4image'");
    target.iv_bmi4image = finder.castView(view, R.id.iv_bmi4image, "field 'iv_bmi4image'");
    view = finder.findRequiredView(source, R.id.iv_bmi5image, "field 'iv_bmi5image'");
    target.iv_bmi5image = finder.castView(view, R.id.iv_bmi5image, "field 'iv_bmi5image'");
    view = finder.findRequiredView(source, R.id.parentview, "field 'parentview'");
    target.parentview = finder.castView(view, R.id.parentview, "field 'parentview'");
  }

  /**
   * Drops every reference that bind set, so the target no longer holds views from a torn-down
   * hierarchy. Any of these fields read after this call is null, and touching it throws a
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.tvdate = null;
    target.tv_range = null;
    target.tv_investigations = null;
    target.tv_suggestions = null;
    target.tv_consultations = null;
    target.tvname = null;
    target.swipeRefreshLayout = null;
    target.tv_value = null;
    target.iv_smiley = null;
    target.ll_data = null;
    target.icon = null;
    target.text = null;
    target.tvclick = null;
    target.iv_bmiimage = null;
    target.iv_bmi1image = null;
    target.iv_bmi2image = null;
    target.iv_bmi3image = null;
    target.iv_bmi4image = null;
    target.iv_bmi5image = null;
    target.parentview = null;
  }
}
