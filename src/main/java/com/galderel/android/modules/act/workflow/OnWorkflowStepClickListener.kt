/*
 * Functional interface, usable as a lambda, that receives the clicked step definition, which may
 * be null.
 */
package com.galderel.android.modules.act.workflow

import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition

fun interface OnWorkflowStepClickListener {
    fun onClick(definition: DTOServiceAssignmentStatusDefinition?)
}
