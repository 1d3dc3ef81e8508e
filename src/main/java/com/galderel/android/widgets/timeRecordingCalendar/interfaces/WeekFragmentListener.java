package com.galderel.android.widgets.timeRecordingCalendar.interfaces;

/**
 * The holder of the week pages, which keeps the hour column and all pages at one scroll position
 * and row height.
 */
public interface WeekFragmentListener {

    void scrollTo(int positionY);

    /**
     * Height above the first hour row, so the hour labels line up with the rows.
     */
    void updateHoursTopMargin(int margin);

    int getCurrentScrollY();

    void updateRowHeight(int rowHeight);

    int getFullFragmentHeight();
}
