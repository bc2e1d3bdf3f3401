/*
 * ButterKnife view binder for EHR_AllergiesInformation_Add: looks up each @Bind view by id, stores
 * it in its field, and routes taps on the date and save views to dateOnClick and saveClick.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EHR_AllergiesInformation_Add$$ViewBinder<T extends EHR_AllergiesInformation_Add> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an error that carries the description string when its id is
   * missing from source, so the layout must contain every id listed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One view variable is reused for every lookup, so a click listener must be attached right
    // after its own findRequiredView, before the variable is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar1, "field 'toolbar'");
    // The description names both the field and dateOnClick because a missing tv_date breaks both.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'dateOnClick'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    // The debouncing listener ignores a repeat click until the main thread has run again, so a
    // fast double tap opens one calendar dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dateOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_drugallergies, "field 'et_drugallergies'");
    target.et_drugallergies = finder.castView(view, R.id.et_drugallergies, "field 'et_drugallergies'");
    view = finder.findRequiredView(source, R.id.et_drugreaction, "field 'et_drugreaction'");
    target.et_drugreaction = finder.castView(view, R.id.et_drugreaction, "field 'et_drugreaction'");
    view = finder.findRequiredView(source, R.id.et_foodallergies, "field 'et_foodallergies'");
    target.et_foodallergies = finder.castView(view, R.id.et_foodallergies, "field 'et_foodallergies'");
    view = finder.findRequiredView(source, R.id.et_foodreaction, "field 'et_foodreaction'");
    target.et_foodreaction = finder.castView(view, R.id.et_foodreaction, "field 'et_foodreaction'");
    view = finder.findRequiredView(source, R.id.et_dustallergies, "field 'et_dustallergies'");
    target.et_dustallergies = finder.castView(view, R.id.et_dustallergies, "field 'et_dustallergies'");
    view = finder.findRequiredView(source, R.id.et_dustreaction, "field 'et_dustreaction'");
    target.et_dustreaction = finder.castView(view, R.id.et_dustreaction, "field 'et_dustreaction'");
    view = finder.findRequiredView(source, R.id.et_others, "field 'et_others'");
    target.et_others = finder.castView(view, R.id.et_others, "field 'et_others'");
    view = finder.findRequiredView(source, R.id.et_othersreaction, "field 'et_othersreaction'");
    target.et_othersreaction = finder.castView(view, R.id.et_othersreaction, "field 'et_othersreaction'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'saveClick'");
    target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
    // Same debouncing here keeps a quick double tap on save from calling saveClick, and so sending
    // the request, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveClick(p0);
      }
    });
  }

  /**
   * Clears exactly the fields bind assigned, so the activity stops referencing its views; this
   * list must change whenever a field is added to or removed from bind.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tv_date = null;
    target.et_drugallergies = null;
    target.et_drugreaction = null;
    target.et_foodallergies = null;
    target.et_foodreaction = null;
    target.et_dustallergies = null;
    target.et_dustreaction = null;
    target.et_others = null;
    target.et_othersreaction = null;
    target.tv_save = null;
  }
}
