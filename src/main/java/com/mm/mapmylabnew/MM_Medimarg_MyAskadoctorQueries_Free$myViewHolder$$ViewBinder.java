/*
 * ButterKnife binder for myViewHolder. bind looks up the three row TextViews by id in the inflated
 * item view and assigns them to the holder's fields, failing when a view is absent from the
 * layout. unbind sets the same fields back to null.
 */
package com.mm.mapmylabnew;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MM_Medimarg_MyAskadoctorQueries_Free$myViewHolder$$ViewBinder<T extends MM_Medimarg_MyAskadoctorQueries_Free.myViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_doctorname, "field 'tv_doctorname'");
    target.tv_doctorname = finder.castView(view, R.id.tv_doctorname, "field 'tv_doctorname'");
    view = finder.findRequiredView(source, R.id.tvtype, "field 'tvtype'");
    target.tvtype = finder.castView(view, R.id.tvtype, "field 'tvtype'");
    view = finder.findRequiredView(source, R.id.tvreply, "field 'tvreply'");
    target.tvreply = finder.castView(view, R.id.tvreply, "field 'tvreply'");
  }

  @Override public void unbind(T target) {
    target.tv_doctorname = null;
    target.tvtype = null;
    target.tvreply = null;
  }
}
