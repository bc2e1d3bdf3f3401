/*
 * Binds the password-reset screen's two password inputs, its submit text view and its toolbar to
 * the matching layout views, and nulls all four on unbind. Each id must be present in the source
 * view tree and match the field's type, or binding fails naming the field.
 */
package com.mm.mapmylabnew;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MM_Medimarg_ForgotPassword$$ViewBinder<T extends com.mm.mapmylabnew.MM_Medimarg_ForgotPassword> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_newpassword, "field 'et_newpassword'");
        target.et_newpassword = finder.castView(view, R.id.et_newpassword, "field 'et_newpassword'");
        view = finder.findRequiredView(source, R.id.et_confirmpassword, "field 'et_confirmpassword'");
        target.et_confirmpassword = finder.castView(view, R.id.et_confirmpassword, "field 'et_confirmpassword'");
        view = finder.findRequiredView(source, R.id.tv_otpnumber, "field 'tv_otpnumber'");
        target.tv_otpnumber = finder.castView(view, R.id.tv_otpnumber, "field 'tv_otpnumber'");
        // The field is toolbar but the layout id is toolbar1, so errors quote the field name.
        view = finder.findRequiredView(source, R.id.toolbar1, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar1, "field 'toolbar'");
    }

    @Override
    public void unbind(T target) {
        target.et_newpassword = null;
        target.et_confirmpassword = null;
        target.tv_otpnumber = null;
        target.toolbar = null;
    }
}
