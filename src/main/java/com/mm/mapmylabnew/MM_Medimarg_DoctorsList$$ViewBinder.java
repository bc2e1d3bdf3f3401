/*
 * Binds the toolbar, RecyclerView and SwipeRefreshLayout fields of MM_Medimarg_DoctorsList to
 * views found by id in source, and sets them back to null on unbind.
 */
package com.mm.mapmylabnew;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

public class MM_Medimarg_DoctorsList$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_DoctorsList> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, and castView
    // turns the found View into the field's declared type.
    view = finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar1'");
    target.toolbar1 = finder.castView(view, R.id.toolbar1, "field 'toolbar1'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    // Drops the view references so the activity no longer holds them.
    target.toolbar1 = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
