package com.galderel.android.modules.act.workflow

/**
 * Shared tag and request code for the workflow step screens.
 */
const val ACTIVITY_NOT_SYNCED_TAG = "activityNotSynced"
const val CHECKLIST_FROM_WORKFLOW_STEP_REQUEST_CODE = 4099
