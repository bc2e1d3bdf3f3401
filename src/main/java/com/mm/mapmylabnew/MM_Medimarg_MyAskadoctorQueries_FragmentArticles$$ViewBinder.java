/*
 * Binds the articles fragment's recyclerview field to the view with id recyclerview in the source,
 * failing with the field's name if it is absent; unbind drops the reference.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;

public class MM_Medimarg_MyAskadoctorQueries_FragmentArticles$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_MyAskadoctorQueries_FragmentArticles> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
  }

  @Override public void unbind(T target) {
    target.recyclerview = null;
  }
}
