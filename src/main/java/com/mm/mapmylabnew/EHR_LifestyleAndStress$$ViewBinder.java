/*
 * Connects the lifestyle activity to its views: bind looks up each of seven ids in the source,
 * casts each view into the matching field, and sends clicks on the floating button to fabClick,
 * while unbind sets those same fields back to null. findRequiredView throws with the quoted
 * description when an id is missing from the layout, so all seven ids must be present.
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

public class EHR_LifestyleAndStress$$ViewBinder<T extends EHR_LifestyleAndStress> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar1, "field 'mtoolbar'");
    target.mtoolbar = finder.castView(view, R.id.toolbar1, "field 'mtoolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recylerviewNodata'");
    target.recylerviewNodata = finder.castView(view, R.id.recyclerView, "field 'recylerviewNodata'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'fabClick'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls fabClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fabClick(p0);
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
   * Clears every field that bind assigned; the click listener stays set on the button view itself.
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
