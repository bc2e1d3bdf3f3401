/*
 * Connects one offer row's views to the fields of a myViewHolder through ButterKnife, in the same
 * way as the activity binder. bind finds each required id inside source, which is the row view the
 * holder's constructor passes in, casts it and stores it; unbind clears all fourteen fields. If
 * the row layout lacks any of these ids, bind fails with that field's description. So every id
 * must be present, even for views that bindData always hides, such as iv_dcs_map and fl_discount.
 */
package com.mm.mapmylabnew;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MM_Medimarg_SpecialOffersActivity$myViewHolder$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_SpecialOffersActivity.myViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_dcname, "field 'tv_dcname'");
    target.tv_dcname = finder.castView(view, R.id.tv_dcname, "field 'tv_dcname'");
    view = finder.findRequiredView(source, R.id.tv_homevisit, "field 'tv_homevisit'");
    target.tv_homevisit = finder.castView(view, R.id.tv_homevisit, "field 'tv_homevisit'");
    view = finder.findRequiredView(source, R.id.iv_dcs_map, "field 'iv_dcs_map'");
    target.iv_dcs_map = finder.castView(view, R.id.iv_dcs_map, "field 'iv_dcs_map'");
    // fl_discount is cast to its FrameLayout field type, so the view with this id must be a
    // FrameLayout or a subclass; the other views go into TextView or ImageView fields.
    view = finder.findRequiredView(source, R.id.fl_discount, "field 'fl_discount'");
    target.fl_discount = finder.castView(view, R.id.fl_discount, "field 'fl_discount'");
    view = finder.findRequiredView(source, R.id.tv_discount, "field 'tv_discount'");
    target.tv_discount = finder.castView(view, R.id.tv_discount, "field 'tv_discount'");
    view = finder.findRequiredView(source, R.id.tv_healthpackagename, "field 'tv_healthpackagename'");
    target.tv_healthpackagename = finder.castView(view, R.id.tv_healthpackagename, "field 'tv_healthpackagename'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.tv_totalamount, "field 'tv_totalamount'");
    target.tv_totalamount = finder.castView(view, R.id.tv_totalamount, "field 'tv_totalamount'");
    view = finder.findRequiredView(source, R.id.tv_netprice, "field 'tv_netprice'");
    target.tv_netprice = finder.castView(view, R.id.tv_netprice, "field 'tv_netprice'");
    view = finder.findRequiredView(source, R.id.tv_validfrom, "field 'tv_validfrom'");
    target.tv_validfrom = finder.castView(view, R.id.tv_validfrom, "field 'tv_validfrom'");
    view = finder.findRequiredView(source, R.id.tv_note, "field 'tv_note'");
    target.tv_note = finder.castView(view, R.id.tv_note, "field 'tv_note'");
    view = finder.findRequiredView(source, R.id.tv_dcaddress, "field 'tv_dcaddress'");
    target.tv_dcaddress = finder.castView(view, R.id.tv_dcaddress, "field 'tv_dcaddress'");
    view = finder.findRequiredView(source, R.id.tv_buynow, "field 'tv_buynow'");
    target.tv_buynow = finder.castView(view, R.id.tv_buynow, "field 'tv_buynow'");
    view = finder.findRequiredView(source, R.id.tv_viewtests, "field 'tv_viewtests'");
    target.tv_viewtests = finder.castView(view, R.id.tv_viewtests, "field 'tv_viewtests'");
  }

  /**
   * Drops the holder's references to the row's views; bindData would fail on any cleared field
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tv_dcname = null;
    target.tv_homevisit = null;
    target.iv_dcs_map = null;
    target.fl_discount = null;
    target.tv_discount = null;
    target.tv_healthpackagename = null;
    target.tv_city = null;
    target.tv_totalamount = null;
    target.tv_netprice = null;
    target.tv_validfrom = null;
    target.tv_note = null;
    target.tv_dcaddress = null;
    target.tv_buynow = null;
    target.tv_viewtests = null;
  }
}
