/*
 * Connects one doctor card's six views to its view holder. bind finds each id inside source, which
 * is the card's inflated item view, casts it to the field's type and stores it, and
 * findRequiredView fails when the layout lacks an id. unbind nulls the same fields. The holder's
 * constructor reaches bind through ButterKnife.bind(this, itemView).
 */
package com.mm.mapmylabnew;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

public class MM_Medimarg_MyAskadoctorQueries_Doctors$myViewHolder$$ViewBinder<T extends MM_Medimarg_MyAskadoctorQueries_Doctors.myViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the item view inflated from mm_doctorlist_inflater, so ids are looked up within that
   * one card and not across the whole screen.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.circleimageview, "field 'circleimageview'");
    target.circleimageview = finder.castView(view, R.id.circleimageview, "field 'circleimageview'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_specialization, "field 'tv_specialization'");
    target.tv_specialization = finder.castView(view, R.id.tv_specialization, "field 'tv_specialization'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingbar'");
    target.ratingbar = finder.castView(view, R.id.ratingbar, "field 'ratingbar'");
    view = finder.findRequiredView(source, R.id.tv_comments, "field 'tv_comments'");
    target.tv_comments = finder.castView(view, R.id.tv_comments, "field 'tv_comments'");
  }

  /**
   * The holder itself never calls ButterKnife.unbind, so it keeps these view references for as
   * long as it exists.
   */
  @Override public void unbind(T target) {
    target.circleimageview = null;
    target.tv_name = null;
    target.tv_specialization = null;
    target.ll = null;
    target.ratingbar = null;
    target.tv_comments = null;
  }
}
