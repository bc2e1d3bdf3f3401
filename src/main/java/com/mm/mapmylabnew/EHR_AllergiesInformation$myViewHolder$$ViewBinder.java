/*
 * Fills myViewHolder's tv_date and tv_view from the row view passed as source, failing if either
 * id is absent.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;

public class EHR_AllergiesInformation$myViewHolder$$ViewBinder<T extends com.mm.mapmylabnew.EHR_AllergiesInformation.myViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_view, "field 'tv_view'");
    target.tv_view = finder.castView(view, R.id.tv_view, "field 'tv_view'");
  }

  /**
   * Nulls both fields so the holder releases its row views.
   */
  @Override public void unbind(T target) {
    target.tv_date = null;
    target.tv_view = null;
  }
}
