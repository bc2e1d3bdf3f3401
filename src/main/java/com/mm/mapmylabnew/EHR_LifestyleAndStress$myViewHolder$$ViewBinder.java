/*
 * Fills a row holder's date text, view text and edit icon fields from the row view by id, and
 * throws with the quoted description if the row layout lacks one; unbind nulls the same three
 * fields.
 */
package com.mm.mapmylabnew;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class EHR_LifestyleAndStress$myViewHolder$$ViewBinder<T extends EHR_LifestyleAndStress.myViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_view, "field 'tv_view'");
    target.tv_view = finder.castView(view, R.id.tv_view, "field 'tv_view'");
    view = finder.findRequiredView(source, R.id.iv_edit, "field 'iv_edit'");
    target.iv_edit = finder.castView(view, R.id.iv_edit, "field 'iv_edit'");
  }

  /**
   * Only the fields are cleared; any listener that bindData put on tv_view stays on that view.
   */
  @Override public void unbind(T target) {
    target.tv_date = null;
    target.tv_view = null;
    target.iv_edit = null;
  }
}
