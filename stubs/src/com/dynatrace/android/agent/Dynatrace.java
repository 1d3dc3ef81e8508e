// Stand-in for the Dynatrace mobile agent (com.dynatrace.android.agent.Dynatrace), a monitoring
// service: actions, user, location and errors are kept in the log (android.util.Log, tag
// "Dynatrace") instead of being sent to a Dynatrace server.
package com.dynatrace.android.agent;

import android.location.Location;
import android.util.Log;

public final class Dynatrace {

    static final String TAG = "Dynatrace";

    private Dynatrace() {
    }

    public static DTXAction enterAction(String actionName) {
        return new DTXAction(actionName);
    }

    public static void identifyUser(String userId) {
        Log.d(TAG, "user: " + userId);
    }

    public static void setGpsLocation(Location location) {
        if (location != null) {
            Log.d(TAG, "location: " + location.getLatitude() + "," + location.getLongitude());
        }
    }

    public static void reportError(String errorName, Throwable throwable) {
        Log.d(TAG, "error: " + errorName, throwable);
    }
}
