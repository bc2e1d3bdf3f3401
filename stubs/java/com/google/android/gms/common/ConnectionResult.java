/*
 * Stand-in for Google Play services' ConnectionResult: the outcome of a failed GoogleApiClient
 * connection. The stand-in client never fails, so nothing on this host makes one.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * No failure here can be resolved by the user, so this is always false.
     */
    public boolean hasResolution() {
        return false;
    }

    /**
     * Nothing to start, as there is never a resolution.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
