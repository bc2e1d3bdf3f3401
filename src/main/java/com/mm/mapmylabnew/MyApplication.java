package com.mm.mapmylabnew;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.okhttp.OkHttpClient;

/**
 * The application class named in the manifest. Holds the shared Volley queue, OkHttp client and
 * JSON converter, created on first use and reached through getInstance().
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;
    private OkHttpClient mOkHttpClient;
    private ConvertingJsonData mConvertingJsonData;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Called from OkHttp and worker threads as well as the main thread.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }

    public synchronized ConvertingJsonData getConvertingJsonData() {
        if (mConvertingJsonData == null) {
            mConvertingJsonData = new ConvertingJsonData();
        }
        return mConvertingJsonData;
    }
}
