/*
 * Host-side contract for WorkflowStepsManager. It supplies the blocked check and confirmation
 * dialog used before a step is bound, and receives the routing outcome of handleNextStep. It also
 * gets the bind, smartform and effort-type events forwarded from BindWorkflowStepListener, and its
 * refresh-listener methods are registered alongside the manager's own.
 */
package com.galderel.android.descriptor.activity.workflow

import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition.EffortType
import com.galderel.android.modules.act.workflow.BindNewWorkflowStepResult
import com.galderel.android.modules.act.workflow.OnWorkflowStepsRefreshListener
import com.galderel.android.widgets.TwoButtonsView

interface WorkflowStepsManagerCallback : OnWorkflowStepsRefreshListener,
    WorkflowStepBlockedCallback {

    /**
     * Always gates step clicks; gates continue only when the feature flag is on.
     */
    fun isWorkflowStepNotBlocked(): Boolean
    fun showStepConfirmationDialog(
        definition: DTOServiceAssignmentStatusDefinition,
        createWFSConfirmationDialogListener: TwoButtonsView.TwoButtonsViewListener
    )

    fun onUnsupportedStep(screenType: String?)

    fun onExternalAppRequested(definition: DTOServiceAssignmentStatusDefinition)

    /**
     * screenType is "Checkout" or one of SEPARATE_WFS_SCREENS_SUPPORTED; isUserAction is false
     * when routing comes from handleCurrentStepAfterObjectCreation.
     */
    fun goToScreen(screenType: String, isUserAction: Boolean)

    fun dispatchEffortTypes(
        oldAssignmentStatus: DTOServiceAssignmentStatus,
        currentAssignmentStatus: DTOServiceAssignmentStatus?,
        assignmentId: String?,
        effortType: EffortType?,
        oldAssignmentStatusDefinition: DTOServiceAssignmentStatusDefinition?
    )

    fun onSmartformCreated(smartform: DTOChecklistInstance?)
    fun onNewWorkflowStepBound(result: BindNewWorkflowStepResult)
    fun closeActivity(isUserAction: Boolean)
    /**
     * Called during initialize with the newly loaded, possibly null, status; returning true
     * triggers an automatic continue.
     */
    fun isRedirectionOnStartEnabled(currentStatus: DTOServiceAssignmentStatusDefinition?): Boolean
}
