/*
 * Finds a step history row's date and step count TextViews by id and stores them in a
 * myViewHolder. This runs once per inflated row, from the holder's constructor. unbind clears both
 * references.
 */
package com.mm.mapmylabnew;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class GoogleFitDailyHistory$myViewHolder$$ViewBinder<T extends com.mm.mapmylabnew.GoogleFitDailyHistory.myViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A row layout missing either id fails here, when the holder is built.
    view = finder.findRequiredView(source, R.id.stepcountdate, "field 'stepcountdate'");
    target.stepcountdate = finder.<TextView>castView(view, R.id.stepcountdate, "field 'stepcountdate'");
    view = finder.findRequiredView(source, R.id.stepcounthistory, "field 'stepcounthistory'");
    target.stepcounthistory = finder.<TextView>castView(view, R.id.stepcounthistory, "field 'stepcounthistory'");
  }

  @Override public void unbind(T target) {
    target.stepcountdate = null;
    target.stepcounthistory = null;
  }
}
