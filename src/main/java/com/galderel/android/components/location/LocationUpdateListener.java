/*
 * Relays each non-null location from the Google Play services listener to the app's
 * NotificationCenter as a LocationChanged notification, with the location stored in a Bundle under
 * the key "Location"; null locations are ignored.
 */
package com.galderel.android.components.location;

import android.location.Location;
import android.os.Bundle;

import com.galderel.android.notification.NotificationCenter;
import com.google.android.gms.location.LocationListener;

import utilities.Trace;

class LocationUpdateListener implements LocationListener {

    private static final String TAG = LocationUpdateListener.class.getSimpleName();

    @Override
    public void onLocationChanged(Location location) {

        if (location != null) {
            Trace.i(TAG, "Received a new location " + location.toString());
            Bundle bundle = new Bundle(1);
            bundle.putParcelable("Location", location);
            NotificationCenter.post(NotificationCenter.Notification.LocationChanged, bundle);
        }
    }
}
