/*
 * Connects the drug-interaction screen's views to the fields of its target activity through
 * ButterKnife's ViewBinder. bind looks up each required view by id in the source and casts it to
 * the field's type before assigning it; it also sends clicks on the floating button to fabclick. A
 * missing id makes findRequiredView fail, and the error names the quoted field. unbind sets every
 * field back to null.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EHR_Drug_Interaction$$ViewBinder<T extends EHR_Drug_Interaction> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar1, "field 'mtoolbar'");
    target.mtoolbar = finder.castView(view, R.id.toolbar1, "field 'mtoolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recylerviewNodata'");
    target.recylerviewNodata = finder.castView(view, R.id.recyclerView, "field 'recylerviewNodata'");
    // One lookup serves both the fab field and its click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'fabclick'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap runs fabclick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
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
   * After this call the target holds no view references, so bind must run again before any field
   * is used.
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
