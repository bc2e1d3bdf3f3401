/*
 * Connects each view field of the blood glucose fragment to the view with the matching resource id
 * inside a given source, and later clears those fields. bind runs the same two steps for each of
 * the 29 fields: findRequiredView looks the id up in the source and fails with an error naming the
 * field if it is absent, then castView converts the found view to the field's declared type.
 * unbind sets the same 29 fields back to null. ButterKnife.bind(this, view) in the fragment
 * reaches bind with the fragment's root view as the source.
 */
package com.mm.mapmylabnew;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * T is bounded by the fragment class so bind and unbind can assign its fields directly; those
 * fields are package-private in the same package, and making any of them private would stop this
 * class from compiling.
 */
public class EHR_BloodGlucose_Fragment$$ViewBinder<T extends com.mm.mapmylabnew.EHR_BloodGlucose_Fragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field is found on its own, so the order of lookups does not matter; the first missing or
   * mismatched view throws and leaves every later field unset.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view from findRequiredView
    // to castView.
    View view;
    // The third argument is only a description, used in the error message when the id is not found
    // in the source.
    view = finder.findRequiredView(source, R.id.tvdate, "field 'tvdate'");
    // castView takes its target type from the assignment, here TextView, so changing a field's
    // type in the fragment changes the cast without touching this line.
    target.tvdate = finder.castView(view, R.id.tvdate, "field 'tvdate'");
    view = finder.findRequiredView(source, R.id.tv_investigations, "field 'tv_investigations'");
    target.tv_investigations = finder.castView(view, R.id.tv_investigations, "field 'tv_investigations'");
    view = finder.findRequiredView(source, R.id.tv_suggestions, "field 'tv_suggestions'");
    target.tv_suggestions = finder.castView(view, R.id.tv_suggestions, "field 'tv_suggestions'");
    view = finder.findRequiredView(source, R.id.tv_consultations, "field 'tv_consultations'");
    target.tv_consultations = finder.castView(view, R.id.tv_consultations, "field 'tv_consultations'");
    view = finder.findRequiredView(source, R.id.tvname, "field 'tvname'");
    target.tvname = finder.castView(view, R.id.tvname, "field 'tvname'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_value, "field 'tv_value'");
    target.tv_value = finder.castView(view, R.id.tv_value, "field 'tv_value'");
    view = finder.findRequiredView(source, R.id.iv_smiley, "field 'iv_smiley'");
    target.iv_smiley = finder.castView(view, R.id.iv_smiley, "field 'iv_smiley'");
    view = finder.findRequiredView(source, R.id.tv_value1, "field 'tv_value1'");
    target.tv_value1 = finder.castView(view, R.id.tv_value1, "field 'tv_value1'");
    view = finder.findRequiredView(source, R.id.iv_smiley1, "field 'iv_smiley1'");
    target.iv_smiley1 = finder.castView(view, R.id.iv_smiley1, "field 'iv_smiley1'");
    // The ll_arrow ids are cast to ImageView, not LinearLayout, because the cast follows the
    // fields' declared types rather than their names.
    view = finder.findRequiredView(source, R.id.ll_arrow1, "field 'll_arrow1'");
    target.ll_arrow1 = finder.castView(view, R.id.ll_arrow1, "field 'll_arrow1'");
    view = finder.findRequiredView(source, R.id.ll_arrow2, "field 'll_arrow2'");
    target.ll_arrow2 = finder.castView(view, R.id.ll_arrow2, "field 'll_arrow2'");
    view = finder.findRequiredView(source, R.id.ll_arrow3, "field 'll_arrow3'");
    target.ll_arrow3 = finder.castView(view, R.id.ll_arrow3, "field 'll_arrow3'");
    view = finder.findRequiredView(source, R.id.ll_arrow4, "field 'll_arrow4'");
    target.ll_arrow4 = finder.castView(view, R.id.ll_arrow4, "field 'll_arrow4'");
    view = finder.findRequiredView(source, R.id.ll_arrow5, "field 'll_arrow5'");
    target.ll_arrow5 = finder.castView(view, R.id.ll_arrow5, "field 'll_arrow5'");
    view = finder.findRequiredView(source, R.id.ll_fbs, "field 'll_fbs'");
    target.ll_fbs = finder.castView(view, R.id.ll_fbs, "field 'll_fbs'");
    view = finder.findRequiredView(source, R.id.ll_rbs, "field 'll_rbs'");
    target.ll_rbs = finder.castView(view, R.id.ll_rbs, "field 'll_rbs'");
    view = finder.findRequiredView(source, R.id.ll_arrow1a, "field 'll_arrow1a'");
    target.ll_arrow1a = finder.castView(view, R.id.ll_arrow1a, "field 'll_arrow1a'");
    view = finder.findRequiredView(source, R.id.ll_arrow2a, "field 'll_arrow2a'");
    target.ll_arrow2a = finder.castView(view, R.id.ll_arrow2a, "field 'll_arrow2a'");
    view = finder.findRequiredView(source, R.id.ll_arrow3a, "field 'll_arrow3a'");
    target.ll_arrow3a = finder.castView(view, R.id.ll_arrow3a, "field 'll_arrow3a'");
    view = finder.findRequiredView(source, R.id.ll_arrow4a, "field 'll_arrow4a'");
    target.ll_arrow4a = finder.castView(view, R.id.ll_arrow4a, "field 'll_arrow4a'");
    view = finder.findRequiredView(source, R.id.ll_arrow5a, "field 'll_arrow5a'");
    target.ll_arrow5a = finder.castView(view, R.id.ll_arrow5a, "field 'll_arrow5a'");
    view = finder.findRequiredView(source, R.id.ll_value, "field 'll_value'");
    target.ll_value = finder.castView(view, R.id.ll_value, "field 'll_value'");
    view = finder.findRequiredView(source, R.id.ll_value1, "field 'll_value1'");
    target.ll_value1 = finder.castView(view, R.id.ll_value1, "field 'll_value1'");
    // ll_data is declared as a ScrollView, so the view with this id in the layout must be a
    // ScrollView or a subclass for the cast to succeed.
    view = finder.findRequiredView(source, R.id.ll_data, "field 'll_data'");
    target.ll_data = finder.castView(view, R.id.ll_data, "field 'll_data'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.tvclick, "field 'tvclick'");
    target.tvclick = finder.castView(view, R.id.tvclick, "field 'tvclick'");
    view = finder.findRequiredView(source, R.id.parentview, "field 'parentview'");
    target.parentview = finder.castView(view, R.id.parentview, "field 'parentview'");
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the fragment stops holding
   * references to these views; code in the fragment that reads a field afterwards gets null.
   */
  @Override public void unbind(T target) {
    target.tvdate = null;
    target.tv_investigations = null;
    target.tv_suggestions = null;
    target.tv_consultations = null;
    target.tvname = null;
    target.swipeRefreshLayout = null;
    target.tv_value = null;
    target.iv_smiley = null;
    target.tv_value1 = null;
    target.iv_smiley1 = null;
    target.ll_arrow1 = null;
    target.ll_arrow2 = null;
    target.ll_arrow3 = null;
    target.ll_arrow4 = null;
    target.ll_arrow5 = null;
    target.ll_fbs = null;
    target.ll_rbs = null;
    target.ll_arrow1a = null;
    target.ll_arrow2a = null;
    target.ll_arrow3a = null;
    target.ll_arrow4a = null;
    target.ll_arrow5a = null;
    target.ll_value = null;
    target.ll_value1 = null;
    target.ll_data = null;
    target.icon = null;
    target.text = null;
    target.tvclick = null;
    target.parentview = null;
  }
}
