/*
 * Fills the fifteen @Bind fields of myViewHolder from one inflated row when the holder's
 * constructor calls ButterKnife.bind(this, itemView). Every field is required, so the row layout
 * mm_testanddiseasediagnosticcenterhealthpackagesinflater must contain all of these ids, or
 * binding fails before BinData can run. The fields keep their declared view types, which BinData
 * relies on when it sets text, visibility, paint flags and ratings.
 */
package com.mm.mapmylabnew;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MM_TestAndDiseaseDiagnosticcenterHealthPackages$myViewHolder$$ViewBinder<T extends com.mm.mapmylabnew.MM_TestAndDiseaseDiagnosticcenterHealthPackages.myViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated row view. Each id is looked up there, any missing one is reported by
   * its field name, and the view is cast to the declared type, for example rb_rating to RatingBar
   * and fl_discount to FrameLayout. A layout whose view type differs fails at this point, not
   * later in BinData.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.tv_viewtests, "field 'tv_viewtests'");
    target.tv_viewtests = finder.castView(view, R.id.tv_viewtests, "field 'tv_viewtests'");
    view = finder.findRequiredView(source, R.id.tv_buynow, "field 'tv_buynow'");
    target.tv_buynow = finder.castView(view, R.id.tv_buynow, "field 'tv_buynow'");
    view = finder.findRequiredView(source, R.id.iv_dcs_map, "field 'iv_dcs_map'");
    target.iv_dcs_map = finder.castView(view, R.id.iv_dcs_map, "field 'iv_dcs_map'");
    view = finder.findRequiredView(source, R.id.tv_totalamount, "field 'tv_totalamount'");
    target.tv_totalamount = finder.castView(view, R.id.tv_totalamount, "field 'tv_totalamount'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field 'tv_discount'");
    target.tv_discount = finder.castView(view, R.id.tv_discount, "field 'tv_discount'");
    view = finder.findRequiredView(source, R.id.tv_netprice, "field 'tv_netprice'");
    target.tv_netprice = finder.castView(view, R.id.tv_netprice, "field 'tv_netprice'");
    view = finder.findRequiredView(source, R.id.fl_discount, "field 'fl_discount'");
    target.fl_discount = finder.castView(view, R.id.fl_discount, "field 'fl_discount'");
    view = finder.findRequiredView(source, R.id.rb_rating, "field 'rb_rating'");
    target.rb_rating = finder.castView(view, R.id.rb_rating, "field 'rb_rating'");
    view = finder.findRequiredView(source, R.id.tv_homevisit, "field 'tv_homevisit'");
    target.tv_homevisit = finder.castView(view, R.id.tv_homevisit, "field 'tv_homevisit'");
    view = finder.findRequiredView(source, R.id.tv_note, "field 'tv_note'");
    target.tv_note = finder.castView(view, R.id.tv_note, "field 'tv_note'");
  }

  /**
   * Sets every bound field back to null. Once this runs, BinData and the row's click handlers can
   * no longer reach these views, so unbinding must come after their last use.
   */
  @Override public void unbind(T target) {
    target.iv_image_icon = null;
    target.tv_dcname = null;
    target.tv_dcaddress = null;
    target.tv_healthpackagename = null;
    target.tv_city = null;
    target.tv_viewtests = null;
    target.tv_buynow = null;
    target.iv_dcs_map = null;
    target.tv_totalamount = null;
    target.tv_discount = null;
    target.tv_netprice = null;
    target.fl_discount = null;
    target.rb_rating = null;
    target.tv_homevisit = null;
    target.tv_note = null;
  }
}
