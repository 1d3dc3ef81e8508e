/*
 * Vibrates the device for half a second after a sync finishes, if vibrate_on_sync_finished is
 * enabled in the default preferences. setup subscribes the listener to SynchronizationFinished
 * only when a vibrator service exists and reports hardware, and the listener is private. So the
 * listener never runs on devices without a vibrator.
 */
package com.galderel.android.components;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;

import androidx.annotation.NonNull;

import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;

import utilities.Trace;

final class VibrationProvider {

    private VibrationProvider() {
        // Intentionally empty
    }

    private static final String TAG = VibrationProvider.class.getSimpleName();
    private static final SharedPrefHandler store = SharedPrefHandler.getDefault();
    /**
     * Duration in milliseconds, passed to Vibrator.vibrate(long).
     */
    private static final long VIBRATION_DURATION = 500;

    /**
     * Resolved during class initialisation, so the first use of this class must come after
     * GalderelApplication.mContext is assigned; otherwise initialisation throws a
     * NullPointerException.
     */
    private static final Vibrator VIBRATOR_SERVICE = (Vibrator) GalderelApplication.mContext.getSystemService(Context.VIBRATOR_SERVICE);
    private static final NotificationCenter.Notifiable ON_SYNC_FINISHED = new NotificationCenter.Notifiable() {
        @Override
        public void notificationPosted(NotificationCenter.Notification notification, @NonNull Bundle data) {
            // The preference is read on every notification, so changing it takes effect at the
            // next sync without subscribing again.
            if (store.getBoolean("vibrate_on_sync_finished", false)) {
                VIBRATOR_SERVICE.vibrate(VIBRATION_DURATION);
            }
        }
    };

    static void setup() {
        if (VIBRATOR_SERVICE != null && VIBRATOR_SERVICE.hasVibrator()) {
            Trace.i(TAG, "VibrationProvider has been subscribed to SynchronizationFinished notifications");
            NotificationCenter.subscribe(ON_SYNC_FINISHED, NotificationCenter.Notification.SynchronizationFinished);
        }
    }
}
