/*
 * Applies picker edits to a WorkTimeContainer and keeps its start, end, work time, break and
 * repeat-until consistent. Each on...Changed method clamps the input, updates the shared container
 * and returns the value the UI should show. The limits are: at least one minute of work, a total
 * span capped by a feature flag, and a repeat-until date at most one month after the start.
 * validate checks the result before saving and reports through Result.
 */
package com.galderel.android.picker.workTime;

import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

import utilities.DateUtilsKt;

public final class WorkTimeValidator {

    /**
     * The older cap is 1439 minutes (86340000 ms) and the newer one is a full day (86400000 ms);
     * getMaxEffortSpanInMs picks one based on a feature flag.
     */
    private static final long MAX_EFFORT_SPAN_IN_MS_OLD = 1000 * 60 * ((60 * 24) - 1 /* 1 Day - 1 Minute */);
    private static final long MAX_EFFORT_SPAN_IN_MS = DateUtils.DAY_IN_MILLIS;

    /**
     * The single container that every handler reads and changes; getWorkContainer exposes the same
     * instance.
     */
    private final WorkTimeContainer workContainer;

    public WorkTimeValidator(WorkTimeContainer workContainer) {
        this.workContainer = workContainer;
    }

    @NonNull
    Result validate() {
        // Fails when the end is not after the start or the work time is not positive, and returns
        // translated title and message. Success returns the shared RESULT_SUCCESS instance.
        if (workContainer.getEndDateTime() <= workContainer.getStartDateTime() || workContainer.getWorkingTime() <= 0) {
            String errorTitle = Language.trans(R.string.EffortDurationEditor_AlertTitleDurationError_T);
            String errorMessage = Language.trans(R.string.EffortDurationEditor_AlertMsgWorkTimeShouldHavePositiveValue_T);

            return new Result(errorTitle, errorMessage);
        } else {
            return Result.RESULT_SUCCESS;
        }
    }

    private long getMaxEffortSpanInMs() {
        // The flag is read on every call, so a change takes effect on the next edit.
        boolean enabled = GalderelApplication.getFeatureFlagProvider().isFeatureEnabled("increase-span-duration-to-24-fsmcpb-155234");

        return enabled ? MAX_EFFORT_SPAN_IN_MS : MAX_EFFORT_SPAN_IN_MS_OLD;
    }

    public long onWorkTimeChanged(long workTime) {
        // Minimal Work time allowed is 1 minute
        workTime = (workTime < DateUtils.MINUTE_IN_MILLIS) ? DateUtils.MINUTE_IN_MILLIS : workTime;

        // The limit applies to work time plus break. With a 24-hour cap and a 1-hour break, a
        // requested 24 hours of work becomes 23 hours.
        long realEffortDuration = workTime + workContainer.getBreakTime();

        if (realEffortDuration > getMaxEffortSpanInMs()) {
            workContainer.onWorkTimeChanged(getMaxEffortSpanInMs() - workContainer.getBreakTime());
        } else {
            workContainer.onWorkTimeChanged(workTime);
        }

        return workContainer.getWorkingTime();
    }

    /**
     * A value of 0 or less leaves repeat-until unchanged. A date on the start day or before the
     * start becomes start plus one day. A later date is capped at start plus one month: start 10
     * Jan 09:00 and a pick of 1 Mar give 10 Feb 09:00, while 20 Jan is kept as picked.
     */
    public long onRepeatUntilDateChanged(long dateInMilis) {
        if (dateInMilis <= 0) {
            return workContainer.getRepeatUntil();
        }
        Calendar currentStart = Calendar.getInstance();
        currentStart.setTimeInMillis(workContainer.getStartDateTime());
        Calendar newDate = Calendar.getInstance();
        newDate.setTimeInMillis(dateInMilis);

        if (TimeUtil.isSameDate(workContainer.getStartDateTime(), dateInMilis) || newDate.before(currentStart)) {
            // 1 occurrence
            newDate.setTimeInMillis(currentStart.getTimeInMillis());
            newDate.add(Calendar.DAY_OF_MONTH, 1);
        } else {
            currentStart.add(Calendar.MONTH, 1);
            if (currentStart.getTimeInMillis() < newDate.getTimeInMillis()) {
                // user set value more than one month after start, then set it the max value
                newDate.setTimeInMillis(currentStart.getTimeInMillis());
            }
        }

        workContainer.setRepeatUntil(newDate.getTimeInMillis());
        return workContainer.getRepeatUntil();

    }

