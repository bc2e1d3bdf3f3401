/*
 * Stand-in for Google Play services' Scope: an OAuth scope asked for by a GoogleApiClient. Every
 * scope is granted here, so its URI is not kept.
 */
package com.google.android.gms.common.api;

public final class Scope {

    public Scope(String scopeUri) {
    }
}
