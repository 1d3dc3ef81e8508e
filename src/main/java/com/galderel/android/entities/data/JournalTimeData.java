/*
 * Immutable minute totals for effort, work and mileage, with their sum worked out once at
 * construction. The no-argument form gives all zeros.
 */
package com.galderel.android.entities.data;

public class JournalTimeData {
    public final long effortTime;
    public final long workTime;
    public final long mileagesTime;
    public final long totalTime;

    public JournalTimeData() {
        this(0, 0, 0);
    }

    public JournalTimeData(long effortMinutes, long workMinutes, long mileagesMinutes) {
        this.effortTime = effortMinutes;
        this.workTime = workMinutes;
        this.mileagesTime = mileagesMinutes;
        this.totalTime = effortMinutes + workMinutes + mileagesMinutes;
    }
}
