/*
 * Derives location-tracking parameters (update interval, fastest interval and minimum
 * displacement) either from fixed test values or from company settings strings. The constructor
 * picks the source. Each setting goes through a parser that falls back to a default on empty or
 * unparseable input and raises values below a floor. The fastest interval is then set to half the
 * update interval. Instances are immutable and compare equal by displacement and update interval.
 */
package com.galderel.android.components.location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.dtoData.DTOCompanySettingsData;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import utilities.Trace;

final class LocationConfiguration {

    private static final String TAG = LocationConfiguration.class.getSimpleName();

    /**
     * Test values of 30 s and 50 m bypass the parsers, so they are not raised to the production
     * floors.
     */
    static final long TESTING_UPDATE_INTERVAL = 30_000L;
    static final long TESTING_DISPLACEMENT = 50L;

    // 5 minutes is the minimal time we may use as an update interval
    static final long LOWEST_VALUE_TIME_THRESHOLD = 5L * 60L * 1000L;
    // Setting is TimeThresholdInMinutes and MinDisplacementInMeters.
    // One hour is our default value for the location update interval.
    static final long DEFAULT_LOCATION_UPDATE_INTERVAL = 60L * 60L * 1000L;

    /**
     * Floor in meters applied by calculateDisplacement to any parsed value below it.
     */
    static final int LOWEST_VALUE_DISPLACEMENT = 200;
    /**
     * Meters returned when the displacement setting is empty or not a number.
     */
    static final int DEFAULT_SMALLEST_DISPLACEMENT = 1_000;

    private final long fastestUpdateInterval;
    private final long updateInterval;
    private final float displacement;

    LocationConfiguration(boolean useTestConfig) throws IllegalStateException {
        if (useTestConfig) {
            Trace.i(TAG, "Using test configuration for location tracking");
            updateInterval = TESTING_UPDATE_INTERVAL;
            displacement = TESTING_DISPLACEMENT;
        } else {
            Trace.i(TAG, "Using production configuration for location tracking");
            String displacementSetting =
                    "CoreSystems.Location.Tracking.MinDisplacementInMeters";
            String updateIntervalSetting =
                    "CoreSystems.Location.Tracking.TimeThresholdInMinutes";
            DTOCompanySettingsData settings = GalderelApplication.getCompanySettings(true);
            displacement = calculateDisplacement(settings.getStringSetting(displacementSetting, ""));
            updateInterval =
                    calculateUpdateInterval(settings.getStringSetting(updateIntervalSetting, ""));
        }
        // Set after both branches, so test and production share the rule; e.g. 30,000 ms gives
        // 15,000 ms and the one-hour default gives 1,800,000 ms.
        fastestUpdateInterval = updateInterval / 2;
    }

    /**
     * Rounds fractional minutes to whole minutes before converting. For example, "2.6" becomes 3
     * minutes (180,000 ms), which is below the 300,000 ms floor, so 300,000 is returned; "90"
     * returns 5,400,000. Zero or negative values are raised to the floor, and empty or non-numeric
     * text returns the one-hour default.
     */
    static long calculateUpdateInterval(@NonNull String timeInMinutes) {
        long timeInMillis;
        if (!timeInMinutes.isEmpty()) {
            try {
                double result = Double.parseDouble(timeInMinutes);
                timeInMillis = TimeUnit.MINUTES.toMillis(Math.round(result));
                if (timeInMillis < LOWEST_VALUE_TIME_THRESHOLD) {
                    timeInMillis = LOWEST_VALUE_TIME_THRESHOLD;
                }
            } catch (NumberFormatException numberFormatException) {
                Trace.w(TAG,
                        String.format("Failed to parse double value from setting %s",
                                "CoreSystems.Location.Tracking.TimeThresholdInMinutes"));
                timeInMillis = DEFAULT_LOCATION_UPDATE_INTERVAL;
            }
        } else {
            timeInMillis = DEFAULT_LOCATION_UPDATE_INTERVAL;
        }
        return timeInMillis;
    }

    /**
     * Parses meters as a float and raises anything below 200 to 200, so "150" gives 200 and
     * "1500.5" stays 1500.5; empty or non-numeric text gives 1,000.
     */
    static float calculateDisplacement(@NonNull String displacementInMeters) {
        final float result;
        if (!displacementInMeters.isEmpty()) {
            try {
                result = Float.parseFloat(displacementInMeters);
                return result < LOWEST_VALUE_DISPLACEMENT ? LOWEST_VALUE_DISPLACEMENT : result;
            } catch (NumberFormatException e) {
                Trace.w(TAG,
                        String.format("Failed to parse float value from setting %s",
                                "CoreSystems.Location.Tracking.MinDisplacementInMeters"));
                return DEFAULT_SMALLEST_DISPLACEMENT;
            }
        }
        return DEFAULT_SMALLEST_DISPLACEMENT;
    }

    long getUpdateInterval() {
        return updateInterval;
    }

    float getSmallestDisplacement() {
        return displacement;
    }

    public long getFastestInterval() {
        return fastestUpdateInterval;
    }

    /**
     * fastestUpdateInterval is left out because it is always half of updateInterval, so equal
     * intervals already imply equal fastest intervals; hashCode uses the same two fields.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        boolean result = false;
        if (o instanceof LocationConfiguration) {
            LocationConfiguration that = (LocationConfiguration) o;
            result =
                    Float.compare(displacement, that.displacement) == 0 &&
                            updateInterval == that.updateInterval;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hash(displacement, updateInterval);
    }
}
