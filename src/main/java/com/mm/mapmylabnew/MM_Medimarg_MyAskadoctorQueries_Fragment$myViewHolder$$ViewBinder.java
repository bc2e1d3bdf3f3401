/*
 * Fills and clears the six TextViews of one row holder in the queries list. The holder's
 * constructor calls ButterKnife.bind(this, itemView), so source is that row's item view. Each id
 * is found with findRequiredView and cast with castView, so a row layout lacking any of these ids
 * fails when the holder is created, not later when data is bound. unbind sets all six fields back
 * to null.
 */
package com.mm.mapmylabnew;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MM_Medimarg_MyAskadoctorQueries_Fragment$myViewHolder$$ViewBinder<T extends MM_Medimarg_MyAskadoctorQueries_Fragment.myViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_freeorpaid, "field 'tv_freeorpaid'");
    target.tv_freeorpaid = (TextView) finder.castView(view, R.id.tv_freeorpaid, "field 'tv_freeorpaid'");
    view = finder.findRequiredView(source, R.id.tv_question, "field 'tv_question'");
    target.tv_question = (TextView) finder.castView(view, R.id.tv_question, "field 'tv_question'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = (TextView) finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_viewreply, "field 'tv_viewreply'");
    target.tv_viewreply = (TextView) finder.castView(view, R.id.tv_viewreply, "field 'tv_viewreply'");
    view = finder.findRequiredView(source, R.id.tv_askedto, "field 'tv_askedto'");
    target.tv_askedto = (TextView) finder.castView(view, R.id.tv_askedto, "field 'tv_askedto'");
    view = finder.findRequiredView(source, R.id.tv_replystatus, "field 'tv_replystatus'");
    target.tv_replystatus = (TextView) finder.castView(view, R.id.tv_replystatus, "field 'tv_replystatus'");
  }

  /**
   * Clears every field that bind set, in the same order, so the holder keeps no row views after
   * release.
   */
  @Override public void unbind(T target) {
    target.tv_freeorpaid = null;
    target.tv_question = null;
    target.tv_date = null;
    target.tv_viewreply = null;
    target.tv_askedto = null;
    target.tv_replystatus = null;
  }
}
