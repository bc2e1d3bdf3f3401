/*
 * Shows Snackbars with white text on a fixed background color through one lazily created shared
 * instance. showErrorMessage picks the style from the message. The no-internet message stays up
 * with a Refresh action that calls the InternetInterface registered through init. Any other
 * message shows briefly with a dismiss action. The last bar from showErrorMessage is kept so that
 * dismiss and dismissCallBack can act on it later.
 */
package com.mm.mapmylabnew.utils;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.mm.mapmylabnew.InternetInterface;
import com.mm.mapmylabnew.R;

public class SnackbarSingleton {

    private static SnackbarSingleton instance = null;
    private Snackbar msnackbar;

    InternetInterface interfaceAddress;

    private SnackbarSingleton() {
    }

    /**
     * Created on the first call and reused afterwards, so the listener set by init stays in place
     * until init is called again.
     */
    public static SnackbarSingleton getInstance() {
        if (instance == null) {
            instance = new SnackbarSingleton();
        }
        return instance;
    }

    /**
     * Replaces any earlier listener. This must run before showErrorMessage for Refresh to trigger
     * a reload.
     */
    public void init(InternetInterface _listener) {
        interfaceAddress = _listener;
    }

    /**
     * Static and separate from msnackbar, so dismiss() cannot close a bar shown here. The bar
     * lasts LENGTH_SHORT unless its own action is tapped.
     */
    public static void showSnackbar(View v, String msg) {

        final Snackbar snackbar = Snackbar.make(v, msg, Snackbar.LENGTH_SHORT);
        snackbar.setAction("dismiss", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        View sbview = snackbar.getView();
        // snackbar_text is the id of the message TextView inside the support library's Snackbar
        // layout.
        TextView textView = (TextView) sbview.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        sbview.setBackgroundColor(Color.parseColor("#00496d"));
        snackbar.show();
    }

    Snackbar.Callback cb = new Snackbar.Callback() {
        @Override
        public void onDismissed(Snackbar snackbar, int event) {
            super.onDismissed(snackbar, event);
        }
    };

    /**
     * msg must be non-null. The match against ErrorMessages.notinternet ignores case. Each call
     * replaces msnackbar, so only the latest bar stays reachable from dismiss().
     */
    public void showErrorMessage(View v, String msg) {
        if (msg.equalsIgnoreCase(ErrorMessages.notinternet)) {
            msnackbar = Snackbar.make(v, msg, Snackbar.LENGTH_INDEFINITE);
            msnackbar.setAction("Refresh", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If init was never called, tapping Refresh attaches the callback but starts
                    // no reload.
                    msnackbar.setCallback(cb);
                    if (interfaceAddress != null) {
                        interfaceAddress.refresh();
                    }
                }
            });

            View sbview = msnackbar.getView();
            TextView textView = (TextView) sbview.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            sbview.setBackgroundColor(Color.parseColor("#00496d"));
            msnackbar.show();
        } else {
            msnackbar = Snackbar.make(v, msg, Snackbar.LENGTH_SHORT);
            msnackbar.setAction("dismiss", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msnackbar.dismiss();
                }
            });
            View sbview = msnackbar.getView();
            TextView textView = (TextView) sbview.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            sbview.setBackgroundColor(Color.parseColor("#00496d"));
            msnackbar.show();
        }
    }

    public void dismiss() {
        if (msnackbar != null) {
            msnackbar.dismiss();
        }
    }

    /**
     * Attaches cb to the current bar, if there is one. cb only forwards onDismissed to the base
     * callback.
     */
    public void dismissCallBack(){
        if (msnackbar != null) {
            msnackbar.setCallback(cb);
        }
    }

}
