/*
 * Binds the two text views of a myViewHolder, tv_date and tv_view, by id from the inflated row so
 * bindData can fill them, and unbind clears both fields; each lookup is required.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;

public class EHR_BasicInformation$myViewHolder$$ViewBinder<T extends EHR_BasicInformation.myViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_view, "field 'tv_view'");
    target.tv_view = finder.castView(view, R.id.tv_view, "field 'tv_view'");
  }

  @Override public void unbind(T target) {
    target.tv_date = null;
    target.tv_view = null;
  }
}
