/*
 * Callbacks for binding a new workflow step: validation and the valid-definition notice run on a
 * worker thread, and the final result is delivered on the UI thread.
 */
package com.galderel.android.modules.act.workflow

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread

import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition

interface BindNewWorkflowStepListener {
    @WorkerThread
    fun validateDefinition(
        definition: DTOServiceAssignmentStatusDefinition, result: BindNewWorkflowStepResult
    ): Boolean

    @WorkerThread
    fun onValidDefinition(definition: DTOServiceAssignmentStatusDefinition?)

    @UiThread
    fun onFinish(result: BindNewWorkflowStepResult?)
}
