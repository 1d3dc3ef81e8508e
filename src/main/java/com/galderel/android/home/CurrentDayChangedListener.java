package com.galderel.android.home;

/**
 * Receives day changes from the calendar or timeline.
 */
public interface CurrentDayChangedListener {

    /**
     * Update the current day displayed in the calendar
     *
     * @param currentDayInMillis time in milliseconds of the day which needs to be updated
     * @param needsRefresh       boolean value to indicate if the timeline list needs to be updated.
     * @param executeSync        boolean value to indicate if a sync needs to be done before updating the timeline.
     */
    void updateCurrentDay(long currentDayInMillis, boolean needsRefresh, boolean executeSync);
}
