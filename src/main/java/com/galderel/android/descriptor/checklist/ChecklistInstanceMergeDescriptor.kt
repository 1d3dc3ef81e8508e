/*
 * Builds the conflict-merge screen for a checklist instance whose local and cloud copies disagree,
 * and prepares the editable clone of the local copy. Five rows (responsible person, description,
 * language, mandatory, content) are each built from a MergeData that holds the cloud, local and
 * clone values of one property, plus a title and a row id. The row id is what
 * ChecklistInstanceMergeDescriptorHandler switches on when the user picks a value. When a sync
 * error is set, version and checklistId are copied from the cloud. If the templates differ,
 * template and content are also copied from the cloud before any row is shown.
 */
package com.galderel.android.descriptor.checklist

import android.content.Context
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor
import com.galderel.android.descriptor.conflict.data.handler.MergeBooleanDataHandler
import com.galderel.android.descriptor.conflict.data.handler.MergeTextDataHandler
import com.galderel.android.descriptor.conflict.data.handler.ObjectDataHandler
import com.galderel.android.descriptor.conflict.data.model.MergeData
import com.galderel.android.descriptor.conflict.data.model.MergeDataBuilder
import com.galderel.android.descriptor.handler.ConflictMergeDescriptorHandler
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOChecklistTemplate
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dtoData.DTOChecklistInstanceData
import com.galderel.android.entities.sync.error.DataModificationError
import com.galderel.android.entities.util.translations.updateDtoWithTranslations
import com.sap.fsm.R

/**
 * Merge descriptor whose cloudObj, localObj and cloneCopyOfLocalObject are the three versions of
 * the same checklist instance that every row reads from.
 */
class ChecklistInstanceMergeDescriptor : ConflictMergeableDescriptor<DTOChecklistInstance>() {
    /**
     * Creates the handler for this screen's sync error and attaches the callback before returning
     * it, so the handler can report user choices back to the merge flow.
     */
    public override fun instantiateDescriptorHandler(
        context: Context,
        actionsListener: DescriptorDefaultHandler.OnRowActionHandlerListener,
        syncError: DataModificationError,
        conflictMergeCallback: ConflictMergeDescriptorHandler.ConflictMergeCallback
    ): ConflictMergeDescriptorHandler {
        val descriptorHandler: ConflictMergeDescriptorHandler =
            ChecklistInstanceMergeDescriptorHandler(context, actionsListener, syncError)
        descriptorHandler.setCallback(conflictMergeCallback)
        return descriptorHandler
    }

    /**
     * All five rows go into a single group, in this order: responsible person, notes, language,
     * mandatory, content.
     */
    override fun createMergeGroupViewDescriptors(): ArrayList<GroupViewDescriptor> {
        return arrayListOf(
            createGroupViewDescriptor(
                responsiblePersonDescriptor, notesDescriptor,
                languageDescriptor, mandatoryDescriptor, contentDescriptor
            )
        )
    }

    /**
     * {@inheritDoc}
     *
     * @return the title of the screen.
     */
    public override fun getTitle(): String? {
        // The title is the template's detail description of the local object, or null if either
        // the local object or its template is missing.
        val checklistInstanceData: DTOChecklistInstanceData? = localObj
        return checklistInstanceData?.template?.fetchDetailDescribe()
    }

    public override fun setSyncDtoError(
        error: DataModificationError?,
        autoResolveConflicts: Boolean
    ) {
        // The base setup runs first; the adjustments below happen only when both the clone and the
        // cloud object exist.
        super.setSyncDtoError(error, autoResolveConflicts)
        if (cloneCopyOfLocalObject != null && cloudObj != null) {
            // Version and checklistId are always taken from the cloud and marked resolved, so the
            // user is never asked about them.
            cloneCopyOfLocalObject!!.version = cloudObj!!.version
            markConflictResolved(ConflictMergeableDescriptor.methodNameToConflictKey("version"))
            cloneCopyOfLocalObject!!.checklistId = cloudObj!!.checklistId
            markConflictResolved(ConflictMergeableDescriptor.methodNameToConflictKey("checklistId"))
            // Both templates are dereferenced with !!, so this step expects a template on the
            // cloud and on the clone; it compares them by realGuid.
            if (cloudObj!!.template!!.realGuid() != cloneCopyOfLocalObject!!.template!!.realGuid()) {
                // template and content have to be resolved together
                cloneCopyOfLocalObject!!.template = cloudObj!!.template
                markConflictResolved(ConflictMergeableDescriptor.methodNameToConflictKey("template"))
                cloneCopyOfLocalObject!!.content = cloudObj!!.content
                markConflictResolved(ConflictMergeableDescriptor.methodNameToConflictKey("content"))
            }
        }
    }

