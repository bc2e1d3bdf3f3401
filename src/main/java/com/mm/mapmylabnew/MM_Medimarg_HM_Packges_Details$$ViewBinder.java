/*
 * Wires the views of MM_Medimarg_HM_Packges_Details into its fields. bind looks up four views by
 * id in source, casts them to the field types and routes tv_buynow clicks to onbook. unbind sets
 * the same four fields back to null.
 */
package com.mm.mapmylabnew;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MM_Medimarg_HM_Packges_Details$$ViewBinder<T extends MM_Medimarg_HM_Packges_Details> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent, so the layout must contain all four views.
    view = finder.findRequiredView(source, R.id.rv_hmpdetails, "field 'rv_hmpdetails'");
    target.rv_hmpdetails = finder.castView(view, R.id.rv_hmpdetails, "field 'rv_hmpdetails'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar1'");
    target.toolbar1 = finder.castView(view, R.id.toolbar1, "field 'toolbar1'");
    view = finder.findRequiredView(source, R.id.tv_buynow, "field 'tv_buynow' and method 'onbook'");
    target.tv_buynow = finder.castView(view, R.id.tv_buynow, "field 'tv_buynow'");
    // DebouncingOnClickListener drops a click that comes right after another, so a fast double tap
    // reaches onbook once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onbook(p0
        );
      }
    });
  }

  @Override public void unbind(T target) {
    target.rv_hmpdetails = null;
    target.swipeRefreshLayout = null;
    target.toolbar1 = null;
    target.tv_buynow = null;
  }
}
