/*
 * ButterKnife view binder for EHR_DrugInteration_Add: looks up each @Bind view by id, stores it in
 * its field, and routes taps on the save view to saveClick.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * T is tied to EHR_DrugInteration_Add so the binder can write the activity's package-private
 * fields, which requires this class to sit in the activity's package.
 */
public class EHR_DrugInteration_Add$$ViewBinder<T extends EHR_DrugInteration_Add> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail with its description string, so the layout must hold
   * all eight views listed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The shared view variable means the save listener must be set straight after the tv_save
    // lookup.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar1, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_drug1, "field 'et_drug1'");
    target.et_drug1 = finder.castView(view, R.id.et_drug1, "field 'et_drug1'");
    view = finder.findRequiredView(source, R.id.et_drug2, "field 'et_drug2'");
    target.et_drug2 = finder.castView(view, R.id.et_drug2, "field 'et_drug2'");
    view = finder.findRequiredView(source, R.id.et_drugreaction, "field 'et_drugreaction'");
    target.et_drugreaction = finder.castView(view, R.id.et_drugreaction, "field 'et_drugreaction'");
    view = finder.findRequiredView(source, R.id.et_fooddrug, "field 'et_fooddrug'");
    target.et_fooddrug = finder.castView(view, R.id.et_fooddrug, "field 'et_fooddrug'");
    view = finder.findRequiredView(source, R.id.et_food, "field 'et_food'");
    target.et_food = finder.castView(view, R.id.et_food, "field 'et_food'");
    view = finder.findRequiredView(source, R.id.et_foodreaction, "field 'et_foodreaction'");
    target.et_foodreaction = finder.castView(view, R.id.et_foodreaction, "field 'et_foodreaction'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'saveClick'");
    target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
    // Debounced: a second tap before the main thread runs again is dropped, so saveClick fires
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveClick(p0);
      }
    });
  }

  /**
   * Nulls the same fields bind filled; keep both lists in step.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.et_drug1 = null;
    target.et_drug2 = null;
    target.et_drugreaction = null;
    target.et_fooddrug = null;
    target.et_food = null;
    target.et_foodreaction = null;
    target.tv_save = null;
  }
}
