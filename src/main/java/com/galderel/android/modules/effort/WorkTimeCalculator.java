/*
 * Rounds a work time range built through the nested Builder. Calling roundWorkTime rewrites
 * startTime and endTime in place, and the getters then return the rounded values. Permission-based
 * quarter-hour rounding takes precedence, then a company rounding step from 0 to 59 minutes, and
 * otherwise seconds are simply trimmed.
 */
package com.galderel.android.modules.effort;

import androidx.annotation.Nullable;

import com.galderel.android.picker.workTime.WorkTimeUtils;
import com.galderel.android.utilities.TimeUtil;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class WorkTimeCalculator {
    /**
     * When true, this overrides any roundBy value.
     */
    private boolean permissionBaseRoundingEnabled;
    /**
     * Step in minutes for permission-based rounding of the range length.
     */
    private static final int ROUNDING_TO_PERMISSION_VALUE = 15;

    /**
     * Null or out of range (below 0 or 60 and above) disables company rounding. A value of 0 means
     * whole hours.
     */
    private Integer roundBy;
    private long startTime;
    private long endTime;
    /**
     * Used only by hour rounding and by the zero-length guard; the other modes derive the length
     * from start and end.
     */
    private long duration;

    private WorkTimeCalculator() {
    }

    /**
     * Must be called before the getters to get rounded values; until then they return the times as
     * set on the builder. Seconds are trimmed first in every branch.
     */
    public void roundWorkTime() {
        long startWithoutSeconds = WorkTimeUtils.trimSeconds(startTime);
        long endWithoutSeconds = WorkTimeUtils.trimSeconds(endTime);

        if (permissionBaseRoundingEnabled) {
            roundBasedOnPermission(startWithoutSeconds, endWithoutSeconds);
        } else if (roundBy != null && roundBy >= 0 && roundBy < 60) {
            roundBasedOnCompanySetting(startWithoutSeconds, endWithoutSeconds);
        } else {
            startTime = startWithoutSeconds;
            // When a positive duration trims down to equal start and end, one minute is added, so
            // 9:00:10 to 9:00:50 becomes 9:00 to 9:01.
            if (duration > 0 && endWithoutSeconds == startWithoutSeconds) {
                endTime = endWithoutSeconds + TimeUnit.MINUTES.toMillis(1); // Add 1 minute to prevent getting zero duration.
            } else {
                endTime = endWithoutSeconds;
            }
        }
    }

    /**
     * Keeps the start and moves the end forward until the length is a multiple of 15 minutes. A
     * remainder of 10 adds 5, a zero-length range gets a full 15, and an exact multiple stays
     * unchanged.
     */
    private final void roundBasedOnPermission(long startWorkTime, long endWorkTime) {
        long workTimeDiff = endWorkTime - startWorkTime;
        int mod;

        // If duration 0, add a full 15 minutes
        if (workTimeDiff == 0L) {
            mod = ROUNDING_TO_PERMISSION_VALUE;
        } else {
            mod = ((int) TimeUtil.toMinutes(workTimeDiff)) % ROUNDING_TO_PERMISSION_VALUE;
        }


        Calendar startCal = Calendar.getInstance();
        // The calendar holds the end time, despite its name.
        startCal.setTimeInMillis(endWorkTime);

        if (mod > 0) {
            startCal.add(Calendar.MINUTE, workTimeDiff != 0L ? ROUNDING_TO_PERMISSION_VALUE - mod : mod);
        }

        startTime = startWorkTime;
        endTime = startCal.getTimeInMillis();
    }

    private final void roundBasedOnCompanySetting(long startWithoutSeconds, long endWithoutSeconds) {
        long start = startWithoutSeconds;
        long end = endWithoutSeconds;

        // Whole-hour mode uses the duration field rather than end minus start, and snaps the start
        // to the hour.
        if (roundBy == 0) {
            start = WorkTimeUtils.trimMinutes(start);
            long dur = TimeUnit.MILLISECONDS.toMinutes(duration);
            // Example: 90 minutes gives (150 / 60) * 60 = 120, and 60 stays 60. A zero duration
            // leaves the end equal to the start.
            dur = dur % 60 != 0 ? ((dur + 60) / 60) * 60 : dur; // round up to the next full hour
            dur = TimeUnit.MINUTES.toMillis(dur);
            end = start + dur;
        } else {
            int startMinutes = WorkTimeUtils.getMinutes(start);
            // The start is rounded down to the step. With roundBy 15 and a minute value of 22, (22
            // / 15) * 15 = 15.
            if (startMinutes % roundBy != 0) {
                long startTrimmed = WorkTimeUtils.trimMinutes(start);
                int minutesToAdd = (startMinutes / roundBy) * roundBy;
                start = startTrimmed + TimeUnit.MINUTES.toMillis(minutesToAdd);
            }
            int endMinutes = WorkTimeUtils.getMinutes(end);
            if (endMinutes % roundBy != 0) {
                long endTrimmed = WorkTimeUtils.trimMinutes(endWithoutSeconds);
                // The end is rounded up. With roundBy 15 and a minute value of 50, (65 / 15) * 15
                // = 60, which moves the end onto the next hour. A minute value already on the step
                // stays unchanged.
                int minutesToAdd = ((endMinutes + roundBy) / roundBy) * roundBy;
                end = endTrimmed + TimeUnit.MINUTES.toMillis(minutesToAdd);
            }
        }

        startTime = start;
        endTime = end;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Every setter writes straight into one instance, and build returns that same instance.
     * Setters called after build therefore still change the built calculator.
     */
    public static class Builder {
        private WorkTimeCalculator workTimeCalculator;

        public Builder() {
            this.workTimeCalculator = new WorkTimeCalculator();
        }

        public Builder setDuration(long duration) {
            workTimeCalculator.duration = duration;
            return this;
        }

        public Builder setRoundingValue(@Nullable Integer roundBy) {
            workTimeCalculator.roundBy = roundBy;
            return this;
        }

        public Builder setPermissionBasedRoundingEnabled(boolean permissionBaseRounding) {
            this.workTimeCalculator.permissionBaseRoundingEnabled = permissionBaseRounding;
            return this;
        }

        public Builder setStartTime(long startTime) {
            workTimeCalculator.startTime = startTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            workTimeCalculator.endTime = endTime;
            return this;
        }

        public WorkTimeCalculator build() {
            return workTimeCalculator;
        }
    }
}
