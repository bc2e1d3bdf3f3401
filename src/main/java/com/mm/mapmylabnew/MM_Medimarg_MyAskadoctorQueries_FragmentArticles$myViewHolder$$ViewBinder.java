/*
 * Connects the article row holder to its four views, three text views for title, date and
 * description and the image view iv_image, each found by matching id and cast to the field's type.
 */
package com.mm.mapmylabnew;

import android.view.View;

import butterknife.ButterKnife;

public class MM_Medimarg_MyAskadoctorQueries_FragmentArticles$myViewHolder$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_MyAskadoctorQueries_FragmentArticles.myViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required; a missing id or a view of the wrong type stops binding with a
    // message naming the field.
    view = finder.findRequiredView(source, R.id.tv_articlename, "field 'tv_articlename'");
    target.tv_articlename = finder.castView(view, R.id.tv_articlename, "field 'tv_articlename'");
    view = finder.findRequiredView(source, R.id.tv_articledate, "field 'tv_articledate'");
    target.tv_articledate = finder.castView(view, R.id.tv_articledate, "field 'tv_articledate'");
    view = finder.findRequiredView(source, R.id.tv_articledescription, "field 'tv_articledescription'");
    target.tv_articledescription = finder.castView(view, R.id.tv_articledescription, "field 'tv_articledescription'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
  }

  @Override public void unbind(T target) {
    // Clearing all four fields means the holder no longer references the row's views after unbind.
    target.tv_articlename = null;
    target.tv_articledate = null;
    target.tv_articledescription = null;
    target.iv_image = null;
  }
}
