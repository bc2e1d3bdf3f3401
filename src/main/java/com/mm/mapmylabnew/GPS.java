/*
 * Wraps a Google Play services client for fused location and passes each position to a
 * GpsInterface as latitude and longitude. The owner calls connectGps. Once connected, onConnected
 * starts updates: it first pushes the last known fix if there is one, then requests periodic
 * high-accuracy fixes. disConnectGps removes that request and disconnects.
 */
package com.mm.mapmylabnew;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class GPS implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	
    private GpsInterface main;
	private GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;
	private Location mlastLocation;
	public GPS(GpsInterface main)
	{
		this.main=main;
		buildGoogleApiClient(main);
	}
	
	public void connectGps()
	{
		if(mGoogleApiClient != null)
			mGoogleApiClient.connect();
	}
	
	/**
	 * Stops updates and disconnects the client; connectGps reconnects and restarts updates.
	 */
	public void disConnectGps()
	{
		if(mGoogleApiClient!=null)
		{
			if(mGoogleApiClient.isConnected())
				stopLocationUpdates();
			mGoogleApiClient.disconnect();
		}
	}
	
	/**
	 * The client is built in the constructor, so it is never null here.
	 */
	public boolean isGpsRunning(){
		return mGoogleApiClient.isConnected();
	}
	/**
	 * The GpsInterface must also be an Activity, because it is cast to one to build the client.
	 */
	protected synchronized void buildGoogleApiClient(GpsInterface main) {
		mGoogleApiClient = new GoogleApiClient.Builder((Activity) main).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
    }
	
	protected void stopLocationUpdates() {
		LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient,this);
	}
	
	protected void startLocationUpdates() {
		
		mlastLocation = getLastKnownLocation();
		if(mlastLocation!=null)
		{
			main.onLocationChanged(mlastLocation.getLatitude(), mlastLocation.getLongitude());
		}
		
		   mLocationRequest = LocationRequest.create();
	        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	        // Asks for a fix every 10 seconds but accepts one as often as every 5 seconds.
	        mLocationRequest.setInterval(10000);
	        mLocationRequest.setFastestInterval(5000);
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
	}
	protected Location getLastKnownLocation()
	{
		Location mlocation=LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		mlastLocation=mlocation;
		return mlocation;
	}

	@Override
	public void onConnected(Bundle bundle) {
		startLocationUpdates();
	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}
	
	@Override
	public void onLocationChanged(Location loc) {
		if(loc!=null)
		{
			mlastLocation = loc;
			main.onLocationChanged(mlastLocation.getLatitude(), mlastLocation.getLongitude()); 
		}
		else
		{	
			// A null fix is reported as 0, 0 rather than skipped, so the listener still receives a
			// call.
			main.onLocationChanged(0, 0);
		}
	}

}
