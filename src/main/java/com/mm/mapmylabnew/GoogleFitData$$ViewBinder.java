/*
 * Binds the view with id chart1 from the source to the target's mChart field and casts it to the
 * field's type, failing if the view is absent; unbind sets mChart back to null.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;

public class GoogleFitData$$ViewBinder<T extends com.mm.mapmylabnew.GoogleFitData> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart1, "field 'mChart'");
    target.mChart = finder.castView(view, R.id.chart1, "field 'mChart'");
  }

  @Override public void unbind(T target) {
    target.mChart = null;
  }
}