    /**
     * Each access builds a new row; all three objects must be non-null or the !! calls throw.
     */
    private val languageDescriptor: BaseRowDescriptor
        private get() {
            val mergeData: MergeData = MergeDataBuilder().setProperty("language")
                .setCloudValue(cloudObj!!.language)
                .setLocalValue(localObj!!.language)
                .setLocalCloneValue(cloneCopyOfLocalObject!!.language)
                .setFieldTitle(R.string.Checklist_Language)
                .setRowId(R.id.checklistInstanceMergeLanguage).build()
            return createDefaultStringDescriptor(MergeTextDataHandler(mergeData))
        }

    private val responsiblePersonDescriptor: BaseRowDescriptor
        private get() {
            val mergeData: MergeData = MergeDataBuilder().setProperty("responsiblePerson")
                .setCloudValue(cloudObj!!.responsiblePerson)
                .setLocalValue(localObj!!.responsiblePerson)
                .setLocalCloneValue(cloneCopyOfLocalObject!!.responsiblePerson)
                .setFieldTitle(R.string.Checklist_Responsible)
                .setRowId(R.id.checklistInstanceMergeResponsiblePerson)
                .setObjectClass(DTOPerson::class.java).build()
            return createDefaultObjectDescriptor(ObjectDataHandler(mergeData))
        }

    private val contentDescriptor: BaseRowDescriptor
        private get() {
            // The content row shows a label instead of the raw content. For example, if the
            // clone's content equals the local content, "values from device" is shown; any other
            // non-null content, including the cloud's, shows "values from cloud". Null content
            // shows no display value.
            var titleValue: String? = null
            val content = cloneCopyOfLocalObject!!.content
            if (content != null) {
                titleValue =
                    if (content == localObj?.content) Language.trans(
                        R.string.smartform_values_from_device
                    ) else Language.trans(
                        R.string.smartform_values_from_cloud
                    )
            }
            val mergeData = MergeDataBuilder().setProperty("content")
                .setCloudValue(cloudObj!!.content)
                .setLocalValue(localObj!!.content)
                .setLocalCloneValue(cloneCopyOfLocalObject!!.content)
                .setFieldTitle(R.string.smartform_values)
                .setRowId(R.id.checklistInstanceMergeContent)
                .setDisplayValue(titleValue).build()
            // MergeContentDataHandler replaces both side values with fixed labels, so the raw
            // content is never shown as text.
            return createDefaultStringDescriptor(MergeContentDataHandler(mergeData))
        }

    private val notesDescriptor: BaseRowDescriptor
        private get() {
            // The notes row edits the "description" property; its row id is
            // checklistInstanceMergeRemarks, which the handler maps back to description.
            val mergeData: MergeData = MergeDataBuilder().setProperty("description")
                .setCloudValue(cloudObj!!.description)
                .setLocalValue(localObj!!.description)
                .setLocalCloneValue(cloneCopyOfLocalObject!!.description)
                .setFieldTitle(R.string.description)
                .setRowId(R.id.checklistInstanceMergeRemarks).build()
            return createDefaultStringDescriptor(MergeTextDataHandler(mergeData))
        }

    private val mandatoryDescriptor: BaseRowDescriptor
        private get() {
            val mergeData: MergeData = MergeDataBuilder().setProperty("mandatory")
                .setCloudValue(cloudObj!!.mandatory)
                .setLocalValue(localObj!!.mandatory)
                .setLocalCloneValue(cloneCopyOfLocalObject!!.mandatory)
                .setFieldTitle(R.string.mandatory)
                .setRowId(R.id.checklistInstanceMergeMandatory).build()
            return createDefaultBooleanDescriptor(MergeBooleanDataHandler(mergeData))
        }

    /**
     * These names must match the setProperty keys above and the keys the handler passes to
     * onConflictFixed.
     */
    public override fun getManuallyResolvableProperties(): Array<String> {
        return arrayOf("language", "responsiblePerson", "description", "mandatory", "content")
    }

    override fun updateTranslations() {
        // Collects the cloud and local templates, drops the missing ones, and translates only
        // those that are present.
        val allDTOs: Array<DTOChecklistTemplate?> = arrayOfNulls(2)
        allDTOs[0] = cloudObj?.template
        allDTOs[1] = localObj?.template
        updateDtoWithTranslations(*allDTOs.filterNotNull().toTypedArray())
        val cloneCopyOfLocalObject: DTOChecklistInstanceData? = cloneCopyOfLocalObject
        if (cloneCopyOfLocalObject != null) {
            // After translating, the clone's template is set to the cloud template, or to null if
            // the cloud object or its template is missing.
            cloneCopyOfLocalObject.template = cloudObj?.template
        }
    }

    /**
     * Content handler that labels the two sides "from cloud" and "from device" instead of showing
     * their text.
     */
    private class MergeContentDataHandler(mergeData: MergeData) :
        MergeTextDataHandler(mergeData) {
        public override fun getCloudDisplayValue(): String? {
            return Language.trans(R.string.smartform_values_from_cloud)
        }

        public override fun getLocalDisplayValue(): String? {
            return Language.trans(R.string.smartform_values_from_device)
        }
    }
}
