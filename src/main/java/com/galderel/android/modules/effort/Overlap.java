/*
 * Immutable pair of start and end timestamps, held as longs, describing one overlapping time range
 * that the alert dialogs report.
 */
package com.galderel.android.modules.effort;

final class Overlap
{
    private final long startDateTime;
    private final long endDateTime;

    Overlap(long startDateTime, long endDateTime)
    {
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
    }

    long getEndDateTime()
    {
        return endDateTime;
    }

    long getStartDateTime()
    {
        return startDateTime;
    }
}
