package com.galderel.android.entities.util

import androidx.annotation.WorkerThread
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition

/**
 * The definition linked to the status, or else the first one with the status' name (in the
 * activity's workflow when the status belongs to an activity).
 */
@WorkerThread
fun getStatusAssignmentDefinitionFromStatus(status: DTOServiceAssignmentStatus): DTOServiceAssignmentStatusDefinition? =
    DTOServiceAssignmentStatusDefinitionUtils.getStatusAssignmentDefinitionFromStatus(status)

/**
 * A non-custom step naming a smart form category and template, with screen type CHECKLIST.
 */
fun DTOServiceAssignmentStatusDefinition.isSmartFormStep(): Boolean =
    DTOServiceAssignmentStatusDefinitionUtils.isSmartFormStep(this)
