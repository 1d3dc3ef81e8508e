/*
 * List-loading parameters combining effort, work-time and mileage queries with a start-of-day
 * timestamp. The effort query also serves as the inherited query, so the parent tag and equality
 * see it. equals, hashCode and toString are overridden to cover every extra field.
 */
package com.galderel.android.async.lists;

public class JournalLoadingData extends ListLoadingData {
    public final String workTimeQuery;
    public final String effortQuery;
    public final String mileageQuery;
    public final long currentDayStart;

    public JournalLoadingData(String effortQuery, String workTimeQuery, String mileageQuery, long currentDayStart) {
        // The effort query is passed up as the main query and also kept in effortQuery, so both
        // fields always hold the same string.
        super(effortQuery);
        this.workTimeQuery = workTimeQuery;
        this.effortQuery = effortQuery;
        this.mileageQuery = mileageQuery;
        this.currentDayStart = currentDayStart;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JournalLoadingData)) return false;
        if (!super.equals(o)) return false;

        JournalLoadingData that = (JournalLoadingData) o;

        // Cheapest field first: the long comparison avoids string checks when the days differ.
        if (currentDayStart != that.currentDayStart) return false;
        if (workTimeQuery != null ? !workTimeQuery.equals(that.workTimeQuery) : that.workTimeQuery != null)
            return false;
        if (effortQuery != null ? !effortQuery.equals(that.effortQuery) : that.effortQuery != null)
            return false;
        return mileageQuery != null ? mileageQuery.equals(that.mileageQuery) : that.mileageQuery == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (workTimeQuery != null ? workTimeQuery.hashCode() : 0);
        result = 31 * result + (effortQuery != null ? effortQuery.hashCode() : 0);
        result = 31 * result + (mileageQuery != null ? mileageQuery.hashCode() : 0);
        // Folds the 64-bit day start into an int by XOR-ing its high and low halves, the same
        // result Long.hashCode gives.
        result = 31 * result + (int) (currentDayStart ^ (currentDayStart >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Unlike the parent, omits labels, the count query and the day start: effort "e", no work
        // time, mileage "m" gives "e__m".
        return (effortQuery == null ? "" : effortQuery) + "_" +
                (workTimeQuery == null ? "" : workTimeQuery) + "_" +
                (mileageQuery == null ? "" : mileageQuery);
    }
}
