/*
 * Finds each of the fragment's five views by resource ID, casts it to the type of the matching
 * field and stores it there. Unbind nulls the same five fields, so the fragment holds no views
 * afterwards.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;

public class MM_Medimarg_MyTestsFragment$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_MyTestsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recylerview, "field 'recylerview'");
    target.recylerview = finder.castView(view, R.id.recylerview, "field 'recylerview'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    // The no-data image and text are looked up by the generic icon and text IDs, not by IDs named
    // after the fields. The quoted string only names the field in the error raised when a required
    // view is missing.
    view = finder.findRequiredView(source, R.id.icon, "field 'ivnodata'");
    target.ivnodata = finder.castView(view, R.id.icon, "field 'ivnodata'");
    view = finder.findRequiredView(source, R.id.text, "field 'tvnodata'");
    target.tvnodata = finder.castView(view, R.id.text, "field 'tvnodata'");
    view = finder.findRequiredView(source, R.id.tvclick, "field 'tvclick'");
    target.tvclick = finder.castView(view, R.id.tvclick, "field 'tvclick'");
  }

  /**
   * Clears exactly the fields that bind sets, so any newly bound field needs a line in both
   * methods.
   */
  @Override public void unbind(T target) {
    target.recylerview = null;
    target.swipeRefreshLayout = null;
    target.ivnodata = null;
    target.tvnodata = null;
    target.tvclick = null;
  }
}
