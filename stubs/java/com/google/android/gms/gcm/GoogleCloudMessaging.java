/*
 * Stand-in for Google Play services' GoogleCloudMessaging: the instance and the scope name used
 * when asking InstanceID for a push token.
 */
package com.google.android.gms.gcm;

import android.content.Context;

public final class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";

    private static GoogleCloudMessaging instance;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }
}
