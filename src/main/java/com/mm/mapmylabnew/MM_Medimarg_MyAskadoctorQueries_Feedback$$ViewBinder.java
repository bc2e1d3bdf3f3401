/*
 * Connects the feedback screen's toolbar and three text fields. bind finds each id in source,
 * casts the view and stores it in the matching field of target, and it requires every view to
 * exist. unbind resets the fields to null. ButterKnife.bind(this) in the activity's onCreate
 * reaches bind.
 */
package com.mm.mapmylabnew;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

public class MM_Medimarg_MyAskadoctorQueries_Feedback$$ViewBinder<T extends MM_Medimarg_MyAskadoctorQueries_Feedback> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar1, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'et_title'");
    target.et_title = finder.castView(view, R.id.et_title, "field 'et_title'");
    view = finder.findRequiredView(source, R.id.et_mn, "field 'et_mn'");
    target.et_mn = finder.castView(view, R.id.et_mn, "field 'et_mn'");
    view = finder.findRequiredView(source, R.id.et_feedback, "field 'et_feedback'");
    target.et_feedback = finder.castView(view, R.id.et_feedback, "field 'et_feedback'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.et_title = null;
    target.et_mn = null;
    target.et_feedback = null;
  }
}
