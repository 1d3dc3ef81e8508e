/*
 * Mutable holder for the outcome of binding a new workflow step: old and current statuses with
 * their definitions, effort-booking data and a checkout error type.
 */
package com.galderel.android.modules.act.workflow

import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.utilities.JavaUtils

class BindNewWorkflowStepResult {
    var assignmentId: String? = null
    var effortType: DTOServiceAssignmentStatusDefinition.EffortType? = null
    var canBookEffort: Boolean = false
    var checkoutErrorType: Int = 1

    var currentAssignmentStatus: DTOServiceAssignmentStatus? = null
    var currentAssignmentStatusDefinition: DTOServiceAssignmentStatusDefinition? = null

    var oldAssignmentStatus: DTOServiceAssignmentStatus? = null
    var oldAssignmentStatusDefinition: DTOServiceAssignmentStatusDefinition? = null

    /**
     * Effort can be dispatched only when booking is allowed, the assignment id is non-empty, the
     * old status, old definition and effort type are all set, and the type is not NONE.
     */
    fun canDispatchEffortType(): Boolean =
        canBookEffort && JavaUtils.isNotNullNorEmptyString(assignmentId) &&
                JavaUtils.areNotNull(
                    oldAssignmentStatus,
                    oldAssignmentStatusDefinition,
                    effortType
                ) && effortType != DTOServiceAssignmentStatusDefinition.EffortType.NONE
}
