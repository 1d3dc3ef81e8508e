/*
 * Converts a calendar edited through date and time pickers into the text stored for a date input
 * element. setDate and setTime each change only their own fields of the same calendar, so the two
 * picks can happen in either order and still combine into one instant. prepareInstanceValue then
 * formats that instant according to the element type, using flags that tell which picks have been
 * made.
 */
package com.galderel.android.utilities.widgets.checklist;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.checklist.element.DateInputChecklistElement;
import com.galderel.android.utilities.TimeUtil;

import java.util.Calendar;

/**
 * Builds the stored value of a date input element from the picked calendar, in the form its type
 * keeps: "yyyy-MM-dd" for a date, "HH:mm" for a time and ISO 8601 with the device offset for a
 * date and time.
 */
public final class DateInputElementUtils {

    private DateInputElementUtils() {
        // Prevent instantiation of de facto static class.
    }

    /**
     * The value to store, or null while the parts the type needs are not picked yet (a date
     * needs the date, a time the time, a date and time both).
     */
    @Nullable
    public static String prepareInstanceValue(@NonNull Calendar calendar, @Nullable String type, boolean dateSet, boolean timeSet) {
        // All three formats read this same instant; the type only decides which part of it is
        // kept.
        long millis = calendar.getTimeInMillis();
        if (DateInputChecklistElement.TYPE_VALUE_DATE.equals(type)) {
            return dateSet ? TimeUtil.toDateStringFromLong(millis) : null;
        } else if (DateInputChecklistElement.TYPE_VALUE_TIME.equals(type)) {
            return timeSet ? TimeUtil.toSimpleTimeString(millis) : null;
        }
        // Any other type, null included, is handled as date and time and needs both flags to be
        // set.
        return dateSet && timeSet ? TimeUtil.toISO8601String(millis) : null;
    }

    /**
     * Sets the day, keeping the time of day.
     */
    public static void setDate(@NonNull Calendar calendar, int year, int month, int dayOfMonth) {
        // The month must be zero-based (0 is January), following java.util.Calendar; the hour,
        // minute and second fields are not touched.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }

    /**
     * Sets the time of day to the minute, keeping the day; seconds and milliseconds become 0.
     */
    public static void setTime(@NonNull Calendar calendar, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // Zeroing seconds and milliseconds keeps the instant on a whole minute, so picking the
        // same time twice gives the same ISO text.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