    /**
     * Keeps the original hour and minute and takes only the date from the selection. Start 3 Mar
     * 14:30 with end 16:00 and a pick of 5 Mar give 5 Mar 14:30 to 16:00. An enabled repeat-until
     * also moves by the same two days.
     */
    public long onStartDateChanged(long newSelectedTimeInMillis) {
        final long originStartTime = WorkTimeUtils.trimSeconds(workContainer.getStartDateTime());

        Calendar originalCal = Calendar.getInstance();
        originalCal.setTimeInMillis(originStartTime);

        Calendar selectedCal = Calendar.getInstance();
        selectedCal.setTimeInMillis(newSelectedTimeInMillis);

        selectedCal.set(Calendar.HOUR_OF_DAY, originalCal.get(Calendar.HOUR_OF_DAY));
        selectedCal.set(Calendar.MINUTE, originalCal.get(Calendar.MINUTE));

        final long newStartDateWithOriginTime = WorkTimeUtils.trimSeconds(selectedCal.getTimeInMillis());

        if (newSelectedTimeInMillis == 0 || newStartDateWithOriginTime == originStartTime) {
            return workContainer.getStartDateTime();
        } else {
            LocalDate origin = new DateTime(originStartTime).toLocalDate();
            LocalDate selected = new DateTime(newStartDateWithOriginTime).toLocalDate();

            final int changeInDays = Days.daysBetween(origin, selected).getDays();
            // The day difference uses Joda local dates, so zero means the selection falls on the
            // start's calendar day and nothing changes.
            if (changeInDays == 0) {
                return workContainer.getStartDateTime();
            } else {
                workContainer.setStartDateTime(newStartDateWithOriginTime);

                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(workContainer.getEndDateTime());
                c.add(Calendar.DAY_OF_MONTH, changeInDays);
                workContainer.setEndDateTime(c.getTimeInMillis());

                if (workContainer.isRepeatUntilEnabled()) {
                    c.setTimeInMillis(workContainer.getRepeatUntil());
                    c.add(Calendar.DAY_OF_MONTH, changeInDays);
                    workContainer.setRepeatUntil(c.getTimeInMillis());
                }
                return workContainer.getStartDateTime();
            }
        }
    }

    /**
     * The duration is read before the start changes. A time on another date is first moved onto
     * the original start's date through TimeUtil.correctToTargetDate.
     */
    public long onStartTimeChanged(long timeInMillis) {
        final long workingTime = workContainer.getDuration();
        final long originalStartTime = workContainer.getStartDateTime();

        long newStartTime = WorkTimeUtils.trimSeconds(timeInMillis);
        if (!TimeUtil.isSameDate(newStartTime, originalStartTime)) {
            newStartTime = WorkTimeUtils.trimSeconds(TimeUtil.correctToTargetDate(timeInMillis, originalStartTime));
        }

        if (timeInMillis == 0 || newStartTime == originalStartTime) {
            return workContainer.getStartDateTime();
        } else {
            workContainer.setStartDateTime(newStartTime);
            if (newStartTime > originalStartTime) {
                // new start is later: keep the duration and move the end
                workContainer.onEndTimeChanged(newStartTime + workingTime);
                return workContainer.getStartDateTime();
            } else {
                // new start is earlier than the original start
                // we recalculate workTime
                workContainer.recalculateWorkTime();
                // Moving the start earlier lengthens the entry, so the span cap is checked again
                // here.
                if (workContainer.getDuration() > getMaxEffortSpanInMs()) {
                    workContainer.onWorkTimeChanged(getMaxEffortSpanInMs() - workContainer.getBreakTime());
                }
                return workContainer.getStartDateTime();
            }
        }
    }

