/*
 * Wires the about-us fragment's views. bind looks up each required view by id in the source and
 * casts it into the matching field of the target. For the three policy rows it also attaches a
 * click listener that forwards to the target's handler. unbind clears the same five fields. bind
 * must run before any of the fields or handlers are used.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MM_Medimarg_Aboutus_Fragment$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_Aboutus_Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The layout id tv_likes fills the field tv_fblikes. The quoted text only names the field in
    // the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.tv_likes, "field 'tv_fblikes'");
    target.tv_fblikes = finder.castView(view, R.id.tv_likes, "field 'tv_fblikes'");
    view = finder.findRequiredView(source, R.id.ll_terms, "field 'll_terms' and method 'llterms'");
    target.ll_terms = finder.castView(view, R.id.ll_terms, "field 'll_terms'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so one tap opens
    // one details screen. It hands the tapped view on to the target's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.llterms(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_privacy, "field 'll_privacy' and method 'll_privacy'");
    target.ll_privacy = finder.castView(view, R.id.ll_privacy, "field 'll_privacy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.ll_privacy(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_payment, "field 'll_payment' and method 'll_payment'");
    target.ll_payment = finder.castView(view, R.id.ll_payment, "field 'll_payment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.ll_payment(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_about_text, "field 'tv_about_text'");
    target.tv_about_text = finder.castView(view, R.id.tv_about_text, "field 'tv_about_text'");
  }

  @Override public void unbind(T target) {
    // Nulling every bound field drops the fragment's references to the old view tree.
    target.tv_fblikes = null;
    target.ll_terms = null;
    target.ll_privacy = null;
    target.ll_payment = null;
    target.tv_about_text = null;
  }
}
