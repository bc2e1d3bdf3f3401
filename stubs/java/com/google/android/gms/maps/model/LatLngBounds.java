/*
 * Stand-in for Google Play services' LatLngBounds: only its Builder. The project never builds the
 * bounds, so the points given to include are not kept.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    private LatLngBounds() {
    }

    public static final class Builder {

        public Builder include(LatLng point) {
            return this;
        }
    }
}
