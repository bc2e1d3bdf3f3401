/*
 * Connects the doctor-list activity to its four views. bind looks up each id in source, casts the
 * view to the field's type and stores it in the matching field of target, and findRequiredView
 * fails when a view is missing. unbind sets those fields back to null. The activity reaches these
 * methods through ButterKnife.bind in onCreate and ButterKnife.unbind in onDestroy.
 */
package com.mm.mapmylabnew;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;

public class MM_Medimarg_MyAskadoctorQueries_Doctors$$ViewBinder<T extends MM_Medimarg_MyAskadoctorQueries_Doctors> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar1, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.spinner_nav, "field 'spinner_nav'");
    target.spinner_nav = finder.castView(view, R.id.spinner_nav, "field 'spinner_nav'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  /**
   * Runs from ButterKnife.unbind in onDestroy; after it, all four view fields are null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.spinner_nav = null;
    target.swipeRefreshLayout = null;
  }
}
