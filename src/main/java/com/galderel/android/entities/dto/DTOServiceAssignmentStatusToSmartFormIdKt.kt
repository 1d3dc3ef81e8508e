/*
 * Holds the key strings for the workflow step and smartform id fields.
 */
@file:JvmName("DTOServiceAssignmentStatusToSmartFormIdKt")

package com.galderel.android.entities.dto

const val WORKFLOW_STEP_ID = "workflowStepId"
const val SMARTFORM_ID = "smartformId"
