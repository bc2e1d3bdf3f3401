/*
 * Fills the seven text fields of one appointment row holder from its row layout, casting each view
 * found by ID to the field's type. Unbind clears the same seven fields. The holder binds itself in
 * its constructor, so this runs once per inflated row.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;

public class MM_Medimarg_MyTestsFragment$myViewHolder$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_MyTestsFragment.myViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field is tv_testpackage but the ID is tv_testorpackage. Renaming either one means
    // changing both the ID and the quoted field name here and in the holder.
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
   * Clears exactly the fields bind sets. A row view recycled after unbind would need bind to run
   * again before BindData touches these fields.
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
