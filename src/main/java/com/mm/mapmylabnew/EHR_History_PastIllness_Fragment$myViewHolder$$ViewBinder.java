/*
 * Binds the eight views of one past-illness row, found by ID in the inflated row view, to the
 * holder's fields, and nulls them in unbind. The holder's constructor reaches bind through
 * ButterKnife.bind, so every field is set before binddata reads it.
 */
package com.mm.mapmylabnew;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class EHR_History_PastIllness_Fragment$myViewHolder$$ViewBinder<T extends EHR_History_PastIllness_Fragment.myViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The numbered IDs textone to textsix fill, in order, the disease, since, drug, dosage,
   * frequency and route fields. Each lookup is required, so a row layout that lacks one of these
   * IDs, or has a view of another type there, fails at bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textone, "field 'diseasename'");
    target.diseasename = (TextView) finder.castView(view, R.id.textone, "field 'diseasename'");
    view = finder.findRequiredView(source, R.id.texttwo, "field 'since'");
    target.since = (TextView) finder.castView(view, R.id.texttwo, "field 'since'");
    view = finder.findRequiredView(source, R.id.textthree, "field 'drugname'");
    target.drugname = (TextView) finder.castView(view, R.id.textthree, "field 'drugname'");
    view = finder.findRequiredView(source, R.id.textfour, "field 'dosage'");
    target.dosage = (TextView) finder.castView(view, R.id.textfour, "field 'dosage'");
    view = finder.findRequiredView(source, R.id.textfive, "field 'frequency'");
    target.frequency = (TextView) finder.castView(view, R.id.textfive, "field 'frequency'");
    view = finder.findRequiredView(source, R.id.textsix, "field 'routeofadministration'");
    target.routeofadministration = (TextView) finder.castView(view, R.id.textsix, "field 'routeofadministration'");
    view = finder.findRequiredView(source, R.id.postedon, "field 'postedon'");
    target.postedon = (TextView) finder.castView(view, R.id.postedon, "field 'postedon'");
    view = finder.findRequiredView(source, R.id.ivedit, "field 'ivedit'");
    target.ivedit = (ImageView) finder.castView(view, R.id.ivedit, "field 'ivedit'");
  }

  /**
   * Nulls all eight fields that bind set, so the holder keeps no views afterwards.
   */
  @Override public void unbind(T target) {
    target.diseasename = null;
    target.since = null;
    target.drugname = null;
    target.dosage = null;
    target.frequency = null;
    target.routeofadministration = null;
    target.postedon = null;
    target.ivedit = null;
  }
}
