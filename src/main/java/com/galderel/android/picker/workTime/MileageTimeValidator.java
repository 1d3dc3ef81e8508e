/*
 * Wraps a WorkTimeValidator over a container built from a mileage's travel start, end and
 * duration. Each change method forwards to the validator and returns its result, and
 * getWorkContainer exposes the adjusted times. The mileage itself is untouched until it takes the
 * container back.
 */
package com.galderel.android.picker.workTime;

import androidx.annotation.NonNull;

import com.galderel.android.entities.dto.DTOMileage;

/**
 * Changes the travel times of a mileage consistently (like an effort without a break); the
 * mileage takes them back with bindDurationTime(getWorkContainer()).
 */
public final class MileageTimeValidator {

    private final WorkTimeValidator validator;

    public MileageTimeValidator(@NonNull DTOMileage mileage) {
        // With the travel constructor, the break is whatever part of the span is not travel
        // duration.
        validator = new WorkTimeValidator(new WorkTimeContainer(mileage.getTravelStartDateTime(),
                mileage.getTravelEndDateTime(), mileage.fetchTravelDurationInMs()));
    }

    /**
     * The day and time of the travel start; the duration stays.
     */
    public long onTravelStartDateTimeChanged(long dateTimeInMillis) {
        // Both steps get the same instant, and only the time step's result is returned.
        validator.onStartDateChanged(dateTimeInMillis);
        return validator.onStartTimeChanged(dateTimeInMillis);
    }

    public long onTravelEndDateTimeChanged(long dateTimeInMillis) {
        return validator.onEndDateTimeChanged(dateTimeInMillis);
    }

    /**
     * A new travel duration moves the travel end.
     */
    public long onTravelDurationTimeChanged(long durationInMillis) {
        return validator.onWorkTimeChanged(durationInMillis);
    }

    @NonNull
    public WorkTimeContainer getWorkContainer() {
        return validator.getWorkContainer();
    }
}
