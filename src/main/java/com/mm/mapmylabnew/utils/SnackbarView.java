/*
 * Per-screen Snackbar helper. It holds the InternetInterface that a Refresh action calls, plus the
 * last bar shown by showErrorMessage so that dismiss can close it. A no-internet message stays on
 * screen until Refresh is tapped. Other messages disappear after a short time. Both styles use
 * white text on a fixed background.
 */
package com.mm.mapmylabnew.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.mm.mapmylabnew.InternetInterface;
import com.mm.mapmylabnew.R;

public class SnackbarView{

    private Snackbar msnackbar;
    InternetInterface interfaceAddress;

    public SnackbarView(Context context) {
        // The Context itself must implement InternetInterface, or this cast throws
        // ClassCastException at construction.
        interfaceAddress = (InternetInterface) context;
    }

    /**
     * Use this when the listener is a different object from the Context. The Context argument is
     * not stored.
     */
    public SnackbarView(Context context, InternetInterface _listener) {
        interfaceAddress = _listener;
    }

    /**
     * Static, with no link to any instance. It uses LENGTH_LONG, unlike the short bar in the else
     * branch of showErrorMessage.
     */
    public static void showSnackbar(View v, String msg) {

        final Snackbar snackbar = Snackbar.make(v, msg, Snackbar.LENGTH_LONG);
        snackbar.setAction("dismiss", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        View sbview = snackbar.getView();
        TextView textView = (TextView) sbview.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        sbview.setBackgroundColor(Color.parseColor("#00496d"));
        snackbar.show();
    }

    /**
     * msg must be non-null. The match against ErrorMessages.notinternet ignores case. Each call
     * overwrites msnackbar, so an earlier indefinite bar can no longer be closed through
     * dismiss().
     */
    public void showErrorMessage(View v,String msg){
        if(msg.equalsIgnoreCase(ErrorMessages.notinternet))
        {
            msnackbar = Snackbar.make(v,msg, Snackbar.LENGTH_INDEFINITE);
            msnackbar.setAction("Refresh", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bar is closed before refresh runs. If refresh calls showErrorMessage
                    // again, the new bar becomes msnackbar.
                    msnackbar.dismiss();
                    if(interfaceAddress != null)
                    {
                        interfaceAddress.refresh();
                    }
            }
        });

            View sbview = msnackbar.getView();
            TextView textView = (TextView) sbview.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            sbview.setBackgroundColor(Color.parseColor("#00496d"));
            msnackbar.show();
        }
        else
        {
            msnackbar = Snackbar.make(v,msg, Snackbar.LENGTH_SHORT);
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

    /**
     * Closes only the bar from the latest showErrorMessage call. Bars from the static showSnackbar
     * are not tracked.
     */
    public void dismiss(){
        if(msnackbar != null){
            msnackbar.dismiss();
        }
    }

}
