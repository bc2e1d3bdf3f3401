/*
 * Callback contract that delivers a new location as a latitude and longitude.
 */
package com.mm.mapmylabnew;

public interface GpsInterface {
	void onLocationChanged(double latitude ,double longitude);
}
