/*
 * Collects device locations from the platform LocationManager and forwards them to registered
 * callbacks only while the location is fresh. Subscribing adds a callback, refreshes the
 * last-known location from the network and GPS providers, and pushes it if fresh. On first use it
 * also starts one listener on the best enabled provider; removing the last callback stops that
 * listener. Each onLocationChanged may replace the stored location, chosen through a
 * LocationComparator, and then forwards the stored one. The stored location is static and shared
 * by every instance, while subscribers and listening state belong to each instance.
 */
package com.galderel.android.components.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.utilities.TimeUtil;
import com.dynatrace.android.agent.Dynatrace;

import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import utilities.Trace;

/**
 * Legacy class that makes use of android's {@link LocationManager}.
 *
 * @deprecated Please do not use this class any longer.
 */
@Deprecated
public final class LocationProvider implements LocationListener {

    private static final String TAG = LocationProvider.class.getName();
    /**
     * Location expires after five minutes and is then no longer forwarded to subscribers.
     */
    private static final long LOCATION_TTL_IN_MS = 5 * 60 * 1000;
    private static final long LOCATION_TTL_IN_NANO_SEC = LOCATION_TTL_IN_MS * 1000 * 1000;
    /**
     * Static, so a location stored by one instance is what another instance's subscribe or update
     * may forward until it is replaced.
     */
    private static Location lastKnownLocation;
    private final LocationManager locationManager;
    private final Comparator<Location> locationComparator;
    /**
     * Backed by a concurrent map, so iterating while another thread subscribes or unsubscribes
     * does not throw ConcurrentModificationException, and adding the same callback twice keeps one
     * entry.
     */
    private final Set<Callback> subscribers = Collections.newSetFromMap(new ConcurrentHashMap<>(0));

    public LocationProvider(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationComparator = new LocationComparator();
    }

    @Override
    public void onLocationChanged(Location location) {
        Dynatrace.setGpsLocation(location);
        if (location != null) {
            Trace.i(TAG, "Received new location " + location.toString());
            // Replaces the stored location only when none is stored or the comparator result is
            // below -1; otherwise the stored location is kept and forwarded again below.
            if (lastKnownLocation == null || locationComparator.compare(lastKnownLocation, location) < -1) {
                Trace.i(TAG, "Updated last known location to new location");
                lastKnownLocation = location;
            }
            // Forwards the stored location, not necessarily the one just received, and only if it
            // passes the freshness check.
            informSubscribersIfLocationValid(lastKnownLocation);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    // region Subscriptions

    public void subscribe(@NonNull final Callback callback) {
        subscribers.add(callback);
        Trace.i(TAG, "Added new location subscriber");
        // Overwrites the shared location with the best cached fix. This can be null when both
        // providers are disabled or have no fix, and a null counts as expired, so no callback
        // fires.
        updateLastKnownLocation(locationManager);
        informSubscribersIfLocationValid(lastKnownLocation);
        // Prevents registering the platform listener again when a further subscriber arrives.
        if (!isListeningForLocation) {
            listenForLocationUpdates(true);
        }
    }

    /**
     * Callbacks run synchronously on the calling thread, one after another in set iteration order.
     */
    private void informSubscribersIfLocationValid(@NonNull final Location location) {
        if (isLocationExpired(location)) {
            Trace.w(TAG, "Location has expired, not forwarding the result to subscribers");
        } else {
            Trace.i(TAG, "We have a valid location, informing all subscribers");
            for (Callback callback : subscribers) {
                callback.onLocationAvailable(location);
            }
        }
    }

    public void unsubscribe(@NonNull Callback callback) {
        subscribers.remove(callback);
        // Stops platform updates once the last callback leaves; listenForLocationUpdates does
        // nothing if it is already not listening.
        if (subscribers.isEmpty()) {
            listenForLocationUpdates(false);
        }
    }

    private boolean isListeningForLocation;

    private void updateLastKnownLocation(LocationManager locationManager) {
        lastKnownLocation =
                getBestLastKnownLocation(locationManager,
                        LocationManager.NETWORK_PROVIDER,
                        LocationManager.GPS_PROVIDER);
    }

    @Nullable
    private Location getBestLastKnownLocation(
            @NonNull final LocationManager locationManager,
            @NonNull final String... providers) {
        Location bestLocation = null;
        Trace.i(TAG, "Calculating best last known location");
        // Checks network before GPS and skips disabled providers; a SecurityException from one
        // provider is logged without ending the loop.
        for (final String provider : providers) {
            if (locationManager.isProviderEnabled(provider)) {
                try {
                    final Location location =
                            locationManager.getLastKnownLocation(provider);
                    if (locationComparator.compare(bestLocation, location) < 0) {
                        Trace.i(TAG, String.format("Location from %s is more recent - updating",
                                provider));
                        bestLocation = location;
                    }
                } catch (SecurityException securityException) {
                    Trace.e(TAG,
                            "Missing permissions to request last known location.",
                            securityException);
                }
            }
        }
        return bestLocation;
    }

    /**
     * Forwards call to {@link LocationManager} to start or stop listening for location updates,
     * if this differs from the current listening state.
     *
     * @param startLocationUpdates Dictates if we listen for location updates or not.
     */
    private void listenForLocationUpdates(boolean startLocationUpdates) {

        // Start or stop location updates only when the state changes, don't call this multiple times!
        if (isListeningForLocation != startLocationUpdates) {
            if (startLocationUpdates) {

                // Getting best location platform provider
                Criteria criteria = new Criteria();
                // Passing true restricts the choice to enabled providers; an empty Criteria adds
                // no accuracy or power requirements.
                String bestProvider = locationManager.getBestProvider(criteria, true);

                if (bestProvider != null && hasAllPermissionsProvided()) {
                    Trace.i(TAG, "Listening for location updates.");
                    // Zero minimum time and zero minimum distance request every update the
                    // provider delivers.
                    locationManager.requestLocationUpdates(bestProvider, 0, 0, this);
                } else {
                    Trace.w(TAG, "Failed to request location updates - no provider available.");
                }
            } else {
                Trace.i(TAG, "Stop listening for location updates.");
                locationManager.removeUpdates(this);
            }

            // Recorded after either branch, so a later call with the same value does nothing.
            isListeningForLocation = startLocationUpdates;
        }
    }

    /**
     * Both fine and coarse permission must be granted; if either is missing, no updates are
     * requested.
     */
    private static boolean hasAllPermissionsProvided() {
        return ContextCompat.checkSelfPermission(GalderelApplication.mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(GalderelApplication.mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks whether the fix time of a {@link Location} is older than {@link #LOCATION_TTL_IN_MS}.
     *
     * @param location the location to check if expired.
     * @return {@code true} if the location is missing or expired and is thus not being accepted
     * any longer or {@code false} otherwise.
     */
    private static boolean isLocationExpired(@Nullable final Location location) {
        if (location == null) {
            return true;
        }

        // Example: a fix 4 minutes old gives a difference of 240,000, within the 300,000 limit, so
        // it is forwarded; at 6 minutes (360,000) it is dropped.
        final long currentTime = TimeUtil.getCurrentTime();
        final long locationTimeStamp = location.getTime();

        Trace.i(TAG, "Location fix time is " + locationTimeStamp);
        return currentTime - locationTimeStamp > LOCATION_TTL_IN_MS;
    }
    // endregion Subscriptions

    // region Definitions

    public interface Callback {

        void onLocationAvailable(@NonNull final Location location);
    }

    // endregion Definitions
}
