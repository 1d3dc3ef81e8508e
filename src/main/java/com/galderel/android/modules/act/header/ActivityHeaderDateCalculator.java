package com.galderel.android.modules.act.header;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.home.timeline.TimelineUtil;

/**
 * Captures the activity's start and end timestamps once at construction, so later changes to the
 * activity are not reflected in the header text.
 */
public final class ActivityHeaderDateCalculator {
    private final long startDate;
    private final long endDate;
    private final boolean timeOnlyIfSingleDaySpan;

    ActivityHeaderDateCalculator(@NonNull DTOActivity project) {
        this(project, false);
    }

    /**
     * Calculate whether to set a time or date only.
     *
     * @param project                   for mapping the minimum start and max end date.
     * @param timeOnlyIfSingleDaySpan if <code>true</code> then date should be displayed as time only if the whole
     *                                  activity is on one day.
     */
    public ActivityHeaderDateCalculator(@NonNull DTOActivity project, boolean timeOnlyIfSingleDaySpan) {
        // A value of 0 is treated elsewhere in this class as "no date set".
        this.startDate = project.getStartDateTime();
        this.endDate = project.getEndDateTime();
        this.timeOnlyIfSingleDaySpan = timeOnlyIfSingleDaySpan;
    }

    public final String getDateTimeString(@NonNull Context context) {
        return TimelineUtil.getDateTimeString(context, startDate, endDate, timeOnlyIfSingleDaySpan);
    }

    /**
     * Returns true only when both start and end are non-zero, that is when both dates are present.
     */
    final boolean hasNoStartAndEndDate() {
        return (startDate != 0L && endDate != 0L);
    }

}
