/*
 * Builds one OkHttp request to Constants.siteAddress plus a service path and runs it
 * asynchronously, handing the result to an okConnection callback with the caller's request code. A
 * constructor stores the target, the callback and either a form map or a prepared body;
 * connectToServer then chooses the request shape and queues it on the shared client from
 * MyApplication. Only an HTTP 200 reaches onResponse; transport errors and any other status become
 * a message from ErrorMessages sent through onFailure. cancelRequest has an effect only after
 * connectToServer has built the request.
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
import java.util.Map;

public class OkHttpConnectionClass {

    private String murl;
    RequestBody requestBody = null;
    Request request = null;
    Context _context;
    private int requestcode;
    private okConnection mokConnection;
    private HashMap<String, String> hashMap;

    /**
     * The context must itself implement okConnection, because it is cast to become the callback;
     * otherwise this throws ClassCastException.
     */
    public OkHttpConnectionClass(Context _Context, String murl, RequestBody requestBody, int requestcode, boolean isrequestbodydata, boolean isrequestbodydatatwo) {
        this._context = _Context;
        this.mokConnection = (okConnection) _context;
        this.requestcode = requestcode;
        this.requestBody = requestBody;
        this.murl = Constants.siteAddress + murl;
    }

    public OkHttpConnectionClass(Context _Context, String murl, HashMap<String, String> hashMap, int requestcode) {
        this._context = _Context;
        this.mokConnection = (okConnection) _context;
        this.requestcode = requestcode;
        this.hashMap = hashMap;
        this.murl = Constants.siteAddress + murl;
    }

    /**
     * Lets an object that is not a Context, such as a fragment, receive the callbacks; the context
     * is only stored.
     */
    public OkHttpConnectionClass(Context _Context, String murl, HashMap<String, String> hashMap, int requestcode, okConnection mokconnection) {
        this._context = _Context;
        this.mokConnection = mokconnection;
        this.requestcode = requestcode;
        this.hashMap = hashMap;
        this.murl = Constants.siteAddress + murl;
    }

    public void connectToServer() {
        // A form map takes precedence over a prepared body, and with neither the request is a
        // plain GET.
        if (hashMap != null) {
            requestBody = getRequestBody(hashMap);
            request = new Request.Builder()
                    .url(murl)
                    .post(requestBody)
                    .build();

        } else if (requestBody != null) {
            request = new Request.Builder()
                    .url(murl)
                    .post(requestBody)
                    .build();

        } else {
            request = new Request.Builder()
                    .url(murl)
                    .build();
        }

        // enqueue returns at once, and OkHttp runs the callback on one of its own worker threads,
        // so receivers must switch to the UI thread before touching views.
        MyApplication.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                mokConnection.onFailure(ErrorMessages.ShowErrorMessage(String.valueOf(e)), requestcode);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Any status other than 200, including another 2xx code such as 204, is reported
                // as a failure after its body is closed; on 200 the open response passes to the
                // receiver, which must read the body.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    mokConnection.onResponse(response, requestcode);
                } else {
                    response.body().close();
                    mokConnection.onFailure(ErrorMessages.ShowErrorMessage(String.valueOf(response.code())), requestcode);
                }
            }
        });
    }

    public void cancelRequest() {
        if (request != null) {
            // The cancel runs on a new thread so the caller, such as onStop on the main thread,
            // returns at once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MyApplication.getInstance().getOkHttpClient().cancel(request.tag());
                }
            }).start();
        }
    }

    public RequestBody getRequestBody(HashMap<String,String> map){
        FormEncodingBuilder formBuilder = new FormEncodingBuilder();
        // Each map entry becomes one form field; an empty map yields an empty form body, and
        // HashMap iteration sets the field order.
        for (Map.Entry<String, String> set : map.entrySet()) {
           formBuilder.add(set.getKey(),set.getValue());
        }
        return formBuilder.build();
    }

}
