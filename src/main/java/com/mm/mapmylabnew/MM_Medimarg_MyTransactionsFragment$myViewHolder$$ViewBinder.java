/*
 * Fills the seven text fields of one transaction row holder from that row's inflated view, and
 * clears them again on unbind. The holder's constructor calls ButterKnife.bind with its item view,
 * which runs this bind, so every field is set before BindData writes to it. A row layout missing
 * any of these ids, or holding a view that is not a TextView there, fails at that point with an
 * error naming the field.
 */
package com.mm.mapmylabnew;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MM_Medimarg_MyTransactionsFragment$myViewHolder$$ViewBinder<T extends MM_Medimarg_MyTransactionsFragment.myViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_transactionid, "field 'tv_transactionid'");
    target.tv_transactionid = finder.castView(view, R.id.tv_transactionid, "field 'tv_transactionid'");
    view = finder.findRequiredView(source, R.id.tv_transactiondate, "field 'tv_transactiondate'");
    target.tv_transactiondate = finder.castView(view, R.id.tv_transactiondate, "field 'tv_transactiondate'");
    view = finder.findRequiredView(source, R.id.tv_actualamount, "field 'tv_actualamount'");
    target.tv_actualamount = finder.castView(view, R.id.tv_actualamount, "field 'tv_actualamount'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field 'tv_discount'");
    target.tv_discount = finder.castView(view, R.id.tv_discount, "field 'tv_discount'");
    view = finder.findRequiredView(source, R.id.tv_paidamount, "field 'tv_paidamount'");
    target.tv_paidamount = finder.castView(view, R.id.tv_paidamount, "field 'tv_paidamount'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    // The id and field keep the spelling recipet, and the description string must match the field
    // name for the error to point at it.
    view = finder.findRequiredView(source, R.id.tv_viewrecipet, "field 'tv_viewrecipet'");
    target.tv_viewrecipet = finder.castView(view, R.id.tv_viewrecipet, "field 'tv_viewrecipet'");
  }

  /**
   * After this the holder's fields are null, so BindData must not run on it again.
   */
  @Override public void unbind(T target) {
    target.tv_transactionid = null;
    target.tv_transactiondate = null;
    target.tv_actualamount = null;
    target.tv_discount = null;
    target.tv_paidamount = null;
    target.tv_status = null;
    target.tv_viewrecipet = null;
  }
}
