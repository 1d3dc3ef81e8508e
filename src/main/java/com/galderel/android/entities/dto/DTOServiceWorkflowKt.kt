/*
 * Key strings read and written by DTOServiceWorkflow's stream methods, one for each synced
 * property.
 */
@file:JvmName("DTOServiceWorkflowKt")

package com.galderel.android.entities.dto

const val DTOServiceWorkflow_CODE = "code"
const val DTOServiceWorkflow_DEFAULTSERVICEWORKFLOW = "defaultServiceWorkflow"
const val DTOServiceWorkflow_SERVICEASSIGNMENTSTATUSDEFINITIONS = "serviceAssignmentStatusDefinitions"
