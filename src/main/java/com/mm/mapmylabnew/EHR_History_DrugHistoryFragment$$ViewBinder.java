/*
 * Looks up the seven views that the drug history fragment's fields need, by id in source, and
 * stores each one in the matching field of target, cast to that field's type. unbind sets the same
 * seven fields back to null so target no longer holds the views.
 */
package com.mm.mapmylabnew;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class EHR_History_DrugHistoryFragment$$ViewBinder<T extends EHR_History_DrugHistoryFragment>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused as a scratch slot: each lookup is followed at once by the cast that stores
    // it.
    View view;
    // findRequiredView throws if source has no view with this id, and the quoted field name goes
    // into that error message.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    // castView casts to the field's declared type, so a layout view of another type fails here
    // rather than later.
    target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    // The ids do not follow the field names: icon fills ivnodata and text fills tvnodata.
    view = finder.findRequiredView(source, R.id.icon, "field 'ivnodata'");
    target.ivnodata = finder.castView(view, R.id.icon, "field 'ivnodata'");
    view = finder.findRequiredView(source, R.id.text, "field 'tvnodata'");
    target.tvnodata = finder.castView(view, R.id.text, "field 'tvnodata'");
    view = finder.findRequiredView(source, R.id.tvclick, "field 'tvclick'");
    target.tvclick = finder.castView(view, R.id.tvclick, "field 'tvclick'");
    view = finder.findRequiredView(source, R.id.parentview, "field 'parentview'");
    target.parentview = finder.castView(view, R.id.parentview, "field 'parentview'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.fab = null;
    target.swipeRefreshLayout = null;
    target.ivnodata = null;
    target.tvnodata = null;
    target.tvclick = null;
    target.parentview = null;
  }
}
