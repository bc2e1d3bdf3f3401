/*
 * Fills the about-doctor row holder's three text fields, tvspec, tvpersonal and queryprice, from
 * the views with matching ids in the row, and unbind sets all three back to null.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;

public class MM_Medimarg_MyAskadoctorQueries_FragmentAboutDoctor$myViewHolder$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_MyAskadoctorQueries_FragmentAboutDoctor.myViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout lacking any of the three ids fails at bind time,
    // before binddata can set any text.
    view = finder.findRequiredView(source, R.id.tvspec, "field 'tvspec'");
    target.tvspec = finder.castView(view, R.id.tvspec, "field 'tvspec'");
    view = finder.findRequiredView(source, R.id.tvpersonal, "field 'tvpersonal'");
    target.tvpersonal = finder.castView(view, R.id.tvpersonal, "field 'tvpersonal'");
    view = finder.findRequiredView(source, R.id.queryprice, "field 'queryprice'");
    target.queryprice = finder.castView(view, R.id.queryprice, "field 'queryprice'");
  }

  @Override public void unbind(T target) {
    target.tvspec = null;
    target.tvpersonal = null;
    target.queryprice = null;
  }
}
