/*
 * Stand-in for Google Play services' Scope: an OAuth scope URI asked for by a GoogleApiClient.
 */
package com.google.android.gms.common.api;

public final class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    public String getScopeUri() {
        return scopeUri;
    }
}
