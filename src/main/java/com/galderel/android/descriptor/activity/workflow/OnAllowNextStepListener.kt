package com.galderel.android.descriptor.activity.workflow

/**
 * Interface to notify when the necessary to validate the next step has been fulfilled.
 */
fun interface OnAllowNextStepListener {
    /**
     * Called once the requirements for moving to the next step are met.
     */
    fun onAllowNextStep()
}
