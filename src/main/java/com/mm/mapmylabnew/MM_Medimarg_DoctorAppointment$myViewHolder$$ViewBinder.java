/*
 * Fills a list row holder's title and starting-letter text views from the row view, and nulls both
 * on unbind. The holder's constructor reaches this through ButterKnife.bind(this, view).
 */
package com.mm.mapmylabnew;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MM_Medimarg_DoctorAppointment$myViewHolder$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_DoctorAppointment.myViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The layout id title maps to the field text1. The quoted text only appears in the error
        // raised when the view is absent.
        view = finder.findRequiredView(source, R.id.title, "field 'text1'");
        target.text1 = finder.castView(view, R.id.title, "field 'text1'");
        view = finder.findRequiredView(source, R.id.tv_startingletter, "field 'tv_startingletter'");
        target.tv_startingletter = finder.castView(view, R.id.tv_startingletter, "field 'tv_startingletter'");
    }

    @Override
    public void unbind(T target) {
        target.text1 = null;
        target.tv_startingletter = null;
    }
}
