/*
 * User actions that can trigger a background sync, each enabled by its own company setting.
 */
package com.galderel.android.sync.backgroundSync

enum class UserActionToTriggerSynchronisation {
    CLOSE_ACTIVITY,
    CLOSE_SERVICECALL,
    HANDOVER_OR_TAKE,
    CLOSE_SMARTFORM,
    WORKFLOW_STEP_COMPLETED
}
