/*
 * Holds start, end, break and working time in milliseconds and keeps them consistent through its
 * change methods. onWorkTimeChanged moves the end, while onEndTimeChanged and recalculateWorkTime
 * derive the working time. The plain setters change one field only, so after setStartDateTime,
 * setEndDateTime or setBreakTime the caller must recompute with one of those methods. Negative
 * working and break times are clamped to 0.
 */
package com.galderel.android.picker.workTime;

import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.galderel.android.entities.data.ITimeRunnable;

/**
 * The times of a work time, effort or travel while they are edited: start, end, break and the
 * working time between them (end = start + working time + break), and the optional repetition
 * end. WorkTimeValidator changes them consistently; the object takes them back with
 * retrieveWorkTime (merge).
 */
public final class WorkTimeContainer {

    private long startDateTime;
    private long endDateTime;
    private long breakTime;
    private long workTime;
    private long repeatUntil;
    private boolean repeatUntilEnabled;

    /**
     * The times of a work time or effort; its break is given in minutes.
     */
    public WorkTimeContainer(@NonNull ITimeRunnable runnable) {
        this.startDateTime = runnable.getStartDateTime();
        this.endDateTime = runnable.getEndDateTime();
        // 30 minutes become 1,800,000 ms.
        this.breakTime = runnable.getBreakInMinutes() * DateUtils.MINUTE_IN_MILLIS;
        // 8:00 to 17:00 with a 30 minute break gives 8.5 hours. An end earlier than start plus
        // break gives 0.
        this.workTime = Math.max(0L, endDateTime - startDateTime - breakTime);
        this.repeatUntil = runnable.getRepeatUntil();
        // A repeat end of 0 or less means no repetition.
        this.repeatUntilEnabled = repeatUntil > 0;
    }

    /**
     * Times without a break entry (travel): whatever of the span is not working time is break.
     */
    public WorkTimeContainer(long startDateTime, long endDateTime, long workTime) {
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.workTime = Math.max(0L, workTime);
        // 9:00 to 11:00 with 1.5 hours of travel gives a 30 minute break. Repetition stays off,
        // with no end set.
        this.breakTime = Math.max(0L, endDateTime - startDateTime - this.workTime);
    }

    public long getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(long startDateTime) {
        this.startDateTime = startDateTime;
    }

    public long getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(long endDateTime) {
        this.endDateTime = endDateTime;
    }

    /**
     * The break in milliseconds.
     */
    public long getBreakTime() {
        return breakTime;
    }

    public void setBreakTime(long breakTime) {
        this.breakTime = Math.max(0L, breakTime);
    }

    /**
     * The working time in milliseconds: the span without the break.
     */
    public long getWorkingTime() {
        return workTime;
    }

    public void setWorkTime(long workTime) {
        this.workTime = Math.max(0L, workTime);
    }

    /**
     * The whole span from start to end, break included.
     */
    public long getDuration() {
        // Not clamped: the result is negative when the end lies before the start.
        return endDateTime - startDateTime;
    }

    /**
     * A new working time moves the end; start and break stay.
     */
    public void onWorkTimeChanged(long workTime) {
        this.workTime = Math.max(0L, workTime);
        // Start 8:00, 8 hours of work and a 1 hour break put the end at 17:00.
        this.endDateTime = startDateTime + this.workTime + breakTime;
    }

    /**
     * A new end changes the working time; start and break stay.
     */
    public void onEndTimeChanged(long endDateTime) {
        this.endDateTime = endDateTime;
        // If the new end leaves no time after the break, working time becomes 0 while the end is
        // kept as given.
        recalculateWorkTime();
    }

    /**
     * The working time again from start, end and break.
     */
    public void recalculateWorkTime() {
        this.workTime = Math.max(0L, endDateTime - startDateTime - breakTime);
    }

    public long getRepeatUntil() {
        return repeatUntil;
    }

    public void setRepeatUntil(long repeatUntil) {
        this.repeatUntil = repeatUntil;
    }

    public boolean isRepeatUntilEnabled() {
        return repeatUntilEnabled;
    }

    /**
     * Turning the repetition on repeats until the next day by default; turning it off clears the
     * repetition end.
     */
    public void setRepeatUntilEnabled(boolean repeatUntilEnabled) {
        this.repeatUntilEnabled = repeatUntilEnabled;
        if (!repeatUntilEnabled) {
            repeatUntil = 0L;
        } else if (repeatUntil <= startDateTime) {
            repeatUntil = startDateTime + DateUtils.DAY_IN_MILLIS;
        }
    }

    /**
     * Writes the times back into the object, which is returned.
     */
    @NonNull
    public ITimeRunnable merge(@NonNull ITimeRunnable item) {
        // The item reads the times through retrieveWorkTime.
        item.retrieveWorkTime(this);
        return item;
    }
}
