package com.mm.mapmylabnew.utils;

import android.util.Log;

/**
 * Verbose logging through android.util.Log.
 */
public class LogUtils {

    public static void v(String tag, String msg) {
        // Log.v throws on a null message, so null is logged as "null".
        Log.v(tag, String.valueOf(msg));
    }
}
