/*
 * Holds the single app rating condition: an internet connection plus five closed checklists or
 * five closed activities. setup must run first so the counters receive notifications, and reset
 * zeroes both counters after a review.
 */
package com.galderel.android.components.apprating

private const val ACTIVITIES_CLOSED = 5
private const val CHECKLISTS_CLOSED = 5

object AppRating {

    /**
     * Keep all conditions in one place.
     * Complex conditions can be build by composites.
     */
    private val checklistOrActivitiesClosed = ChecklistsOrActivitiesClosed(
            checklistsClosed = ChecklistsClosed(expected = CHECKLISTS_CLOSED),
            activitiesClosed = ActivitiesClosed(expected = ACTIVITIES_CLOSED)
    )

    private val hasInternetConnection = HasInternetConnection()

    fun setup() {
        checklistOrActivitiesClosed.setup()
    }

    /**
     * Short-circuits, so without a connection the counters are not read.
     */
    fun isShowRatingConditionReached(): Boolean = (
            hasInternetConnection.isConditionFulfilled()
            &&  checklistOrActivitiesClosed.isConditionFulfilled()
    )

    fun reset() {
        checklistOrActivitiesClosed.reset()
    }
}
