/*
 * Holds the id of the last workflow step component interacted with, so a later check can tell
 * whether a given component was that one; reset clears it.
 */
package com.galderel.android.home.timeline

import com.galderel.android.modules.act.workflow.WorkflowStepComponent
import com.galderel.extensions.isNotNullOrEmpty

object TimelineWorkflowStepInteractionTracker {
    private var lastInteractionId: String? = null

    fun setLastInteractionWith(workflowStepComponent: WorkflowStepComponent) {
        lastInteractionId = workflowStepComponent.id
    }

    fun reset() {
        lastInteractionId = null
    }

    fun wasLastInteractedWith(workflowStepComponent: WorkflowStepComponent): Boolean {
        // A null or empty stored id never matches.
        return lastInteractionId.isNotNullOrEmpty() && lastInteractionId == workflowStepComponent.id
    }
}
