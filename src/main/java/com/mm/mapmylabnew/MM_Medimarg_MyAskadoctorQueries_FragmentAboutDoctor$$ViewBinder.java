/*
 * Looks up the view with id recyclerview in the source and stores it in the about-doctor
 * fragment's recyclerView field, and unbind clears that field again.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;

public class MM_Medimarg_MyAskadoctorQueries_FragmentAboutDoctor$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_MyAskadoctorQueries_FragmentAboutDoctor> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, so a layout without this id stops binding with a message naming the
    // field.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
