/*
 * Per-configuration check that decides whether a tap target may be shown on an activity;
 * HasBeenViewed rejects targets the processor has already recorded as seen at their current
 * version.
 */
package com.galderel.android.components.featurediscovery;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface ITapTargetFilter {

    boolean canShow(@NonNull TapTargetConfiguration configuration, @NonNull Activity activity);

    class HasBeenViewed implements ITapTargetFilter {

        private final TapTargetProcessor repository;

        HasBeenViewed(@NonNull TapTargetProcessor processor) {
            this.repository = processor;
        }

        @Override
        public boolean canShow(@NonNull TapTargetConfiguration configuration, @NonNull Activity activity) {
            return !repository.hasBeenSeen(configuration);
        }
    }
}
