/*
 * Connects the four views of the map screen to the target's fields. bind looks up each id in the
 * source and fails through findRequiredView when a view is absent, then casts the view to the
 * field's type. unbind clears the same fields so the target no longer holds the views.
 */
package com.mm.mapmylabnew;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class Fragment_MapDialog$$ViewBinder<T extends com.mm.mapmylabnew.Fragment_MapDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the view is missing or has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar1'");
    target.toolbar1 = finder.castView(view, R.id.toolbar1, "field 'toolbar1'");
    view = finder.findRequiredView(source, R.id.tv_timings, "field 'tv_timings'");
    target.tv_timings = finder.castView(view, R.id.tv_timings, "field 'tv_timings'");
    view = finder.findRequiredView(source, R.id.tv_contact, "field 'tv_contact'");
    target.tv_contact = finder.castView(view, R.id.tv_contact, "field 'tv_contact'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
  }

  @Override public void unbind(T target) {
    target.toolbar1 = null;
    target.tv_timings = null;
    target.tv_contact = null;
    target.tv_address = null;
  }
}
