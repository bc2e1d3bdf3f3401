/*
 * Binds the seven views of one drug-interaction row into a myViewHolder's fields. The myViewHolder
 * constructor calls ButterKnife.bind(this, itemView), so this runs once for each inflated row.
 * Each id is searched only inside that row's view, so rows never share widgets. unbind clears
 * every field.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;

public class EHR_Drug_Interaction$myViewHolder$$ViewBinder<T extends EHR_Drug_Interaction.myViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id below must exist in the row layout, or findRequiredView fails with the quoted field
    // name.
    view = finder.findRequiredView(source, R.id.textView_drug1, "field 'textView_drug1'");
    target.textView_drug1 = finder.castView(view, R.id.textView_drug1, "field 'textView_drug1'");
    view = finder.findRequiredView(source, R.id.textView_drug2, "field 'textView_drug2'");
    target.textView_drug2 = finder.castView(view, R.id.textView_drug2, "field 'textView_drug2'");
    view = finder.findRequiredView(source, R.id.textView_tor, "field 'textView_tor'");
    target.textView_tor = finder.castView(view, R.id.textView_tor, "field 'textView_tor'");
    view = finder.findRequiredView(source, R.id.textView_nod, "field 'textView_nod'");
    target.textView_nod = finder.castView(view, R.id.textView_nod, "field 'textView_nod'");
    view = finder.findRequiredView(source, R.id.textView_tof, "field 'textView_tof'");
    target.textView_tof = finder.castView(view, R.id.textView_tof, "field 'textView_tof'");
    view = finder.findRequiredView(source, R.id.textView_tor2, "field 'textView_tor2'");
    target.textView_tor2 = finder.castView(view, R.id.textView_tor2, "field 'textView_tor2'");
    view = finder.findRequiredView(source, R.id.iv_edit, "field 'iv_edit'");
    target.iv_edit = finder.castView(view, R.id.iv_edit, "field 'iv_edit'");
  }

  /**
   * Dropping these references lets a discarded row's views be collected.
   */
  @Override public void unbind(T target) {
    target.textView_drug1 = null;
    target.textView_drug2 = null;
    target.textView_tor = null;
    target.textView_nod = null;
    target.textView_tof = null;
    target.textView_tor2 = null;
    target.iv_edit = null;
  }
}
