/*
 * Connects the activity's annotated fields to the views with matching ids in its layout, and
 * attaches the click handlers for the date field and the save button. unbind clears every bound
 * field so the views are no longer referenced.
 */
package com.mm.mapmylabnew;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EHR_History_SurgeHistory_Add$$ViewBinder<T extends com.mm.mapmylabnew.EHR_History_SurgeHistory_Add> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every field
    // listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.editone, "field 'editone'");
    target.editone = finder.castView(view, R.id.editone, "field 'editone'");
    view = finder.findRequiredView(source, R.id.edittwo, "field 'edittwo'");
    target.edittwo = finder.castView(view, R.id.edittwo, "field 'edittwo'");
    view = finder.findRequiredView(source, R.id.editthree, "field 'editthree' and method 'surgeryDateOnClick'");
    target.editthree = finder.castView(view, R.id.editthree, "field 'editthree'");
    // The debouncing listener drops rapid repeat taps, so one tap opens one calendar dialog; the
    // same applies to the save button below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.surgeryDateOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar1, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'saveClick'");
    target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.saveClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_recent, "field 'rb_recent'");
    target.rb_recent = finder.castView(view, R.id.rb_recent, "field 'rb_recent'");
    view = finder.findRequiredView(source, R.id.rb_past, "field 'rb_past'");
    target.rb_past = finder.castView(view, R.id.rb_past, "field 'rb_past'");
    view = finder.findRequiredView(source, R.id.radiogroup, "field 'radiogroup'");
    target.radiogroup = finder.castView(view, R.id.radiogroup, "field 'radiogroup'");
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.editone = null;
    target.edittwo = null;
    target.editthree = null;
    target.toolbar = null;
    target.tv_save = null;
    target.rb_recent = null;
    target.rb_past = null;
    target.radiogroup = null;
  }
}
