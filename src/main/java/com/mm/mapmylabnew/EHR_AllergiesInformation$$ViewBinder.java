/*
 * Connects the activity's @Bind fields and its fab click handler to views. bind finds each
 * required view by id in source, casts it to the field's type and stores it; findRequiredView
 * fails when an id is missing, and the quoted text names the field in that error. The fab also
 * gets a DebouncingOnClickListener that forwards to fabclick while dropping a repeat tap that
 * arrives too soon after the first.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EHR_AllergiesInformation$$ViewBinder<T extends com.mm.mapmylabnew.EHR_AllergiesInformation> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar1, "field 'mtoolbar'");
    target.mtoolbar = finder.castView(view, R.id.toolbar1, "field 'mtoolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recylerviewNodata'");
    target.recylerviewNodata = finder.castView(view, R.id.recyclerView, "field 'recylerviewNodata'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'fabclick'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.fabclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.parentview, "field 'parentview'");
    target.parentview = finder.castView(view, R.id.parentview, "field 'parentview'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.icon, "field 'ivnodata'");
    target.ivnodata = finder.castView(view, R.id.icon, "field 'ivnodata'");
    view = finder.findRequiredView(source, R.id.text, "field 'tvnodata'");
    target.tvnodata = finder.castView(view, R.id.text, "field 'tvnodata'");
    view = finder.findRequiredView(source, R.id.tvclick, "field 'tvclick'");
    target.tvclick = finder.castView(view, R.id.tvclick, "field 'tvclick'");
  }

  /**
   * Drops every view reference so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mtoolbar = null;
    target.recylerviewNodata = null;
    target.fab = null;
    target.parentview = null;
    target.swipeRefreshLayout = null;
    target.ivnodata = null;
    target.tvnodata = null;
    target.tvclick = null;
  }
}