    /**
     * A negative break counts as 0. Work plus break stays constant and is compared in whole
     * minutes. If the break is shorter, work becomes the remainder. Otherwise, with 60 minutes
     * total and a 90-minute break, the break becomes 59 minutes and work 1 minute. A total of one
     * minute or less sets the break to 0 and leaves work unchanged.
     */
    public long onBreakTimeChanged(long breakTimeInMillis) {
        if (breakTimeInMillis < 0) {
            breakTimeInMillis = 0;
        }

        long effortTimeInMillis = workContainer.getWorkingTime() + workContainer.getBreakTime();

        if (TimeUtil.toMinutes(breakTimeInMillis) < TimeUtil.toMinutes(effortTimeInMillis)) {
            workContainer.setWorkTime(effortTimeInMillis - breakTimeInMillis);
            workContainer.setBreakTime(breakTimeInMillis);
        } else {
            if (effortTimeInMillis <= DateUtils.MINUTE_IN_MILLIS) {
                workContainer.setBreakTime(0);
            } else {
                workContainer.setBreakTime(effortTimeInMillis - DateUtils.MINUTE_IN_MILLIS);
                workContainer.setWorkTime(DateUtils.MINUTE_IN_MILLIS);
            }
        }

        return workContainer.getBreakTime();
    }

    /**
     * The start is the current moment, seconds included. The end adds the previous duration
     * converted with TimeUtil.toMinutes.
     */
    public void setStartToCurrentDateTime() {
        Calendar calendar = Calendar.getInstance();
        long effortDuration = getWorkContainer().getDuration();
        getWorkContainer().setStartDateTime(calendar.getTimeInMillis());
        calendar.add(Calendar.MINUTE, (int) TimeUtil.toMinutes(effortDuration));
        getWorkContainer().setEndDateTime(calendar.getTimeInMillis());
    }

    public WorkTimeContainer getWorkContainer() {
        return workContainer;
    }

    public void setEndToStartDateTime() {
        // An end equal to the start gives a span of 0 in onEndDateTimeChanged, which sets work
        // time to one minute.
        onEndDateTimeChanged(getWorkContainer().getStartDateTime());
    }

    /**
     * 0 leaves the end unchanged. An end before the start means the picked time belongs to the
     * next day: start 22:00 with a pick of 01:00 gives 01:00 the following day.
     */
    public long onEndDateTimeChanged(long endDateTime) {
        if (endDateTime == 0) {
            return workContainer.getEndDateTime();
        } else {
            // After User picks new date end time value it can be from the next day
            if (endDateTime < workContainer.getStartDateTime()) {
                endDateTime = DateUtilsKt.addDays(new Date(endDateTime), 1).getTime();
            }
            // Checked in order: a span over the cap is clamped to start plus cap, and a span of
            // zero or less gets one minute of work. A span longer than break plus work is
            // accepted, and so is one that leaves at least one minute after the break. Otherwise
            // work becomes one minute: a 30-minute break with a 30.5-minute span falls into that
            // last case.
            long realEffortSpan = WorkTimeUtils.trimSeconds(endDateTime) - WorkTimeUtils.trimSeconds(workContainer.getStartDateTime());
            if (realEffortSpan > getMaxEffortSpanInMs()) {
                workContainer.onEndTimeChanged(workContainer.getStartDateTime() + getMaxEffortSpanInMs());
            } else if (realEffortSpan <= 0) {
                workContainer.onWorkTimeChanged(DateUtils.MINUTE_IN_MILLIS);
            } else if (realEffortSpan > (workContainer.getBreakTime() + workContainer.getWorkingTime())) {
                workContainer.onEndTimeChanged(endDateTime);
            } else if (realEffortSpan - workContainer.getBreakTime() >= DateUtils.MINUTE_IN_MILLIS) {
                workContainer.onEndTimeChanged(endDateTime);
            } else {
                workContainer.onWorkTimeChanged(DateUtils.MINUTE_IN_MILLIS);
            }
            return workContainer.getEndDateTime();
        }
    }

    /**
     * Success means both strings are empty or blank, so RESULT_SUCCESS is built with two nulls and
     * every error result has text.
     */
    static final class Result {

        private static final Result RESULT_SUCCESS = new Result(null, null);
        private final String errorMessage;
        private final String errorTitle;
        private final boolean isSuccessful;

        private Result(String errorTitle, String errorMessage) {
            super();
            this.errorMessage = errorMessage;
            this.errorTitle = errorTitle;
            this.isSuccessful = TextUtils.isEmpty(errorMessage) && StringExtensions.isNullOrBlank(errorTitle);
        }

        boolean isSuccessful() {
            return isSuccessful;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getErrorTitle() {
            return errorTitle;
        }
    }
}
