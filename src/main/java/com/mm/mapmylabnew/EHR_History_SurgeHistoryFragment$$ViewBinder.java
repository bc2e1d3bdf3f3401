/*
 * Copies views from an inflated layout into the six annotated fields of the surgery-history
 * fragment, and clears them again. bind looks up each id in the source, requires it to exist and
 * casts it to the field's type. unbind sets the same fields back to null so the target stops
 * holding on to the views.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;

public class EHR_History_SurgeHistoryFragment$$ViewBinder<T extends com.mm.mapmylabnew.EHR_History_SurgeHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when this id is missing from the layout.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.icon, "field 'ivnodata'");
    target.ivnodata = finder.castView(view, R.id.icon, "field 'ivnodata'");
    view = finder.findRequiredView(source, R.id.text, "field 'tvnodata'");
    target.tvnodata = finder.castView(view, R.id.text, "field 'tvnodata'");
    view = finder.findRequiredView(source, R.id.tvclick, "field 'tvclick'");
    target.tvclick = finder.castView(view, R.id.tvclick, "field 'tvclick'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.fab = null;
    target.swipeRefreshLayout = null;
    target.ivnodata = null;
    target.tvnodata = null;
    target.tvclick = null;
  }
}
