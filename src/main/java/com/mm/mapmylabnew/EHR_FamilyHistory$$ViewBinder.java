/*
 * Binds the family-history screen's views from its layout into the activity's fields. It also
 * routes taps on the floating button to fabclick. bind sets seven fields and unbind clears the
 * same seven.
 */
package com.mm.mapmylabnew;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EHR_FamilyHistory$$ViewBinder<T extends EHR_FamilyHistory> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up in source and cast to the field's type. The quoted text only names the
   * field, and for the fab also the method, in the error raised when the id is missing from the
   * layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar1, "field 'mtoolbar'");
    target.mtoolbar = finder.castView(view, R.id.toolbar1, "field 'mtoolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recylerviewNodata'");
    target.recylerviewNodata = finder.castView(view, R.id.recyclerView, "field 'recylerviewNodata'");
    // The fab's lookup serves both the field and the click binding, so the listener goes on the
    // same view that is stored in target.fab.
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'fabclick'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    // ButterKnife's debouncing listener drops further clicks until its reset has run on the main
    // thread, so a quick double tap reaches fabclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.fabclick(p0);
      }
    });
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
   * Only the activity's references are dropped. The fab's click listener stays set on the view
   * itself.
   */
  @Override public void unbind(T target) {
    target.mtoolbar = null;
    target.recylerviewNodata = null;
    target.fab = null;
    target.swipeRefreshLayout = null;
    target.ivnodata = null;
    target.tvnodata = null;
    target.tvclick = null;
  }
}
