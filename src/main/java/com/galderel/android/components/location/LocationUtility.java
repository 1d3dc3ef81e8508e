package com.galderel.android.components.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.RequiresPermission;

import com.dynatrace.android.agent.Dynatrace;

import utilities.Trace;

/**
 * Legacy class that makes use of android's {@link LocationManager}.
 *
 * @deprecated Please do not use this class any longer.
 */
@Deprecated
public class LocationUtility implements LocationListener {

    private static final String TAG = LocationUtility.class.getSimpleName();

    public interface LocationCallback {

        /**
         * Used for sending the best location back to the component using the {@link LocationUtility} class
         * This method have to be implemented in the component class.
         *
         * @param location the location we determined as the best.
         * @param isTimeOut {@code true} if the current location has found because of a timeout, or {@code false} otherwise.
         */
        void locationReceived(final Location location, boolean isTimeOut);
    }

    /**
     * A lazily created singleton. The context from the first call is the one kept.
     */
    private static LocationUtility instance;

    public static LocationUtility getInstance(final Context context) {
        if (instance == null) {
            instance = new LocationUtility(context);
        }
        return instance;
    }

    /**
     * The default timeout is 10 seconds. Fixes with an accuracy of 100 m or better end the request
     * early.
     */
    private static final long TIME_THRESHOLD = 10_000L;
    private static final float ACCURACY_THRESHOLD = 100F;
    private static final int FIVE_MINUTES = 1000 * 60 * 5;

    private final LocationManager locationManager;

    private Location lastBestLocation;

    private LocationCallback locationBack;
    private int index;

    private final Handler handler;
    private Runnable timeOutRunnable;

    private LocationUtility(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        handler = new Handler(Looper.getMainLooper());
    }

    @RequiresPermission(allOf = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void getCurrentLocation(LocationCallback location) {
        getCurrentLocation(location, TIME_THRESHOLD);
    }

    /**
     * Only one callback is held, so a new call replaces the callback of any request still pending.
     */
    @SuppressWarnings("ConstantConditions")
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void getCurrentLocation(LocationCallback locationBack, long timeOut) {
        this.locationBack = locationBack;
        final Location lastKnownPositionGPS =
                locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        final Location lastKnownPositionNetwork =
                locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // Seeded from the last known fixes so that a timeout can still report something. That may
        // be null when neither provider has a fix.
        this.lastBestLocation = compareLocation(lastKnownPositionGPS, lastKnownPositionNetwork);
        timeOutRunnable = new Runnable() {
            @Override
            public void run() {
                callback(true);
            }
        };
        // When neither provider is enabled, the callback fires immediately with isTimeOut false
        // and the last known result.
        boolean missingLocationProviders = true;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            missingLocationProviders = false;
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, null);
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            missingLocationProviders = false;
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
        }

        if (missingLocationProviders)
            callback(false);
        else
            handler.postDelayed(timeOutRunnable, timeOut);
    }

    /**
     * Time decides first when the fixes differ by five minutes (300000 ms) or more. Otherwise the
     * smaller accuracy value wins, and ties go to the newer fix.
     */
    private Location compareLocation(Location upcomingLocation, Location currentLocation) {

        if (upcomingLocation == null) {
            return currentLocation;
        }
        if (currentLocation == null) {
            return upcomingLocation;
        }

        boolean isFiveMinsOlder = upcomingLocation.getTime() - currentLocation.getTime() >= FIVE_MINUTES;
        boolean isFiveMinsNewer = upcomingLocation.getTime() - currentLocation.getTime() <= -FIVE_MINUTES;
        boolean isNewer = upcomingLocation.getTime() - currentLocation.getTime() > 0;

        if (isFiveMinsOlder) // If it's been more than 5 minutes since the current location, use the new location.
            return upcomingLocation;
        else if (isFiveMinsNewer) // If the new location is more than five minutes older, it must be worse
            return currentLocation;

        float accuracyDelta = upcomingLocation.getAccuracy() - currentLocation.getAccuracy();
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;

        // Check whether the new location fix is more or less accurate
        if (isLessAccurate)
            return currentLocation;
        else if (isMoreAccurate)
            return upcomingLocation;

        // If accuracy is the same they will all be fairly valid so we just get the new one
        return isNewer ? upcomingLocation : currentLocation;
    }

    @RequiresPermission(allOf = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    private void callback(boolean isTimeout) {
        if (locationBack != null) {
            locationBack.locationReceived(lastBestLocation, isTimeout);
        }
        // Stopping after the callback removes the listener and the timeout and resets the fix
        // counter.
        stop();
    }

    @RequiresPermission(allOf = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void stop() {
        index = 0;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        // A null token removes every pending runnable on this handler, including the timeout.
        handler.removeCallbacksAndMessages(null);
        timeOutRunnable = null;
        locationBack = null;
    }

    @Override
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocationChanged(Location location) {
        Dynatrace.setGpsLocation(location);
        // Counts received fixes. At most two single updates are requested, so the second fix ends
        // the request.
        index += 1;
        // A fix that is accurate enough is reported immediately, without comparing it to earlier
        // ones.
        if (location.getAccuracy() <= ACCURACY_THRESHOLD) {
            this.lastBestLocation = location;
            callback(false);
            return;
        }
        this.lastBestLocation = compareLocation(this.lastBestLocation, location);
        if (index == 2) {
            callback(false);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Trace.i(TAG, "onStatusChanged provider = " + provider + " status = " + status + "  extras = " + extras);

    }

    @Override
    public void onProviderEnabled(String provider) {
        Trace.i(TAG, "onProviderEnabled provider = " + provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Trace.e(TAG, "onProviderDisabled provider = " + provider);
    }

}
