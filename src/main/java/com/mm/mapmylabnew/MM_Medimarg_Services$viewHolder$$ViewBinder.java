/*
 * Binds the six views of one service-test row to a viewHolder's fields, using the row view the
 * holder's constructor passes as source. Each lookup uses findRequiredView, so a row layout
 * missing any of these ids fails with a message naming the field instead of leaving the field
 * null. The cast then gives the view the field's type. unbind nulls the same six fields. No click
 * handler is bound here, because bindData sets the checkbox listener each time a row is bound.
 */
package com.mm.mapmylabnew;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MM_Medimarg_Services$viewHolder$$ViewBinder<T extends MM_Medimarg_Services.viewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field 'tv_discount'");
    target.tv_discount = finder.castView(view, R.id.tv_discount, "field 'tv_discount'");
    view = finder.findRequiredView(source, R.id.cb_selectservice, "field 'cb_selectservice'");
    target.cb_selectservice = finder.castView(view, R.id.cb_selectservice, "field 'cb_selectservice'");
    view = finder.findRequiredView(source, R.id.tv_viewtests, "field 'tv_viewtests'");
    target.tv_viewtests = finder.castView(view, R.id.tv_viewtests, "field 'tv_viewtests'");
  }

  @Override public void unbind(T target) {
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_price = null;
    target.tv_discount = null;
    target.cb_selectservice = null;
    target.tv_viewtests = null;
  }
}
