package com.galderel.android.components.apprating

/**
 * user should rate the app when he has done enougth checklists or activities use cases
 * without any crash in between.
 */
class ChecklistsOrActivitiesClosed(
        private val checklistsClosed: ChecklistsClosed,
        private val activitiesClosed: ActivitiesClosed
) : IAppRatingConditionProvider {

    override fun setup() {
        checklistsClosed.setup()
        activitiesClosed.setup()
    }

    /**
     * Either counter reaching its threshold is enough.
     */
    override fun isConditionFulfilled(): Boolean = (
            checklistsClosed.isConditionFulfilled()
            || activitiesClosed.isConditionFulfilled()
    )

    /**
     * Sets the stored values directly; no notification is posted.
     */
    fun reset() {
        checklistsClosed.value =  0
        activitiesClosed.value = 0
    }
}
