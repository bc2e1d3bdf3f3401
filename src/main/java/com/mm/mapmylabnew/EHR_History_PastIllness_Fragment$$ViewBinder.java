/*
 * Binds the past-illness fragment's seven view fields to views found by ID in source, and clears
 * them again. bind looks up each view through the finder and casts it to the field's type. unbind
 * nulls the same seven fields so that no views are kept once the layout is gone, so the two lists
 * must stay in step.
 */
package com.mm.mapmylabnew;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class EHR_History_PastIllness_Fragment$$ViewBinder<T extends EHR_History_PastIllness_Fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. A missing ID, or a view of another type, makes ButterKnife fail with
   * the quoted field name in its message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = (FloatingActionButton) finder.castView(view, R.id.fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    // The generic icon and text IDs fill ivnodata and tvnodata.
    view = finder.findRequiredView(source, R.id.icon, "field 'ivnodata'");
    target.ivnodata = (ImageView) finder.castView(view, R.id.icon, "field 'ivnodata'");
    view = finder.findRequiredView(source, R.id.text, "field 'tvnodata'");
    target.tvnodata = (TextView) finder.castView(view, R.id.text, "field 'tvnodata'");
    view = finder.findRequiredView(source, R.id.tvclick, "field 'tvclick'");
    target.tvclick = (TextView) finder.castView(view, R.id.tvclick, "field 'tvclick'");
    view = finder.findRequiredView(source, R.id.parentview, "field 'parentview'");
    target.parentview = (CoordinatorLayout) finder.castView(view, R.id.parentview, "field 'parentview'");
  }

  /**
   * Clears exactly the fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.fab = null;
    target.swipeRefreshLayout = null;
    target.ivnodata = null;
    target.tvnodata = null;
    target.tvclick = null;
    target.parentview = null;
  }
}
