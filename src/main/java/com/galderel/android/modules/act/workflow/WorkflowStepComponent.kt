package com.galderel.android.modules.act.workflow

private const val TAG = "WorkflowStepComponent"

/**
 * The two request codes differ so their activity results can be told apart.
 */
const val CREATE_EFFORT_REQUEST_CODE = 7254

private const val WORK_ITEM_REQUEST_CODE = 7255
