/*
 * Binds the five TextViews of one report row into a myViewHolder and clears them on unbind, with
 * each id matching its field name.
 */
package com.mm.mapmylabnew;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MM_Medimarg_MyReportFragment$myViewHolder$$ViewBinder<T extends MM_Medimarg_MyReportFragment.myViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a row layout lacking any of these ids fails at bind time with the
   * quoted field name, before BindData can set text or listeners on it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_patientname, "field 'tv_patientname'");
    target.tv_patientname = finder.castView(view, R.id.tv_patientname, "field 'tv_patientname'");
    view = finder.findRequiredView(source, R.id.tv_testname, "field 'tv_testname'");
    target.tv_testname = finder.castView(view, R.id.tv_testname, "field 'tv_testname'");
    view = finder.findRequiredView(source, R.id.tv_testdate, "field 'tv_testdate'");
    target.tv_testdate = finder.castView(view, R.id.tv_testdate, "field 'tv_testdate'");
    view = finder.findRequiredView(source, R.id.tv_report, "field 'tv_report'");
    target.tv_report = finder.castView(view, R.id.tv_report, "field 'tv_report'");
    view = finder.findRequiredView(source, R.id.tv_sharereport, "field 'tv_sharereport'");
    target.tv_sharereport = finder.castView(view, R.id.tv_sharereport, "field 'tv_sharereport'");
  }

  /**
   * Nulling the fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.tv_patientname = null;
    target.tv_testname = null;
    target.tv_testdate = null;
    target.tv_report = null;
    target.tv_sharereport = null;
  }
}
