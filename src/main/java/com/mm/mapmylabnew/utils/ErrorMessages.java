/*
 * Maps failures to short user-facing text and shows a message in a styled Snackbar.
 * ShowErrorMessage inspects the text of an exception message, ShowVolleyErrorMessage inspects the
 * runtime class of a Volley error, and setupsnackbar displays whatever string it is given on the
 * supplied view. The methods keep no state and can be called in any order.
 */
package com.mm.mapmylabnew.utils;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mm.mapmylabnew.R;

public class ErrorMessages {
    /**
     * Public and non-final, so any class can read or replace this text; the ConnectException and
     * UnknownHostException cases both return it.
     */
    public static String notinternet="No Internet Connection";
    /**
     * Tests substrings in order and returns the first branch that matches. Canceled calls and
     * closed sockets map to null, and so do a null message and any unmatched text, so a null
     * result means there is nothing to show. Only the exact string "500" matches the last case;
     * "HTTP 500" does not.
     */
    public static String ShowErrorMessage(String message)
    {
        String errormessage=null;
        if (message!=null) {
            if (message.contains("java.net.ConnectException")) {
                errormessage = notinternet;
            }
            else if(message.contains("java.io.IOException: Canceled"))
            {
                errormessage=null;
            }
            else if(message.contains("java.net.SocketException: Socket closed")){
                errormessage=null;
            }
            else if(message.contains("java.net.SocketTimeoutException")){
                errormessage="failed to connect please try again..";
            }
            else if(message.contains("java.net.UnknownHostException"))
            {
                errormessage=notinternet;
            }
            else if(message.equals("500"))
            {
                errormessage="failed to send please try again..";
            }


        }
        return errormessage;
    }

    /**
     * Never returns null: a null error or an unmatched type falls through to the generic network
     * text.
     */
    public static String ShowVolleyErrorMessage(VolleyError error)
    {
        String message1=null;

        if(error!=null)
        {
            // The type checks run whether or not getMessage() is null.
            {
                // NoConnectionError extends NetworkError in Volley, so this test must come before
                // the NetworkError test or offline failures would get the generic network text.
                if (error instanceof NoConnectionError) {
                    message1 = "No internet connection";
                    return message1;
                }
                else if (error instanceof NetworkError) {
                    message1 = "network error " +
                            " retry or cancel..";
                    return message1;
                }

                else if (error instanceof AuthFailureError) {
                    return "Failed to connect to server please check network connections";
                }
                else if (error instanceof ParseError) {
                    return "Failed to connect to server please check network connections";
                }
                else if (error instanceof TimeoutError) {
                    return "Failed to connect to server please try again...";
                } else if (error instanceof ServerError) {
                    return "Failed to connect to server please try again...";
                }
                try {
                    int statuscode=error.networkResponse.statusCode;
                } catch (Exception e) {
                }
            }
        }
        return "Failed to connect to server please check network connections";
    }
    public static void setupsnackbar(View view, String message)
    {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
                .setAction("close", null);
        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.BLUE);
        // snackbar_text is the message view inside the design library's Snackbar layout;
        // recoloring it keeps the text readable on the blue background set above.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }
}
