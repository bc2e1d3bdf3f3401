/*
 * Finds the views of one special-offer row by id in the given source and casts each into the
 * matching myViewHolder field, which BindData later fills. Every lookup is required, so a row
 * layout that lacks any of these ids fails with that field's description rather than leaving a
 * field null.
 */
package com.mm.mapmylabnew;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MM_Medimarg_Specialoffers_fragment$myViewHolder$$ViewBinder<T extends MM_Medimarg_Specialoffers_fragment.myViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cardview, "field 'cardview'");
    target.cardview = finder.castView(view, R.id.cardview, "field 'cardview'");
    view = finder.findRequiredView(source, R.id.tvname, "field 'tvname'");
    target.tvname = finder.castView(view, R.id.tvname, "field 'tvname'");
    view = finder.findRequiredView(source, R.id.tvpackage, "field 'tvpackage'");
    target.tvpackage = finder.castView(view, R.id.tvpackage, "field 'tvpackage'");
    view = finder.findRequiredView(source, R.id.booknow, "field 'booknow'");
    target.booknow = finder.castView(view, R.id.booknow, "field 'booknow'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
  }

  /**
   * Nulling each field releases the holder's references to the row views; the holder must be bound
   * again before BindData can use them.
   */
  @Override public void unbind(T target) {
    target.cardview = null;
    target.tvname = null;
    target.tvpackage = null;
    target.booknow = null;
    target.iv = null;
  }
}
