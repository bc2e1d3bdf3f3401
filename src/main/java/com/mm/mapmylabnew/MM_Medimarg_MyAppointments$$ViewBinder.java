/*
 * Connects the appointments fragment to the views of its layout and back. bind looks up each
 * required view in source by id, casts it to the type of the matching field and stores it on
 * target. For the five category layouts it also attaches a debounced click listener that passes
 * the clicked view to the fragment's handler for that layout. unbind sets each of the twelve
 * fields back to null. bind must run before the fragment touches any of these fields, and unbind
 * only after it stops using them.
 */
package com.mm.mapmylabnew;

import android.view.View;

public class MM_Medimarg_MyAppointments$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_MyAppointments> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from
    // source, so every id used here must exist in the layout being bound. The quoted text serves
    // only that error message.
    view = finder.findRequiredView(source, R.id.recylerview, "field 'recylerview'");
    target.recylerview = finder.castView(view, R.id.recylerview, "field 'recylerview'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    // The ids and field names differ here: R.id.icon fills ivnodata and, just below, R.id.text
    // fills tvnodata.
    view = finder.findRequiredView(source, R.id.icon, "field 'ivnodata'");
    target.ivnodata = finder.castView(view, R.id.icon, "field 'ivnodata'");
    view = finder.findRequiredView(source, R.id.text, "field 'tvnodata'");
    target.tvnodata = finder.castView(view, R.id.text, "field 'tvnodata'");
    view = finder.findRequiredView(source, R.id.tvclick, "field 'tvclick'");
    target.tvclick = finder.castView(view, R.id.tvclick, "field 'tvclick'");
    view = finder.findRequiredView(source, R.id.ll_tests, "field 'll_tests' and method 'ontests'");
    target.ll_tests = finder.castView(view, R.id.ll_tests, "field 'll_tests'");
    // DebouncingOnClickListener drops a second click that comes in before the first has been fully
    // handled. A quick double tap therefore starts one fetch rather than two.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ontests(
            p0
          );
        }
      });
    // The single view variable is reused for each id. Each listener goes on the view found just
    // above, before view is reassigned for the next lookup.
    view = finder.findRequiredView(source, R.id.ll_package, "field 'll_package' and method 'll_package'");
    target.ll_package = finder.castView(view, R.id.ll_package, "field 'll_package'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ll_package(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.ll_healthservice, "field 'll_healthservice' and method 'll_healthservice'");
    target.ll_healthservice = finder.castView(view, R.id.ll_healthservice, "field 'll_healthservice'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ll_healthservice(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.ll_doctor, "field 'll_doctor' and method 'll_doctor'");
    target.ll_doctor = finder.castView(view, R.id.ll_doctor, "field 'll_doctor'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ll_doctor(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.ll_hmp, "field 'll_hmp' and method 'll_hmp'");
    target.ll_hmp = finder.castView(view, R.id.ll_hmp, "field 'll_hmp'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ll_hmp(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.parentview, "field 'parentview'");
    target.parentview = finder.castView(view, R.id.parentview, "field 'parentview'");
    view = finder.findRequiredView(source, R.id.ll_applist, "field 'll_applist'");
    target.ll_applist = finder.castView(view, R.id.ll_applist, "field 'll_applist'");
  }

  /**
   * Clears only the fragment's references. The views, and the listeners set on them in bind, are
   * left as they are.
   */
  @Override public void unbind(T target) {
    target.recylerview = null;
    target.swipeRefreshLayout = null;
    target.ivnodata = null;
    target.tvnodata = null;
    target.tvclick = null;
    target.ll_tests = null;
    target.ll_package = null;
    target.ll_healthservice = null;
    target.ll_doctor = null;
    target.ll_hmp = null;
    target.parentview = null;
    target.ll_applist = null;
  }
}
