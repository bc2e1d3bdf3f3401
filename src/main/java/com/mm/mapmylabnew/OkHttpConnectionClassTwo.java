/*
 * Sends one HTTP call to Constants.siteAddress plus a relative path and reports the result to an
 * okConnection listener, tagged with the caller's request code so one listener can tell several
 * calls apart. connectToServer builds the request, POSTing the form when a builder is given and
 * using a plain GET otherwise, then enqueues it on the shared client from MyApplication. Only
 * status 200 reaches onResponse. Other statuses and I/O errors reach onFailure with a message from
 * ErrorMessages. cancelRequest acts only after connectToServer has set request.
 */
package com.mm.mapmylabnew;

import android.content.Context;

import com.mm.mapmylabnew.utils.Constants;
import com.mm.mapmylabnew.utils.ErrorMessages;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

public class OkHttpConnectionClassTwo {
    /**
     * Set by connectToServer and read by cancelRequest; it stays null until the first connect.
     */
    Request request = null;
    Context _context;
    FormEncodingBuilder builder;
    private int requestcode;
    private String murl;
    private HashMap<String, String> hashMap;
    private okConnection mokConnection;
    RequestBody requestBody = null;


    /**
     * The context must implement okConnection, because the cast throws ClassCastException
     * otherwise. Use the other constructor when the listener is a separate object.
     */
    public OkHttpConnectionClassTwo(Context _Context, String url, FormEncodingBuilder builder, int requestcode) {
        this._context = _Context;
        this.mokConnection = (okConnection) _Context;
        this.requestcode = requestcode;
        this.builder = builder;
        murl = Constants.siteAddress + url;

    }

    public OkHttpConnectionClassTwo(Context _Context, String url, FormEncodingBuilder builder, int requestcode, okConnection mokconnection) {
        this._context = _Context;
        this.mokConnection = mokconnection;
        this.requestcode = requestcode;
        this.builder = builder;
        murl = Constants.siteAddress + url;

    }

    public void connectToServer() {
        if (builder != null) {
            request = new Request.Builder().url(murl).post(builder.build()).build();
        } else
            request = new Request.Builder().url(murl).build();

        // OkHttp runs these callbacks on its own worker thread, so listeners must switch to the
        // main thread before touching views.
        MyApplication.getInstance().getOkHttpClient().newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(final Request request, final IOException e) {
                        mokConnection.onFailure(ErrorMessages.ShowErrorMessage(String.valueOf(e)),requestcode);
                    }

                    @Override
                    public void onResponse(final Response response) throws IOException {
                        // Only exactly 200 counts as success, so a 201 or 204 goes to onFailure.
                        // On success the open response goes to the listener, which must read or
                        // close its body.
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            mokConnection.onResponse(response,requestcode);
                        } else {
                            // The body is closed here because the listener only gets the
                            // status-based message and never sees this response.
                            response.body().close();
                            mokConnection.onFailure(ErrorMessages.ShowErrorMessage(String.valueOf(response.code())),requestcode);
                        }
                    }
                });
    }

    public void cancelRequest() {
        if (request != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The client cancels by tag on a new thread, so the call here does not block
                    // the caller.
                    MyApplication.getInstance().getOkHttpClient().cancel(request.tag());
                }
            }).start();

        }

    }

}
