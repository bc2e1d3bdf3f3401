/*
 * Wires the emergency-services activity's three annotated view fields to views in its layout, and
 * clears them again on unbind. Each bind step looks the id up in the source, then casts the result
 * to the field's declared type.
 */
package com.mm.mapmylabnew;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

public class MM_Medimarg_EmergencyServices$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_EmergencyServices> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the id is missing, so a layout
        // without this view stops binding here.
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
        target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
        view = finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar1'");
        target.toolbar1 = finder.castView(view, R.id.toolbar1, "field 'toolbar1'");
    }

    @Override
    public void unbind(T target) {
        target.swipeRefreshLayout = null;
        target.recyclerview = null;
        target.toolbar1 = null;
    }
}
