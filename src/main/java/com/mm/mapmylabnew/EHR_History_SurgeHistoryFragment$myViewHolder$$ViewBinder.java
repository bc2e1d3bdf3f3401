/*
 * Fills the six row views of a surgery list item holder from its item layout, and empties them
 * again on unbind. Each lookup is required, so an item layout without one of these ids fails at
 * bind time rather than later on a null field.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;

public class EHR_History_SurgeHistoryFragment$myViewHolder$$ViewBinder<T extends com.mm.mapmylabnew.EHR_History_SurgeHistoryFragment.myViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The order of lookups doesn't matter here. Each pair finds a view by id and casts it to the
    // declared type of the matching holder field.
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
   * Nulling the fields releases the holder's references to the row views.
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
