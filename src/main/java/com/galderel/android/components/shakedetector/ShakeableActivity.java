package com.galderel.android.components.shakedetector;

/**
 * Implemented by activities that host a ShakeDetectorComponent.
 */
public interface ShakeableActivity {

    /**
     * @return false if the event should be ignored
     */
    boolean dispatchDeviceShakenEvent();
    void goHome();
    void startSyncIfNeeded(boolean simulateClick);
}
