/*
 * Fills the six row views of one EHR_History_PresentIllnessFragment.myViewHolder by looking them
 * up by id within the row, and nulls them again on unbind; the holder's constructor starts bind
 * through ButterKnife.bind.
 */
package com.mm.mapmylabnew;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class EHR_History_PresentIllnessFragment$myViewHolder$$ViewBinder<T extends EHR_History_PresentIllnessFragment.myViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The ids match the field names one for one, so a row layout that lacks any of these six ids
   * makes bind throw at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chiefcomplaints, "field 'chiefcomplaints'");
    target.chiefcomplaints = finder.castView(view, R.id.chiefcomplaints, "field 'chiefcomplaints'");
    view = finder.findRequiredView(source, R.id.since, "field 'since'");
    target.since = finder.castView(view, R.id.since, "field 'since'");
    view = finder.findRequiredView(source, R.id.briefhistory, "field 'briefhistory'");
    target.briefhistory = finder.castView(view, R.id.briefhistory, "field 'briefhistory'");
    view = finder.findRequiredView(source, R.id.assoicatedsymptomps, "field 'assoicatedsymptomps'");
    target.assoicatedsymptomps = finder.castView(view, R.id.assoicatedsymptomps, "field 'assoicatedsymptomps'");
    view = finder.findRequiredView(source, R.id.ivedit, "field 'ivedit'");
    target.ivedit = finder.castView(view, R.id.ivedit, "field 'ivedit'");
    view = finder.findRequiredView(source, R.id.postedon, "field 'postedon'");
    target.postedon = finder.castView(view, R.id.postedon, "field 'postedon'");
  }

  /**
   * Clears the same six fields that bind set, so the holder keeps no references to its row views.
   */
  @Override public void unbind(T target) {
    target.chiefcomplaints = null;
    target.since = null;
    target.briefhistory = null;
    target.assoicatedsymptomps = null;
    target.ivedit = null;
    target.postedon = null;
  }
}
