/*
 * Binds the activity's toolbar, test list, service spinner, cart bar and refresh layout to its
 * fields, and sends clicks on the cart bar to the activity's oncart. bind looks up each view by id
 * with findRequiredView, which fails with a message naming the field if the layout lacks that id,
 * and then casts the view to the field's type. unbind sets the same five fields back to null. bind
 * has to run before the activity uses any of these fields, and onCreate does this through
 * ButterKnife.bind.
 */
package com.mm.mapmylabnew;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MM_Medimarg_Services$$ViewBinder<T extends MM_Medimarg_Services> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar1'");
    target.toolbar1 = finder.castView(view, R.id.toolbar1, "field 'toolbar1'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.spinner_nav, "field 'spinner_nav'");
    target.spinner_nav = finder.castView(view, R.id.spinner_nav, "field 'spinner_nav'");
    view = finder.findRequiredView(source, R.id.ll_cart, "field 'll_cart' and method 'oncart'");
    target.ll_cart = finder.castView(view, R.id.ll_cart, "field 'll_cart'");
    // The cart click goes through ButterKnife's debouncing listener, which drops further clicks
    // that arrive before the current one has been handled, so one tap does not start the cart flow
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        final View p0
      ) {
        target.oncart(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.toolbar1 = null;
    target.recyclerView = null;
    target.spinner_nav = null;
    target.ll_cart = null;
    target.swipeRefreshLayout = null;
  }
}
