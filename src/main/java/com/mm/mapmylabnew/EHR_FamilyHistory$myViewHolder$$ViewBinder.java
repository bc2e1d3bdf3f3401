/*
 * Binds one row of the family-history list. The four text views and the edit icon of an inflated
 * row are looked up and stored in the holder, and unbind clears all five.
 */
package com.mm.mapmylabnew;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class EHR_FamilyHistory$myViewHolder$$ViewBinder<T extends EHR_FamilyHistory.myViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * This is reached from the holder's constructor through ButterKnife.bind(this, itemView), with
   * the row view as source. A row layout lacking any of the five ids fails here rather than later
   * in bindData.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_diseasename, "field 'tv_diseasename'");
    target.tv_diseasename = finder.castView(view, R.id.tv_diseasename, "field 'tv_diseasename'");
    view = finder.findRequiredView(source, R.id.tv_relation, "field 'tv_relation'");
    target.tv_relation = finder.castView(view, R.id.tv_relation, "field 'tv_relation'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tv_age'");
    target.tv_age = finder.castView(view, R.id.tv_age, "field 'tv_age'");
    view = finder.findRequiredView(source, R.id.tv_since, "field 'tv_since'");
    target.tv_since = finder.castView(view, R.id.tv_since, "field 'tv_since'");
    view = finder.findRequiredView(source, R.id.iv_edit, "field 'iv_edit'");
    target.iv_edit = finder.castView(view, R.id.iv_edit, "field 'iv_edit'");
  }

  /**
   * Only the holder's references are cleared. The row views and the click listener set in bindData
   * stay as they are.
   */
  @Override public void unbind(T target) {
    target.tv_diseasename = null;
    target.tv_relation = null;
    target.tv_age = null;
    target.tv_since = null;
    target.iv_edit = null;
  }
}
