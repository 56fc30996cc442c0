/*
 * Gets one device location for an activity and reports it through OnLocationGetInterface.
 * createGoogleApiClient connects to Play services, and onConnected checks the last fused location.
 * If that is missing, or stale and coarse, the code falls back to LocationManager updates from the
 * enabled network and GPS providers. The first fix under 2000 m accuracy is reported, then updates
 * are removed and the client is disconnected. mListener is set only when the activity implements
 * the interface, and every report path calls it, so the activity must implement it.
 */
package com.oblemex.interactvtymobile.oblemex.ui.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

public class GetLocation implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	private OnLocationGetInterface mListener;
	private LocationManager gpsLocationManager, networkLocationManager;
	private GoogleApiClient mGoogleApiClient;
	private LocationListener gpsLocationListener, networkLocationListener;
	public Activity activity;

	public interface OnLocationGetInterface {
		void locationGetSuccessful(Location location);
		void locationGetError(Location location);
		void onDisabledLocationProviders();
	}

	public GetLocation(Activity activity) {
		this.activity = activity;
		if (activity instanceof OnLocationGetInterface) {
			mListener = (OnLocationGetInterface) activity;
		}
	}

	public void createGoogleApiClient() {
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(activity)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();
		}
		// connect runs on every call, including when the client was built earlier; the result
		// arrives in onConnected or onConnectionFailed.
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnected(Bundle bundle) {
		// getLastLocation may return null when no fix is cached, which leads to getLocation.
		Location mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		isRecentlyLocation(mLocation);
	}

	@Override
	public void onConnectionSuspended(int i) {
		Utils.log("onConnectionSuspended");
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Utils.log("onConnectionFailed "+connectionResult.getErrorMessage());
		mListener.locationGetError(null);
	}

	private void isRecentlyLocation(Location location) {
		if(location != null){
			// A fix older than 100000 ms (100 s) is kept only if its accuracy is under 500 m; for
			// example, a three-minute-old fix at 800 m triggers fresh updates, while any fix 100 s
			// old or newer is accepted whatever its accuracy.
			if ((System.currentTimeMillis() - location.getTime()) > 100000) {
				if(location.getAccuracy() < 500){
					mListener.locationGetSuccessful(location);
					mGoogleApiClient.disconnect();
				}else getLocation();
			}else{
				mListener.locationGetSuccessful(location);
				mGoogleApiClient.disconnect();
			}
		}else getLocation();
	}

	private void getLocation() {
		// Both fields hold the same system location service, fetched twice.
		gpsLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		networkLocationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);

		// A listener is created only for an enabled provider; a null listener field later means
		// that provider gets no update request.
		if (networkLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			networkLocationListener = new LocationListener() {
				public void onLocationChanged(Location location) {
					makeUseOfNewLocation(location);
				}
				public void onStatusChanged(String provider, int status, Bundle extras) {}
				public void onProviderEnabled(String provider) {}
				public void onProviderDisabled(String provider) {}
			};
		}

		if (gpsLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			gpsLocationListener = new LocationListener() {
				public void onLocationChanged(Location location) {
					makeUseOfNewLocation(location);
				}
				public void onStatusChanged(String provider, int status, Bundle extras) {}
				public void onProviderEnabled(String provider) {}
				public void onProviderDisabled(String provider) {}
			};
		}
		// Only fine-location permission is checked; without it an error is reported and the client
		// is disconnected.
		if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
			// With neither provider enabled, the caller is told so and nothing is requested.
			if(gpsLocationListener == null && networkLocationListener == null){
				mListener.onDisabledLocationProviders();
				mGoogleApiClient.disconnect();
				return;
			}
			// GPS asks for every update (0 ms, 0 m); network uses a 1 ms and 1 m minimum.
			if(gpsLocationListener != null) gpsLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);
			if(networkLocationListener != null) networkLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 1, networkLocationListener);
		}else{
			mListener.locationGetError(null);
			mGoogleApiClient.disconnect();
		}
	}

	private void makeUseOfNewLocation(Location location) {
		// Fixes at 2000 m or worse, such as 2500 m, are ignored and the providers keep sending
		// updates.
		if(location.getAccuracy() < 2000){
			mListener.locationGetSuccessful(location);
			if(gpsLocationListener !=null) gpsLocationManager.removeUpdates(gpsLocationListener);
			if(networkLocationListener !=null) networkLocationManager.removeUpdates(networkLocationListener);
			mGoogleApiClient.disconnect();
		}
	}
}
