/*
 * Stand-in for Google Play services' PendingResult: the result of a call on a GoogleApiClient,
 * waited for off the main thread.
 */
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R> {
    public abstract R await(long time, TimeUnit units);
}
