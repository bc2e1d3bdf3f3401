/*
 * Wraps one ProgressDialog that displays a custom layout in place of the default progress UI.
 */
package com.mm.mapmylabnew.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.mm.mapmylabnew.R;

public class ProgressDialogView {

    private ProgressDialog pd;

    public ProgressDialogView(Context context) {
        pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
    }

    public void show(String data){
        pd.show();
        // The layout is set after show() so that it replaces the content the dialog builds when
        // first shown.
        pd.setContentView(R.layout.customprogressview);
    }

    public void dismiss(){
        // Guarded, so calling dismiss when the dialog was never shown, or is already closed, does
        // nothing.
        if(pd != null && pd.isShowing()){
            pd.dismiss();
        }
    }

}
