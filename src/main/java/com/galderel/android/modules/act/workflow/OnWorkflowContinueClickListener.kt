/*
 * Single-method listener for a click on the workflow's continue control.
 */
package com.galderel.android.modules.act.workflow

interface OnWorkflowContinueClickListener {
    fun onContinueClick()
}
