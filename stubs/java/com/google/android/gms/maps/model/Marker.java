/*
 * Stand-in for Google Play services' Marker: a marker added to a GoogleMap, kept with the options
 * that described it.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
