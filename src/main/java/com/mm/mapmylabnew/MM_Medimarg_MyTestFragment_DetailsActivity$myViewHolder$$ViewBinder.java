/*
 * Wires the seven TextView fields of MM_Medimarg_MyTestFragment_DetailsActivity.myViewHolder to
 * views in one inflated row and releases them again; ButterKnife.bind in the holder's constructor
 * reaches bind here, and unbind undoes it. The field names mostly match their view ids, except
 * tv_testpackage, which is filled from R.id.tv_testorpackage.
 */
package com.mm.mapmylabnew;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MM_Medimarg_MyTestFragment_DetailsActivity$myViewHolder$$ViewBinder<T extends MM_Medimarg_MyTestFragment_DetailsActivity.myViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks up a view by id under source and then casts it to the field's TextView type;
    // findRequiredView fails with the quoted field description when the row layout lacks that id,
    // so the layout must contain all seven.
    view = finder.findRequiredView(source, R.id.tv_testorpackage, "field 'tv_testpackage'");
    target.tv_testpackage = finder.castView(view, R.id.tv_testorpackage, "field 'tv_testpackage'");
    view = finder.findRequiredView(source, R.id.tv_testfor, "field 'tv_testfor'");
    target.tv_testfor = finder.castView(view, R.id.tv_testfor, "field 'tv_testfor'");
    view = finder.findRequiredView(source, R.id.tv_dcname, "field 'tv_dcname'");
    target.tv_dcname = finder.castView(view, R.id.tv_dcname, "field 'tv_dcname'");
    view = finder.findRequiredView(source, R.id.tv_validtill, "field 'tv_validtill'");
    target.tv_validtill = finder.castView(view, R.id.tv_validtill, "field 'tv_validtill'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.tv_change, "field 'tv_change'");
    target.tv_change = finder.castView(view, R.id.tv_change, "field 'tv_change'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
  }

  /**
   * Clears every field that bind set so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.tv_testpackage = null;
    target.tv_testfor = null;
    target.tv_dcname = null;
    target.tv_validtill = null;
    target.tv_status = null;
    target.tv_change = null;
    target.tv_type = null;
  }
}
