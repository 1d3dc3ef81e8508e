/*
 * Ranks two fixes for use as the current position. compare first asks how much better the
 * candidate is than the current fix. When the candidate is not better at all, it asks the same
 * question the other way round, so one helper decides both signs.
 */
package com.galderel.android.components.location;

import android.location.Location;

import java.util.Comparator;
import java.util.Objects;

/**
 * Orders locations by how good they are as the current position: compare(current, candidate) is
 * negative when the candidate is better, below -1 when it is significantly better (newer by more
 * than two minutes, more accurate, or newer and not much less accurate from the same provider),
 * and positive in the opposite cases. Either location may be null.
 */
final class LocationComparator implements Comparator<Location> {

    private static final long SIGNIFICANT_TIME_MS = 2 * 60 * 1000;
    private static final float SIGNIFICANT_ACCURACY_LOSS_M = 200f;

    @Override
    public int compare(Location current, Location candidate) {
        // Any location is better than none.
        if (current == null || candidate == null) {
            // Both null gives 0, and a null current gives -2, so any non-null candidate counts as
            // significantly better.
            return current == candidate ? 0 : (current == null ? -2 : 2);
        }
        int better = betterness(current, candidate);
        // Example: current at 0 ms with 50 m accuracy and candidate at 60,000 ms with 40 m. The
        // gap is under two minutes and accuracy improved, so betterness is 2 and compare returns
        // -2. A candidate three minutes older gives 0 here, and then 2 the other way round.
        return better != 0 ? -better : betterness(candidate, current);
    }

    /**
     * 2 when candidate is significantly better than current, 1 when only newer, else 0.
     */
    private static int betterness(Location current, Location candidate) {
        long timeDelta = candidate.getTime() - current.getTime();
        if (timeDelta > SIGNIFICANT_TIME_MS) {
            return 2;
        }
        if (timeDelta < -SIGNIFICANT_TIME_MS) {
            return 0;
        }
        float accuracyDelta = candidate.getAccuracy() - current.getAccuracy();
        if (accuracyDelta < 0) {
            return 2;
        }
        if (timeDelta > 0) {
            if (accuracyDelta == 0
                    || (accuracyDelta <= SIGNIFICANT_ACCURACY_LOSS_M
                    && Objects.equals(candidate.getProvider(), current.getProvider()))) {
                return 2;
            }
            return 1;
        }
        return 0;
    }
}
