/*
 * Looks up each view the fragment needs by its resource id in the given source and stores it in
 * the matching fragment field, then clears those same fields on unbind. bind and unbind cover the
 * same seventeen fields, so a field added to one belongs in the other. The fragment reaches bind
 * through ButterKnife.bind(this, view) in its onViewCreated, and its fields stay null until that
 * runs.
 */
package com.mm.mapmylabnew;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * The target type is bounded by the fragment, so each field assignment is checked against that
 * fragment's declared field types.
 */
public class EHR_BloodRespiratory_Fragment$$ViewBinder<T extends com.mm.mapmylabnew.EHR_BloodRespiratory_Fragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, because each view is stored in its field before
        // the next lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.tvdate, "field 'tvdate'");
        target.tvdate = finder.castView(view, R.id.tvdate, "field 'tvdate'");
        view = finder.findRequiredView(source, R.id.tv_investigations, "field 'tv_investigations'");
        target.tv_investigations = finder.castView(view, R.id.tv_investigations, "field 'tv_investigations'");
        view = finder.findRequiredView(source, R.id.tv_suggestions, "field 'tv_suggestions'");
        target.tv_suggestions = finder.castView(view, R.id.tv_suggestions, "field 'tv_suggestions'");
        view = finder.findRequiredView(source, R.id.tv_consultations, "field 'tv_consultations'");
        target.tv_consultations = finder.castView(view, R.id.tv_consultations, "field 'tv_consultations'");
        view = finder.findRequiredView(source, R.id.tvname, "field 'tvname'");
        target.tvname = finder.castView(view, R.id.tvname, "field 'tvname'");
        // The cast target is inferred from the field being assigned, here SwipeRefreshLayout, so
        // the layout must use that widget for this id.
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.tv_value, "field 'tv_value'");
        target.tv_value = finder.castView(view, R.id.tv_value, "field 'tv_value'");
        view = finder.findRequiredView(source, R.id.iv_smiley, "field 'iv_smiley'");
        target.iv_smiley = finder.castView(view, R.id.iv_smiley, "field 'iv_smiley'");
        // ll_data is declared as a ScrollView in the fragment, so the layout element with this id
        // must be a ScrollView despite the prefix.
        view = finder.findRequiredView(source, R.id.ll_data, "field 'll_data'");
        target.ll_data = finder.castView(view, R.id.ll_data, "field 'll_data'");
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.text, "field 'text'");
        target.text = finder.castView(view, R.id.text, "field 'text'");
        view = finder.findRequiredView(source, R.id.tvclick, "field 'tvclick'");
        target.tvclick = finder.castView(view, R.id.tvclick, "field 'tvclick'");
        view = finder.findRequiredView(source, R.id.ll_rs, "field 'll_rs'");
        target.ll_rs = finder.castView(view, R.id.ll_rs, "field 'll_rs'");
        view = finder.findRequiredView(source, R.id.ll_arrow1, "field 'll_arrow1'");
        target.ll_arrow1 = finder.castView(view, R.id.ll_arrow1, "field 'll_arrow1'");
        view = finder.findRequiredView(source, R.id.ll_arrow2, "field 'll_arrow2'");
        target.ll_arrow2 = finder.castView(view, R.id.ll_arrow2, "field 'll_arrow2'");
        view = finder.findRequiredView(source, R.id.ll_arrow3, "field 'll_arrow3'");
        target.ll_arrow3 = finder.castView(view, R.id.ll_arrow3, "field 'll_arrow3'");
        view = finder.findRequiredView(source, R.id.parentview, "field 'parentview'");
        target.parentview = finder.castView(view, R.id.parentview, "field 'parentview'");
    }

    @Override
    public void unbind(T target) {
        target.tvdate = null;
        target.tv_investigations = null;
        target.tv_suggestions = null;
        target.tv_consultations = null;
        target.tvname = null;
        target.swipeRefreshLayout = null;
        target.tv_value = null;
        target.iv_smiley = null;
        target.ll_data = null;
        target.icon = null;
        target.text = null;
        target.tvclick = null;
        target.ll_rs = null;
        target.ll_arrow1 = null;
        target.ll_arrow2 = null;
        target.ll_arrow3 = null;
        target.parentview = null;
    }
}
