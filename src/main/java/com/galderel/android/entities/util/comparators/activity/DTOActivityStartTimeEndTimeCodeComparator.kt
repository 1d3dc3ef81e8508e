/*
 * Sorts activities by start date-time, then end date-time, then code, each key consulted only when
 * the keys before it tie.
 */
package com.galderel.android.entities.util.comparators.activity

import com.galderel.android.entities.dto.DTOActivity

class DTOActivityStartTimeEndTimeCodeComparator : Comparator<DTOActivity> {
    
    // Null activities and null codes are ordered after non-null ones
    override fun compare(left: DTOActivity?, right: DTOActivity?): Int {
        if (left == null && right == null) {
            return 0
        }
        if (left == null) {
            return 1
        }
        if (right == null) {
            return -1
        }
        // Unequal starts return at once; equal starts fall through to the end times.
        var result = left.startDateTime.compareTo(right.startDateTime)
        if (result != 0) {
            return result
        }
        result = left.endDateTime.compareTo(right.endDateTime)
        if (result != 0) {
            return result
        }
        val code1 = left.code
        val code2 = right.code
        // Two null codes count as equal, so otherwise matching activities tie.
        if (code1 == null && code2 == null) {
            return 0
        }
        if (code1 == null) {
            return 1
        }
        // When both codes are present, their own natural ordering settles the result.
        return if (code2 == null) {
            -1
        } else code1.compareTo(code2)
    }
}
