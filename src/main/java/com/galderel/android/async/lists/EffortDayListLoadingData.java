/*
 * List-loading parameters holding the main query plus a second work-time query, with value
 * equality, hashing and string form extended to cover both.
 */
package com.galderel.android.async.lists;

public class EffortDayListLoadingData extends ListLoadingData {
    public final String workTimeQuery;

    public EffortDayListLoadingData(String query, String workTimeQuery) {
        super(query);
        this.workTimeQuery = workTimeQuery;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EffortDayListLoadingData)) return false;
        // super.equals checks query and customCountQuery first, so two instances match only when
        // all three strings match, two nulls counting as equal.
        if (!super.equals(o)) return false;

        EffortDayListLoadingData that = (EffortDayListLoadingData) o;

        return workTimeQuery != null ? workTimeQuery.equals(that.workTimeQuery) : that.workTimeQuery == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the work-time hash into the parent's with the usual 31 multiplier; a null
        // work-time query adds 0.
        result = 31 * result + (workTimeQuery != null ? workTimeQuery.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Appends the work-time query to the parent string, a null one as empty: query "q" with no
        // count or work-time query gives "Query: [q], Count query: [null]_".
        return super.toString() + '_' + (workTimeQuery == null ? "" : workTimeQuery);
    }
}
