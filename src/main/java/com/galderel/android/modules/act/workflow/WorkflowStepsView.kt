/*
 * Declares what a workflow-steps view must offer: it takes an assignment, exposes overflowed
 * status definitions, hands refresh, step-click and continue-click events to listeners, and binds
 * a new step.
 */
package com.galderel.android.modules.act.workflow

import android.location.Location

import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition

interface WorkflowStepsView {

    var isVisible: Boolean

    val overflowedSteps: List<DTOServiceAssignmentStatusDefinition>

    fun setAssignment(assignment: DTOActivity)

    fun setContinueMode(enabled: Boolean)

    /**
     * The parameter is a Set, so listeners that are equal collapse into one entry.
     */
    fun setOnWorkflowStepsRefreshListeners(listeners: Set<OnWorkflowStepsRefreshListener>)

    fun setOnWorkflowStepClickListener(listener: OnWorkflowStepClickListener)

    fun setOnWorkflowContinueClickListener(listener: OnWorkflowContinueClickListener)

    /**
     * Location may be null, so a step can be bound without a position.
     */
    fun bindNewWorkflowStep(definition: DTOServiceAssignmentStatusDefinition, bindWorkflowStepListener: BindNewWorkflowStepListener, location: Location?)

    fun refresh()
}
