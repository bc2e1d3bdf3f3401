/*
 * Stand-in for Google Play services' GcmNetworkManager: the project only obtains an instance.
 */
package com.google.android.gms.gcm;

import android.content.Context;

public final class GcmNetworkManager {
    private static GcmNetworkManager instance;

    private GcmNetworkManager() {
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new GcmNetworkManager();
        }
        return instance;
    }
}
