/*
 * Immutable event carrying one flag, set at construction, that tells whether a permission request
 * ended with permissions granted.
 */
package com.galderel.android.utilities.permissions;

public final class RequestPermissionsCompletedEvent {

    private final boolean arePermissionsGranted;

    public RequestPermissionsCompletedEvent(boolean arePermissionsGranted) {
        this.arePermissionsGranted = arePermissionsGranted;
    }

    public boolean arePermissionsGranted() {
        return arePermissionsGranted;
    }
}
