/*
 * Detects shakes from the accelerometer by counting, within windows of half a second, how many
 * samples exceed a fixed magnitude. start registers the listener and clears the window. Each event
 * either extends the current window or opens a new one. A detected shake clears the window before
 * the listener is notified.
 */
package com.galderel.android.components.shakedetector;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;

/**
 * Listens to the accelerometer while started and reports a shake when most of the samples of the
 * last half second were strong accelerations.
 */
final class ShakeDetector implements SensorEventListener {

    interface Listener {
        void onDeviceShaken();
    }

    /**
     * Squared acceleration (m/s²) above which a sample counts as part of a shake; about 1.35 g.
     */
    private static final float ACCELERATION_THRESHOLD_SQUARED = 13f * 13f;
    private static final long WINDOW_NS = 500_000_000L;
    private static final int MIN_SAMPLES = 4;

    private SensorManager sensorManager;
    private Listener listener;
    private long windowStart;
    private int samples;
    private int accelerating;

    /**
     * Starts listening; does nothing when the device has no accelerometer.
     */
    void start(@NonNull SensorManager sensorManager, @NonNull Listener listener) {
        // Stopping first keeps a second start from registering the listener twice.
        stop();
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            this.sensorManager = sensorManager;
            this.listener = listener;
            // With zero samples, the first event opens the window at its own timestamp.
            resetWindow(0);
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
            listener = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Event timestamps are in nanoseconds, the same unit as WINDOW_NS.
        if (samples == 0 || event.timestamp - windowStart > WINDOW_NS) {
            resetWindow(event.timestamp);
        }
        samples++;
        // Comparing squared magnitudes avoids a square root. A device at rest reads about 9.8
        // m/s², which is below 13.
        if (x * x + y * y + z * z > ACCELERATION_THRESHOLD_SQUARED) {
            accelerating++;
        }
        // A shake is three quarters or more of the window's samples accelerating.
        if (samples >= MIN_SAMPLES && accelerating >= samples * 3 / 4 && listener != null) {
            // Example: 5 samples with 3 accelerating gives 5 * 3 / 4 = 3 in integer division, so
            // the shake counts. The reset means the next report needs at least four new samples.
            resetWindow(event.timestamp);
            listener.onDeviceShaken();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // NO-OP
    }

    private void resetWindow(long timestamp) {
        windowStart = timestamp;
        samples = 0;
        accelerating = 0;
    }
}
