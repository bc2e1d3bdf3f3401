/*
 * Copies the fragment's five @Bind view fields out of an inflated view hierarchy and clears them
 * again. bind looks up each id with findRequiredView, passing a description of the field so a
 * missing view can be reported, and castView converts the result to the field's type. unbind sets
 * every field back to null, so the fragment stops holding references to those views.
 */
package com.mm.mapmylabnew;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class MM_Medimarg_HealthTips_Fragment$$ViewBinder<T extends MM_Medimarg_HealthTips_Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The source is the view passed to ButterKnife.bind in the fragment's onViewCreated.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    // The field is named toolbar but reads id toolbar1, the same id onResume looks up through the
    // activity.
    view = finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar1, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'");
    target.collapsing_toolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsing_toolbar'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // All five fields are nulled. Any later use of them, such as in onFailure or refresh, then
    // needs a fresh bind.
    target.recyclerview = null;
    target.toolbar = null;
    target.collapsing_toolbar = null;
    target.iv_image = null;
    target.swipeRefreshLayout = null;
  }
}
