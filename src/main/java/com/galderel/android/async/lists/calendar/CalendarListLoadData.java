/*
 * List-loading parameters for a calendar view: the query plus the item class and the date shown,
 * all taking part in equality and hashing.
 */
package com.galderel.android.async.lists.calendar;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.database.itf.Persistent;

import java.util.Date;

public class CalendarListLoadData<T extends Persistent> extends ListLoadingData {
    public final Class<T> itemClass;
    public final Date date;

    public CalendarListLoadData(String query, Class<T> itemClass, Date date) {
        super(query);
        this.itemClass = itemClass;
        this.date = date;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CalendarListLoadData)) return false;
        // The parent check covers query and customCountQuery; instances then match only if item
        // class and date also match, two nulls counting as equal.
        if (!super.equals(o)) return false;

        CalendarListLoadData<?> that = (CalendarListLoadData<?>) o;

        if (itemClass != null ? !itemClass.equals(that.itemClass) : that.itemClass != null)
            return false;
        return date != null ? date.equals(that.date) : that.date == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (itemClass != null ? itemClass.hashCode() : 0);
        // Date.hashCode derives from the millisecond value, so equal dates hash alike.
        result = 31 * result + (date != null ? date.hashCode() : 0);
        return result;
    }
}
