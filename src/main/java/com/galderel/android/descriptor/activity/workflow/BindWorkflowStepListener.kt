/*
 * Runs the bind of one workflow step for an activity. validateDefinition checks the target step
 * against the workflow-driven checkout and close rules, onValidDefinition creates the step's
 * smartform, and onFinish sends the bound result to the callback. validateDefinition writes the
 * result's checkoutErrorType and onFinish reads it; 1 means the step is not blocked. Every outcome
 * reaches the screen through the Callback interface.
 */
package com.galderel.android.descriptor.activity.workflow

import com.galderel.android.components.GalderelApplication
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.DTOServiceAssignmentStatusDefinitionUtils
import com.galderel.android.entities.util.DTOServiceAssignmentStatusUtils
import com.galderel.android.modules.act.workflow.BindNewWorkflowStepListener
import com.galderel.android.modules.act.workflow.BindNewWorkflowStepResult
import com.galderel.android.utilities.RefreshManager
import com.galderel.extensions.BooleanExtensions
import utilities.Trace

class BindWorkflowStepListener(
    private val skipValidation: Boolean,
    private val definition: DTOServiceAssignmentStatusDefinition,
    private val callback: Callback,
    private val activity: DTOActivity
) : BindNewWorkflowStepListener {

    override fun validateDefinition(definition: DTOServiceAssignmentStatusDefinition, result: BindNewWorkflowStepResult): Boolean {
        // an error type other than 1 means the step is blocked
        var isBlocked = false
        // Checks run only when validation is not skipped and the company has workflow-driven
        // assignments enabled; otherwise this returns false and leaves checkoutErrorType as it
        // was.
        if (!skipValidation && GalderelApplication.getCompanySettings().hasAssignmentWorkflowDrivenEnabled()) {
            if (DTOServiceAssignmentStatusUtils.isCheckoutOrSummaryScreenOrReport(definition)) {
                result.checkoutErrorType = DTOActivityUtils.isWorkflowDrivenCheckoutBlocked(activity)
                if (result.checkoutErrorType != 1) {
                    isBlocked = true
                }
            }
            // This check does not depend on the checkout check, so both may run; the close result
            // is the code left in checkoutErrorType, while isBlocked stays true if either check
            // set it.
            if (DTOServiceAssignmentStatusUtils.isStatusClose(definition)) {
                result.checkoutErrorType = DTOActivityUtils.isWorkflowDrivenCloseBlocked(activity)
                if (result.checkoutErrorType != 1) {
                    isBlocked = true
                }
            }
        }
        return isBlocked
    }

    override fun onValidDefinition(definition: DTOServiceAssignmentStatusDefinition?) {
        // Both branches call onSmartformCreated; a failed creation passes null rather than
        // skipping the call.
        val checklistInstance: DTOChecklistInstance? = DTOServiceAssignmentStatusDefinitionUtils.createSmartFormForWorkflowStep(definition, activity)
        if (checklistInstance != null) {
            Trace.i(TAG, "#onValidDefinition created new smartform instance")
            callback.onSmartformCreated(checklistInstance)
        } else {
            Trace.w(TAG, "#onValidDefinition failed to create smartform instance, resetting linked smartform")
            callback.onSmartformCreated(null)
        }
    }

    override fun onFinish(result: BindNewWorkflowStepResult?) {
        // A null result ends the bind without any callback.
        if (result != null) {
            // With skipValidation the stored code is ignored, so the step binds even when the code
            // is not 1. Example: skipValidation false and checkoutErrorType 3 goes to
            // handleWorkflowStepBlocked(3, definition).
            if (skipValidation || result.checkoutErrorType == 1) {
                callback.onNewWorkflowStepBound(result)
                // Effort dispatch needs a dispatchable effort type and permission to book it,
                // which also depends on the company setting for closed assignments; activity data
                // is marked for refresh before dispatching.
                if (result.canDispatchEffortType() && DTOServiceAssignmentStatusDefinitionUtils.canBookEffort(activity, result.effortType, GalderelApplication.getCompanySettings().isAllowedToChangeWorkflowStepsOnClosedAssignments)) {
                    RefreshManager.getInstance().needRefresh(DTOActivity::class.java)
                    // oldAssignmentStatus is forced non-null, so a result that allows dispatch but
                    // has no old status throws here.
                    callback.dispatchEffortTypes(result.oldAssignmentStatus!!, result.currentAssignmentStatus, result.assignmentId, result.effortType, result.oldAssignmentStatusDefinition)
                } else {
                    // Settings may be null when fetched with false; the null-safe check treats
                    // null as disabled, so no next step is handled.
                    if (BooleanExtensions.isNotNullAndTrue(GalderelApplication.getCompanySettings(false)?.hasAssignmentWorkflowDrivenEnabled()))
                        // currentAssignmentStatusDefinition is forced non-null, and isUserAction
                        // is passed as false.
                        callback.handleNextStep(result.currentAssignmentStatusDefinition!!, false)
                }
            } else {
                // Passes the constructor's definition, not the one given to validateDefinition,
                // along with the blocking code.
                callback.handleWorkflowStepBlocked(result.checkoutErrorType, definition)
            }
        }
    }

    /**
     * Receives each outcome of onValidDefinition and onFinish.
     */
    interface Callback {
        fun onSmartformCreated(smartform: DTOChecklistInstance?)
        fun onNewWorkflowStepBound(result: BindNewWorkflowStepResult)
        fun handleNextStep(
            statusDefinition: DTOServiceAssignmentStatusDefinition,
            isUserAction: Boolean
        )

        fun handleWorkflowStepBlocked(
            checkoutErrorType: Int,
            definition: DTOServiceAssignmentStatusDefinition
        )

        fun dispatchEffortTypes(
            oldAssignmentStatus: DTOServiceAssignmentStatus,
            currentAssignmentStatus: DTOServiceAssignmentStatus?,
            assignmentId: String?,
            effortType: DTOServiceAssignmentStatusDefinition.EffortType?,
            oldAssignmentStatusDefinition: DTOServiceAssignmentStatusDefinition?
        )
    }

    companion object {
        private const val TAG = "BindWorkflowStepListener"
    }
}
