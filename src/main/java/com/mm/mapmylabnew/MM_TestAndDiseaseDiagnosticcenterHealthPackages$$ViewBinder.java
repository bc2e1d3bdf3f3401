/*
 * Binds the five @Bind views of MM_TestAndDiseaseDiagnosticcenterHealthPackages when the activity
 * calls ButterKnife.bind(this), and clears them on unbind.
 */
package com.mm.mapmylabnew;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MM_TestAndDiseaseDiagnosticcenterHealthPackages$$ViewBinder<T extends com.mm.mapmylabnew.MM_TestAndDiseaseDiagnosticcenterHealthPackages> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is found in the content view and cast to its field type. A missing id fails, so
   * binding must follow setContentView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'ivnodata'");
    target.ivnodata = finder.castView(view, R.id.icon, "field 'ivnodata'");
    view = finder.findRequiredView(source, R.id.text, "field 'tvnodata'");
    target.tvnodata = finder.castView(view, R.id.text, "field 'tvnodata'");
    view = finder.findRequiredView(source, R.id.tvclick, "field 'tvclick'");
    target.tvclick = finder.castView(view, R.id.tvclick, "field 'tvclick'");
    view = finder.findRequiredView(source, R.id.parentview, "field 'parentview'");
    target.parentview = finder.castView(view, R.id.parentview, "field 'parentview'");
    view = finder.findRequiredView(source, R.id.actv_searchone, "field 'actv_searchone'");
    target.actv_searchone = finder.castView(view, R.id.actv_searchone, "field 'actv_searchone'");
  }

  /**
   * Drops every view reference, so the activity must not touch these fields afterwards.
   */
  @Override public void unbind(T target) {
    target.ivnodata = null;
    target.tvnodata = null;
    target.tvclick = null;
    target.parentview = null;
    target.actv_searchone = null;
  }
}
