/*
 * Binds the appointment screen's toolbar, specialization list and pull-to-refresh layout into the
 * activity's fields, and nulls them on unbind. Each view is looked up as required, so if an id is
 * absent, binding fails with the quoted field name.
 */
package com.mm.mapmylabnew;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

public class MM_Medimarg_DoctorAppointment$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_DoctorAppointment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView locates the view by id inside source, and castView then converts it to
        // the field's declared type.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar1'");
        target.toolbar1 = finder.castView(view, R.id.toolbar, "field 'toolbar1'");
        view = finder.findRequiredView(source, R.id.recylerview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recylerview, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.toolbar1 = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
