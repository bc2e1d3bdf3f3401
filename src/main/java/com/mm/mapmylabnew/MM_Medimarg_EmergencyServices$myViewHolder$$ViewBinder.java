/*
 * Binds the three view fields of one emergency-service row holder to views inside that row, using
 * the same find-then-cast steps, and nulls them on unbind.
 */
package com.mm.mapmylabnew;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MM_Medimarg_EmergencyServices$myViewHolder$$ViewBinder<T extends MM_Medimarg_EmergencyServices.myViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The id is tv while the field is tvcategoryname; the quoted text names the field, so
        // binding errors mention tvcategoryname.
        view = finder.findRequiredView(source, R.id.tv, "field 'tvcategoryname'");
        target.tvcategoryname = finder.castView(view, R.id.tv, "field 'tvcategoryname'");
        view = finder.findRequiredView(source, R.id.ivimage, "field 'ivimage'");
        target.ivimage = finder.castView(view, R.id.ivimage, "field 'ivimage'");
        view = finder.findRequiredView(source, R.id.fl, "field 'fl'");
        target.fl = finder.castView(view, R.id.fl, "field 'fl'");
    }

    @Override
    public void unbind(T target) {
        target.tvcategoryname = null;
        target.ivimage = null;
        target.fl = null;
    }
}
