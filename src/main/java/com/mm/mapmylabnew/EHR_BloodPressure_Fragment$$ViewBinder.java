/*
 * Binds the blood pressure screen's views to the fields of EHR_BloodPressure_Fragment and releases
 * them again. bind looks up 20 views by resource id inside the inflated layout and stores each
 * one, cast to its field's type, on the fragment. unbind sets the same 20 fields to null. The
 * fragment calls ButterKnife.bind(this, view) in onViewCreated, and that call reaches bind here,
 * so every field below is filled before any other fragment code touches a view.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;

public class EHR_BloodPressure_Fragment$$ViewBinder<T extends com.mm.mapmylabnew.EHR_BloodPressure_Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls first finds a view by id under source, which is the view the fragment
    // passes in. findRequiredView throws if the id is absent, and the quoted text names the field
    // in that error. castView then converts the view to the declared type of the field. For
    // example, ll_data becomes a ScrollView, fitChart a FitChart and iv_smiley an ImageView. A
    // layout that lacks any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.tvdate, "field 'tvdate'");
    target.tvdate = finder.castView(view, R.id.tvdate, "field 'tvdate'");
    view = finder.findRequiredView(source, R.id.tv_value, "field 'tv_value'");
    target.tv_value = finder.castView(view, R.id.tv_value, "field 'tv_value'");
    view = finder.findRequiredView(source, R.id.tv_investigations, "field 'tv_investigations'");
    target.tv_investigations = finder.castView(view, R.id.tv_investigations, "field 'tv_investigations'");
    view = finder.findRequiredView(source, R.id.tv_suggestions, "field 'tv_suggestions'");
    target.tv_suggestions = finder.castView(view, R.id.tv_suggestions, "field 'tv_suggestions'");
    view = finder.findRequiredView(source, R.id.tv_consultations, "field 'tv_consultations'");
    target.tv_consultations = finder.castView(view, R.id.tv_consultations, "field 'tv_consultations'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.iv_smiley, "field 'iv_smiley'");
    target.iv_smiley = finder.castView(view, R.id.iv_smiley, "field 'iv_smiley'");
    view = finder.findRequiredView(source, R.id.tv_systolicrange, "field 'tv_systolicrange'");
    target.tv_systolicrange = finder.castView(view, R.id.tv_systolicrange, "field 'tv_systolicrange'");
    view = finder.findRequiredView(source, R.id.tv_dystolicrange, "field 'tv_dystolicrange'");
    target.tv_dystolicrange = finder.castView(view, R.id.tv_dystolicrange, "field 'tv_dystolicrange'");
    view = finder.findRequiredView(source, R.id.tvname, "field 'tvname'");
    target.tvname = finder.castView(view, R.id.tvname, "field 'tvname'");
    view = finder.findRequiredView(source, R.id.tv_range, "field 'tv_range'");
    target.tv_range = finder.castView(view, R.id.tv_range, "field 'tv_range'");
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
    view = finder.findRequiredView(source, R.id.fitChart, "field 'fitChart'");
    target.fitChart = finder.castView(view, R.id.fitChart, "field 'fitChart'");
    view = finder.findRequiredView(source, R.id.fitChart2, "field 'fitChart2'");
    target.fitChart2 = finder.castView(view, R.id.fitChart2, "field 'fitChart2'");
    view = finder.findRequiredView(source, R.id.tvdys, "field 'tvdys'");
    target.tvdys = finder.castView(view, R.id.tvdys, "field 'tvdys'");
    view = finder.findRequiredView(source, R.id.tvsys, "field 'tvsys'");
    target.tvsys = finder.castView(view, R.id.tvsys, "field 'tvsys'");
  }

  /**
   * Clears every field that bind set, in the same order, so the fragment keeps no references to
   * the old view hierarchy. Any view access after this call reads null.
   */
  @Override public void unbind(T target) {
    target.tvdate = null;
    target.tv_value = null;
    target.tv_investigations = null;
    target.tv_suggestions = null;
    target.tv_consultations = null;
    target.swipeRefreshLayout = null;
    target.iv_smiley = null;
    target.tv_systolicrange = null;
    target.tv_dystolicrange = null;
    target.tvname = null;
    target.tv_range = null;
    target.ll_data = null;
    target.icon = null;
    target.text = null;
    target.tvclick = null;
    target.parentview = null;
    target.fitChart = null;
    target.fitChart2 = null;
    target.tvdys = null;
    target.tvsys = null;
  }
}
