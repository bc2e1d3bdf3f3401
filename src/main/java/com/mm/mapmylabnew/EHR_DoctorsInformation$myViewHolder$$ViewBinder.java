/*
 * Binds one doctor row: bind finds the name text and the clickable container in the row view and
 * stores them on the holder. unbind nulls both fields, and myViewHolder's constructor runs the
 * binding before bindData uses the fields.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;

public class EHR_DoctorsInformation$myViewHolder$$ViewBinder<T extends com.mm.mapmylabnew.EHR_DoctorsInformation.myViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_doctorname, "field 'tv_doctorname'");
    target.tv_doctorname = finder.castView(view, R.id.tv_doctorname, "field 'tv_doctorname'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = finder.castView(view, R.id.ll_container, "field 'll_container'");
  }

  @Override public void unbind(T target) {
    target.tv_doctorname = null;
    target.ll_container = null;
  }
}
