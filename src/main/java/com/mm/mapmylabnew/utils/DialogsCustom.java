/*
 * Builds and shows non-cancelable alert dialogs from the customalertdialog layout, writing a title
 * and message into two of its text views and wiring tv_cancel to dismiss. Both methods use the
 * Activity they are given to inflate and attach the dialog, and they never read the Context kept
 * by the constructor. Each stores the shown dialog in the alert field, replacing the previous one.
 * The one-argument variant always shows the success text and also triggers the activity's back
 * handling when closed.
 */
package com.mm.mapmylabnew.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mm.mapmylabnew.R;

public class DialogsCustom {
    Context _context;

    public DialogsCustom(Context _context) {
        this._context = _context;
    }

    AlertDialog alert = null;


    /**
     * Picks the text by exact, case-sensitive match on "network", "nodata" or "success"; any other
     * key leaves the layout's own texts, and a null key throws NullPointerException at the first
     * equals call.
     */
    public void showDialogDate(String error, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.customalertdialog, null);
        final TextView tv_showtitle = (TextView) dialogLayout.findViewById(R.id.tv_showtitle);
        final TextView tv_showerror = (TextView) dialogLayout.findViewById(R.id.tv_showerror);
        final TextView tv_cancel = (TextView) dialogLayout.findViewById(R.id.tv_cancel);

        // Back presses and outside touches won't close it, so the listener on tv_cancel is how the
        // user leaves.
        builder.setCancelable(false);
        builder.setView(dialogLayout);

        if(error.equals("network")){

            tv_showtitle.setText("Network error");
            tv_showerror.setText("Can't acess network, check your network connections");
        } else
        if(error.equals("nodata")) {

            tv_showtitle.setText("nodata");
            tv_showerror.setText("no data available");
        }
        else
            if(error.equals("success")) {

                tv_showtitle.setText("success");
                tv_showerror.setText("Data inserted");
            }



        final AlertDialog dialog = builder.create();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This button closes the dialog it belongs to, even if another dialog is open.
                dialog.dismiss();

            }
        });


        // Any exception from show() is swallowed, so the dialog may not appear while alert still
        // points at it.
        try {
            alert = dialog;
            alert.show();
        } catch (Exception e) {
        }


    }



    public void showDialogDate(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.customalertdialog, null);
        final TextView tv_showtitle = (TextView) dialogLayout.findViewById(R.id.tv_showtitle);
        final TextView tv_showerror = (TextView) dialogLayout.findViewById(R.id.tv_showerror);
        final TextView tv_cancel = (TextView) dialogLayout.findViewById(R.id.tv_cancel);

        builder.setCancelable(false);
        builder.setView(dialogLayout);




            tv_showtitle.setText("success");
            tv_showerror.setText("Data inserted");



        final AlertDialog dialog = builder.create();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

              // Runs after dismiss so the dialog is closed before the activity's back handling
              // runs.
              activity.onBackPressed();

            }
        });


        try {
            alert = dialog;
            alert.show();
        } catch (Exception e) {
        }


    }
}
