/*
 * Applies the workflow-step pick from the service assignment status merge screen to the clone of
 * the local object. Other rows fall through to ConflictMergeDescriptorHandler. The result tells
 * the caller whether data changed or a reload was requested.
 */
package com.galderel.android.descriptor.activity

import android.content.Context
import android.content.Intent

import com.galderel.android.descriptor.handler.ConflictMergeDescriptorHandler
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.sync.error.DataModificationError
import com.sap.fsm.R

open class ServiceAssignmentStatusMergeDescriptorHandler(
        context: Context,
        actionsListener: DescriptorDefaultHandler.OnRowActionHandlerListener,
        syncError: DataModificationError,
) : ConflictMergeDescriptorHandler(context, actionsListener, syncError) {

    override fun onFieldValueChanged(targetViewId: Int,
                                     data: Intent?,
                                     userInfo: UserInfo?,
                                     shouldReload: Boolean): Boolean {
        // The cast throws ClassCastException if the clone is not a DTOServiceAssignmentStatus.
        val dataChanged = when (val activity = reflectObject.cloneCopyOfLocalObject as DTOServiceAssignmentStatus) {
            else -> when (targetViewId) {
                R.id.serviceAssignmentStatusMergeDefinition -> {
                    // The chosen definition is read from the first value of the first bind
                    // argument, and it is null when nothing was passed.
                    val definition = getBindArgs(userInfo)?.get(0)?.values?.get(0) as DTOServiceAssignmentStatusDefinition?
                    if (definition != null) {
                        // The name, definition link and text are copied together, so the three
                        // fields all reflect the same definition.
                        activity.name = definition.originalName
                        activity.serviceAssignmentStatusDefinition = definition
                        activity.text = definition.text

                        // The "name" conflict is marked fixed only when a definition was supplied.
                        onConflictFixed("name")
                    }
                    // This branch reports a change even when the definition was null and nothing
                    // was written.
                    true
                }
                else -> super.onFieldValueChanged(targetViewId, data, userInfo, shouldReload)
            }
        }
        // The method returns true if either the row reported a change or the caller requested a
        // reload.
        return dataChanged || shouldReload
    }
}
