/*
 * Value holder for continue mode, smartform flag and id.
 */
package com.galderel.android.modules.act.workflow

data class WorkflowStepMode(
    val isContinueMode: Boolean = false,
    val isSmartFormStep: Boolean = false,
    val smartformId: String? = null
)
