/*
 * Builds the conflict-merge screen for a service assignment status. It has one group with an
 * optional read-only row for the related activity subject and a mergeable row for the workflow
 * step name. The handler it creates, ServiceAssignmentStatusMergeDescriptorHandler, writes the
 * user's pick for that row back into the local clone. Only the name property is declared as
 * manually resolvable, which matches the single merge row.
 */
package com.galderel.android.descriptor.activity

import android.content.Context

import com.galderel.android.components.translation.Language
import com.galderel.android.database.DTOUtil
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.NormalRowDescriptor
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor
import com.galderel.android.descriptor.conflict.data.handler.ObjectDataHandler
import com.galderel.android.descriptor.conflict.data.model.MergeDataBuilder
import com.galderel.android.descriptor.handler.ConflictMergeDescriptorHandler
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.sync.error.DataModificationError
import com.galderel.extensions.isNotNullNorBlank
import com.sap.fsm.R

class ServiceAssignmentStatusMergeDescriptor : ConflictMergeableDescriptor<DTOServiceAssignmentStatus>() {

    override fun createMergeGroupViewDescriptors(): ArrayList<GroupViewDescriptor> {
        // getTaskDescriptor may return null, so the group can hold only the definition row.
        return arrayListOf(createGroupViewDescriptor(getTaskDescriptor(), getDefinitionDescriptor()))
    }

    override fun instantiateDescriptorHandler(
            context: Context,
            actionsListener: DescriptorDefaultHandler.OnRowActionHandlerListener,
            syncError: DataModificationError,
            conflictMergeCallback: ConflictMergeDescriptorHandler.ConflictMergeCallback,
    ): ConflictMergeDescriptorHandler {
        return ServiceAssignmentStatusMergeDescriptorHandler(context, actionsListener, syncError)
                .setCallback(conflictMergeCallback)
    }

    private fun getTaskDescriptor(): BaseRowDescriptor? {
        // The activity row is added only when the object type matches the DTOActivity name,
        // compared case-insensitively. For example, "activity" would match a DTO name of
        // "Activity".
        if (DTOUtil.getDTOName(DTOActivity::class.java).equals(cloneCopyOfLocalObject.objectType,
                        ignoreCase = true)) {
            // The DTOActivity is built from the clone's objectId alone, and its subject decides
            // whether the row is shown.
            val dtoActivity = DTOActivity(cloneCopyOfLocalObject.objectId)
            val subject = dtoActivity.subject

            // A null, empty or whitespace-only subject leaves out the activity row.
            if (subject.isNotNullNorBlank) {
                return NormalRowDescriptor(Language.trans(R.string.CreateActivity_Activity_L),
                        subject).apply { id = R.id.serviceAssignmentStatusMergeTask }
            }
        }
        return null
    }

    private fun getDefinitionDescriptor(): BaseRowDescriptor {
        // Cloud, local and clone names feed the merge row, and the user's pick arrives in the
        // handler under the serviceAssignmentStatusMergeDefinition id as a
        // DTOServiceAssignmentStatusDefinition.
        return MergeDataBuilder().setProperty("name")
                .setCloudValue(cloudObj.name)
                .setLocalValue(localObj.name)
                .setLocalCloneValue(cloneCopyOfLocalObject.name)
                .setFieldTitle(R.string.ServiceAssignment_WorkflowStep)
                .setRowId(R.id.serviceAssignmentStatusMergeDefinition)
                .setObjectClass(DTOServiceAssignmentStatusDefinition::class.java)
                .build()
                .let { ObjectDataHandler(it) }
                .let { createDefaultObjectDescriptor(it) }
    }

    /**
     * This must list the same property that the handler passes to onConflictFixed, which is
     * "name".
     */
    override fun getManuallyResolvableProperties(): Array<String> = arrayOf("name")
}
