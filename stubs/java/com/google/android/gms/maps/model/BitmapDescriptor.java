/*
 * Stand-in for Google Play services' BitmapDescriptor: a marker icon, kept as a drawable
 * resource id or a default-marker hue.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;
    final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
