/*
 * Ties shake detection to the host activity's lifecycle. onCreate reads the configured shake
 * action and, only when one is set, keeps a weak reference to the activity and creates a detector.
 * onResume registers the detector with the sensor service, onPause stops it, and onDestroy drops
 * both. When a shake arrives, the inner listener lets the activity veto it, posts a notification,
 * and then runs the configured action.
 */
package com.galderel.android.components.shakedetector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.IActivityComponent;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.utilities.sharedpref.ShakeGesturePreference;

import java.lang.ref.WeakReference;

import junit.framework.Assert;

import org.jetbrains.annotations.NotNull;

public final class ShakeDetectorComponent implements IActivityComponent {

    private ShakeDetector shakeDetector;
    /**
     * Weak so the component does not keep the activity alive; it is cleared in onDestroy.
     */
    private WeakReference<? extends Activity> context;
    private final ShakeDetector.Listener shakeDetectorListener = new ShakeDetectorListener();
    /**
     * Read once in onCreate, so a later change to the preference takes effect only when the
     * activity is created again.
     */
    private int onShakeAction;

    @Override
    public <T extends Activity> void onCreate(@NonNull T context) {
        // getContext casts the activity to ShakeableActivity, so this is a precondition for every
        // later callback.
        Assert.assertTrue("The activity must implement ShakeableActivity",
                context instanceof ShakeableActivity);
        onShakeAction = ShakeGesturePreference.getOnShakeAction(context);
        // 0 means no action is configured for the shake gesture
        if (onShakeAction != ShakeGesturePreference.ACTION_NONE) {
            // When no action is configured, both fields stay null, and onResume and onPause then
            // do nothing.
            this.context = new WeakReference<>(context);
            this.shakeDetector = new ShakeDetector();
        }
    }

    @Override
    public <T extends Activity> void onStart(T context) {
        // NO-OP
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // NO-OP
    }

    @Override
    public void onRestart() {
        // NO-OP
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        // NO-OP
    }

    @Override
    public void onOptionsItemSelected(MenuItem item) {
        // NO-OP
    }

    @Override
    public void onResume() {
        // The detector is null when no action is set, and the weak reference may already be
        // cleared.
        if (shakeDetector != null && getContext() != null) {
            shakeDetector.start((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE),
                    shakeDetectorListener);
        }
    }

    @Override
    public void startActivityForResult(@NotNull Intent intent, @NotNull Activity context) {
        // NO-OP
    }

    @Override
    public void finish(@NotNull Activity context) {
        // NO-OP
    }

    @Override
    public void onStop() {
        // NO-OP
    }

    @Override
    public void onPause() {
        if (shakeDetector != null) {
            shakeDetector.stop();
        }
    }

    @Override
    public void onDestroy() {
        // After this, onResume no longer registers anything, even if it is called again.
        shakeDetector = null;
        if (context != null) {
            context.clear();
            context = null;
        }
    }

    @Nullable
    private <T extends Activity & ShakeableActivity> T getContext() {
        // The cast is unchecked; only the assertion in onCreate makes the intersection type hold.
        return context == null ? null : (T) context.get();
    }

    private class ShakeDetectorListener implements ShakeDetector.Listener {

        @Override
        public void onDeviceShaken() {
            ShakeableActivity context = (ShakeableActivity) getContext();
            // If the activity returns false, neither the notification nor the action happens.
            if (context != null && context.dispatchDeviceShakenEvent()) {
                NotificationCenter.post(NotificationCenter.Notification.OnShakeAction);
                // Any other stored value, for example 3, posts the notification but runs no
                // action.
                switch (onShakeAction) {
                    case 1:
                        context.goHome();
                        break;
                    case 2:
                        context.startSyncIfNeeded(true);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
