/*
 * Stand-in for Google Play services' Fitness: the Fit APIs a GoogleApiClient can add. There is no
 * Fit service on this host; the client connects without them.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

public final class Fitness {
    public static final Api HISTORY_API = new Api();
    public static final Api RECORDING_API = new Api();
    public static final Api SENSORS_API = new Api();

    private Fitness() {
    }
}
