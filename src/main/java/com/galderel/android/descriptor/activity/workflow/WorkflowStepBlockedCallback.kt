package com.galderel.android.descriptor.activity.workflow

/**
 * Interface to notify when the next step is blocked due to any given reason (check [checkoutErrorType], for more information).
 */
interface WorkflowStepBlockedCallback {
    /**
     * The listener is passed so the handler can let the step go ahead once the block is resolved.
     */
    fun handleWorkflowStepBlocked(checkoutErrorType: Int, allowCheckoutCallback: OnAllowNextStepListener)
}
