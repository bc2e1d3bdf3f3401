/*
 * Assigns GoogleFitDailyHistory's toolbar, list, refresh layout and chart fields from views found
 * by id. It runs when the activity calls ButterKnife.bind(this). findRequiredView throws when an
 * id is missing from the layout, naming the field in the message. unbind sets all four fields back
 * to null, so the activity stops holding those views.
 */
package com.mm.mapmylabnew;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;

public class GoogleFitDailyHistory$$ViewBinder<T extends com.mm.mapmylabnew.GoogleFitDailyHistory> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each find-then-cast pair checks both that the view exists and that it is of the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar1'");
    target.toolbar1 = finder.<Toolbar>castView(view, R.id.toolbar1, "field 'toolbar1'");
    view = finder.findRequiredView(source, R.id.recylerview, "field 'recyclerView'");
    target.recyclerView = finder.<RecyclerView>castView(view, R.id.recylerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.<SwipeRefreshLayout>castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.chart1, "field 'mChart'");
    target.mChart = finder.<BarChart>castView(view, R.id.chart1, "field 'mChart'");
  }

  @Override public void unbind(T target) {
    target.toolbar1 = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.mChart = null;
  }
}
