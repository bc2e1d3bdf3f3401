/*
 * Binds the views of EHR_History_PresentIllness_Add by ID and wires its save button, which is what
 * ButterKnife.bind(this) in onCreate depends on. bind looks up each required view, casts it to the
 * field's type and assigns it, and unbind clears the same six fields.
 */
package com.mm.mapmylabnew;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EHR_History_PresentIllness_Add$$ViewBinder<T extends com.mm.mapmylabnew.EHR_History_PresentIllness_Add> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, if the ID is absent from the inflated layout, so
    // every bound ID must exist in it.
    view = (View) finder.findRequiredView(source, R.id.chief_complaints, "field 'chiefcomplaints'");
    target.chiefcomplaints = (EditText) finder.castView(view, R.id.chief_complaints, "field 'chiefcomplaints'");
    view = (View) finder.findRequiredView(source, R.id.since, "field 'since'");
    target.since = (EditText) finder.castView(view, R.id.since, "field 'since'");
    view = (View) finder.findRequiredView(source, R.id.briefhistory, "field 'briefhistory'");
    target.briefhistory = (EditText) finder.castView(view, R.id.briefhistory, "field 'briefhistory'");
    view = (View) finder.findRequiredView(source, R.id.assoicatedsymptomps, "field 'assoicatedsymptomps'");
    target.assoicatedsymptomps = (EditText) finder.castView(view, R.id.assoicatedsymptomps, "field 'assoicatedsymptomps'");
    view = (View) finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar1, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'saveClick'");
    target.tv_save = (TextView) finder.castView(view, R.id.tv_save, "field 'tv_save'");
    // The debouncing listener ignores further clicks until the main thread posts its next frame,
    // so a quick double tap calls saveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.saveClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set; the click listener stays on the save view.
    target.chiefcomplaints = null;
    target.since = null;
    target.briefhistory = null;
    target.assoicatedsymptomps = null;
    target.toolbar = null;
    target.tv_save = null;
  }
}
