/*
 * Finds the fragment's list and pull-to-refresh views by id in the given source and casts each
 * into the matching field, then clears both fields on unbind. Each lookup is required, so a layout
 * missing either id fails with the quoted field description instead of leaving a null field.
 */
package com.mm.mapmylabnew;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class MM_Medimarg_Specialoffers_fragment$$ViewBinder<T extends MM_Medimarg_Specialoffers_fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.recyclerview = null;
    target.swipeRefreshLayout = null;
  }
}
