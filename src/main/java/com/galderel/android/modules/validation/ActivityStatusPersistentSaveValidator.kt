/*
 * Stops the save of an assignment activity that is moving into the closed status while its
 * workflow blocks the close step. validate compares the status given at construction with the
 * status on the DTO. When the close is blocked, it hands a continuation to the callback and
 * returns false; approval then resumes the save through the save callback.
 */
package com.galderel.android.modules.validation

import com.galderel.android.descriptor.activity.workflow.OnAllowNextStepListener
import com.galderel.android.descriptor.activity.workflow.WorkflowStepBlockedCallback
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.DTOActivityUtils.ActivityStatusType

/**
 * A validator that handles the blocking flow of closing an assignment (activity).
 */
class ActivityStatusPersistentSaveValidator(private val status: String?, private val callback: WorkflowStepBlockedCallback) :
    PersistentSaveValidator<DTOActivity>() {

    override fun validate(dtoToSave: DTOActivity, saveCallback: PersistentSaveValidatorCallback): Boolean {
        // True only for assignments whose constructor status is not closed while the DTO is
        // closed. For example, open then closed gives true, and closed then closed gives false.
        val isClosingAssignment = dtoToSave.isTypeAssignment &&
                !ActivityStatusType.CLOSED.isSameAs(status) &&
                ActivityStatusType.CLOSED.isSameAs(dtoToSave.status)

        if (isClosingAssignment) {
            /** Blocking the current close step while the assignment's workflow doesn't allow it. */
            val reason = DTOActivityUtils.isWorkflowDrivenCloseBlocked(dtoToSave)
            // 1 means nothing blocks the workflow step
            if (reason != 1) {
                // Runs once the step is allowed: it marks this validator as validated and asks the
                // save process to try again.
                callback.handleWorkflowStepBlocked(reason, object : OnAllowNextStepListener {
                    override fun onAllowNextStep() {
                        isValidated = true
                        saveCallback.trySaveAgain()
                    }
                })

                // The current save halts here and resumes only through the listener above.
                return false
            }
        }

        // Non-closing saves, and closes with nothing blocking, pass at once.
        isValidated = true
        return true
    }
}
