/*
 * Checks the where clause that DTOChecklistInstanceUtils builds for the open checklists of several
 * objects: each id is quoted inside IN and separated by a comma and a space, followed by the
 * closed and deleted conditions.
 */
package com.galderel.android.entities.util

import org.junit.Assert.assertEquals
import org.junit.Test

/** Checklist counts of several assignments: the id list of the where clause. */
class ChecklistInstancePredicateTest {

    @Test
    fun everyIdButTheLastIsFollowedByASeparatorEvenWhenAnIdRepeats() {
        // The id "a" appears twice and is listed twice. Separators go by position, not by value,
        // so only the last "a" has no comma after it.
        assertEquals(
            "objectId IN ('a', 'b', 'a') AND closed = 0 AND isDeleted =0",
            DTOChecklistInstanceUtils.predicateOpenedRelatedObject(listOf("a", "b", "a"))
        )
    }
}
