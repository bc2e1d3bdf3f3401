/*
 * Wires the views of the emergency service screen into the activity's fields, and clears them
 * again. bind looks up each required view by its resource id in the source, casts it to the
 * field's declared type and stores it on the target. unbind sets the same eleven fields back to
 * null. The activity calls ButterKnife.bind(this) in onCreate, which reaches this binder, so the
 * fields are set before any listener or adapter code uses them.
 */
package com.mm.mapmylabnew;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Generic over the activity type, so it also serves its subclasses. The target is the object whose
 * package-visible fields get filled.
 */
public class MM_Medimarg_EmergencyServiceDetails$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_EmergencyServiceDetails> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails with the quoted field
    // description when the id is missing from the layout, and castView does the same when the view
    // has another type. A layout change therefore shows up at bind time, not later as a null
    // field.
    View view;
    view = (View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = (View) finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar1'");
    target.toolbar1 = (Toolbar) finder.castView(view, R.id.toolbar1, "field 'toolbar1'");
    view = (View) finder.findRequiredView(source, R.id.ll_nearme, "field 'll_nearme'");
    target.ll_nearme = (LinearLayout) finder.castView(view, R.id.ll_nearme, "field 'll_nearme'");
    view = (View) finder.findRequiredView(source, R.id.ll_filterby, "field 'll_filterby'");
    target.ll_filterby = (LinearLayout) finder.castView(view, R.id.ll_filterby, "field 'll_filterby'");
    view = (View) finder.findRequiredView(source, R.id.ll_showall, "field 'll_showall'");
    target.ll_showall = (LinearLayout) finder.castView(view, R.id.ll_showall, "field 'll_showall'");
    view = (View) finder.findRequiredView(source, R.id.llfilter, "field 'llfilter'");
    target.llfilter = (LinearLayout) finder.castView(view, R.id.llfilter, "field 'llfilter'");
    view = (View) finder.findRequiredView(source, R.id.ll_filterbysubarea, "field 'll_filterbysubarea'");
    target.ll_filterbysubarea = (LinearLayout) finder.castView(view, R.id.ll_filterbysubarea, "field 'll_filterbysubarea'");
    view = (View) finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = (ImageView) finder.castView(view, R.id.icon, "field 'icon'");
    view = (View) finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = (TextView) finder.castView(view, R.id.text, "field 'text'");
    view = (View) finder.findRequiredView(source, R.id.tvclick, "field 'tvclick'");
    target.tvclick = (TextView) finder.castView(view, R.id.tvclick, "field 'tvclick'");
  }

  @Override
  public void unbind(T target) {
    // Same order as bind. Nulling the fields drops the target's references to the views.
    target.swipeRefreshLayout = null;
    target.recyclerview = null;
    target.toolbar1 = null;
    target.ll_nearme = null;
    target.ll_filterby = null;
    target.ll_showall = null;
    target.llfilter = null;
    target.ll_filterbysubarea = null;
    target.icon = null;
    target.text = null;
    target.tvclick = null;
  }
}
