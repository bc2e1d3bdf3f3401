/*
 * Copies seven views from the fragment's layout into the matching fields of
 * EHR_History_PresentIllnessFragment, then clears them again. bind looks up each id in the source
 * and casts the view to the field's declared type. unbind sets the same seven fields back to null,
 * so the fragment no longer holds the views.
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

public class EHR_History_PresentIllnessFragment$$ViewBinder<T extends EHR_History_PresentIllnessFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair looks the view up by id and then casts it to the field's type. The quoted field name
   * is only text for the library's message when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    // The two empty-state fields do not follow their ids: ivnodata takes R.id.icon and tvnodata
    // takes R.id.text.
    view = finder.findRequiredView(source, R.id.icon, "field 'ivnodata'");
    target.ivnodata = finder.castView(view, R.id.icon, "field 'ivnodata'");
    view = finder.findRequiredView(source, R.id.text, "field 'tvnodata'");
    target.tvnodata = finder.castView(view, R.id.text, "field 'tvnodata'");
    view = finder.findRequiredView(source, R.id.tvclick, "field 'tvclick'");
    target.tvclick = finder.castView(view, R.id.tvclick, "field 'tvclick'");
    view = finder.findRequiredView(source, R.id.parentview, "field 'parentview'");
    target.parentview = finder.castView(view, R.id.parentview, "field 'parentview'");
  }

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
