/*
 * Connects the fourteen views of one center row to the fields of myViewHolder. bind runs when the
 * holder's constructor calls ButterKnife.bind(this, itemView), with the inflated row as the
 * source. Each id is looked up as a required view, cast to the field's type and assigned. unbind
 * sets every one of those fields to null again. The ids must match the
 * mm_testanddiseasedc_inflater layout that the adapter inflates.
 */
package com.mm.mapmylabnew;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MM_TestAndDiseaseDiagnosticcenterTests$myViewHolder$$ViewBinder<T extends com.mm.mapmylabnew.MM_TestAndDiseaseDiagnosticcenterTests.myViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required, so a row layout that lacks any of these ids fails while the holder is
   * being built, before BinData ever runs.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The Finder searches the row view given as source, not the activity, so ids are resolved
    // inside a single list item.
    view = finder.findRequiredView(source, R.id.iv_image_icon, "field 'iv_image_icon'");
    target.iv_image_icon = finder.castView(view, R.id.iv_image_icon, "field 'iv_image_icon'");
    view = finder.findRequiredView(source, R.id.tv_dcname, "field 'tv_dcname'");
    target.tv_dcname = finder.castView(view, R.id.tv_dcname, "field 'tv_dcname'");
    view = finder.findRequiredView(source, R.id.tv_dcaddress, "field 'tv_dcaddress'");
    target.tv_dcaddress = finder.castView(view, R.id.tv_dcaddress, "field 'tv_dcaddress'");
    view = finder.findRequiredView(source, R.id.tv_healthpackagename, "field 'tv_healthpackagename'");
    target.tv_healthpackagename = finder.castView(view, R.id.tv_healthpackagename, "field 'tv_healthpackagename'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.tv_buynow, "field 'tv_buynow'");
    target.tv_buynow = finder.castView(view, R.id.tv_buynow, "field 'tv_buynow'");
    view = finder.findRequiredView(source, R.id.tv_totalamount, "field 'tv_totalamount'");
    target.tv_totalamount = finder.castView(view, R.id.tv_totalamount, "field 'tv_totalamount'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field 'tv_discount'");
    target.tv_discount = finder.castView(view, R.id.tv_discount, "field 'tv_discount'");
    view = finder.findRequiredView(source, R.id.tv_netprice, "field 'tv_netprice'");
    target.tv_netprice = finder.castView(view, R.id.tv_netprice, "field 'tv_netprice'");
    view = finder.findRequiredView(source, R.id.fl_discount, "field 'fl_discount'");
    target.fl_discount = finder.castView(view, R.id.fl_discount, "field 'fl_discount'");
    view = finder.findRequiredView(source, R.id.iv_dcs_map, "field 'iv_dcs_map'");
    target.iv_dcs_map = finder.castView(view, R.id.iv_dcs_map, "field 'iv_dcs_map'");
    view = finder.findRequiredView(source, R.id.rb_rating, "field 'rb_rating'");
    target.rb_rating = finder.castView(view, R.id.rb_rating, "field 'rb_rating'");
    view = finder.findRequiredView(source, R.id.tv_homevisit, "field 'tv_homevisit'");
    target.tv_homevisit = finder.castView(view, R.id.tv_homevisit, "field 'tv_homevisit'");
    view = finder.findRequiredView(source, R.id.tv_note, "field 'tv_note'");
    target.tv_note = finder.castView(view, R.id.tv_note, "field 'tv_note'");
  }

  /**
   * Nulls each field assigned in bind, in the same order, so no reference to a row view is kept
   * after unbinding.
   */
  @Override public void unbind(final T target) {
    target.iv_image_icon = null;
    target.tv_dcname = null;
    target.tv_dcaddress = null;
    target.tv_healthpackagename = null;
    target.tv_city = null;
    target.tv_buynow = null;
    target.tv_totalamount = null;
    target.tv_discount = null;
    target.tv_netprice = null;
    target.fl_discount = null;
    target.iv_dcs_map = null;
    target.rb_rating = null;
    target.tv_homevisit = null;
    target.tv_note = null;
  }
}
