package com.galderel.android.home

/**
 * Data class Event being designed to be triggered by a fragment
 * when a step on a workflow is already completed
 */
data class WorkflowStepCompletedEvent(val requestCode: Int) {
}
