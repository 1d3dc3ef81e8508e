package com.galderel.android.home.compact

import android.text.TextUtils
import com.galderel.android.entities.util.getBaseFilter
import com.galderel.android.modules.filter.BaseFilterEntity

private const val CREATE_ACTIVITY_CODE = 1
private const val LAST_SELECTED_DATE_KEY = "CompactActivitiesFragment_last_selected_date"
private const val PREFETCH_DISTANCE_MULTIPLIER = 1

// Restricts the base filter to the given day range; a zero bound leaves it unrestricted
internal fun getCompactActivitiesQueryFilter(
    minDay: Long,
    maxDay: Long
): String {
    val builder = StringBuilder(getBaseFilter())
    // Both bounds must be non-zero to add the range; if either is zero the base filter is returned
    // unchanged, with no one-sided bound.
    if (minDay != 0L && maxDay != 0L) {
        builder.append(
            String.format(
                " AND %1\$s BETWEEN %2\$s AND %3\$s  ",
                "day",
                minDay.toString(),
                maxDay.toString()
            )
        )
    }
    return builder.toString()
}

/**
 * Orders by day ascending when no filter is given; otherwise day uses the filter's sort type name,
 * e.g. "day DESC".
 */
internal fun getCompactActivitiesSortString(filter: BaseFilterEntity?): String {
    val orderString: String
    if (filter == null) {
        orderString = String.format(
            "%1\$s asc",
            "day"
        )
    } else {
        val sortValue = filter.sortType
        val sortResultStmt: String = filter.sortResultStmt
        orderString = String.format(
            "%1\$s %2\$s",
            "day",
            sortValue.name
        )
        // The filter's extra sort statement is appended only when non-empty, so day always stays
        // the primary key.
        if (!TextUtils.isEmpty(sortResultStmt)) {
            return "$orderString, $sortResultStmt"
        }
    }
    return orderString
}
