/*
 * Copies a checklist instance with its attachments and opens the copy as an editable draft.
 * execute runs on the main dispatcher and moves each heavy step to the default dispatcher. Those
 * steps are: store the copy, copy the attachments and build an old-to-new link map, load a data
 * source for the copy, rewrite its attachment and signature values through the map, create series
 * children and save. The order matters because each step reads what the one before it stored. Once
 * the steps finish, the caller's callback runs, the editor opens, and a warning appears if any
 * attachment failed to copy.
 */
package com.galderel.android.modules.checklistInstance

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.ChecklistDataSource
import com.galderel.android.entities.checklist.ChecklistInstanceValue
import com.galderel.android.entities.checklist.element.SeriesChecklistElement
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.util.DTOChecklistInstanceUtils
import com.galderel.android.repository.IRepository
import com.galderel.android.utilities.dialogs.DialogTool
import com.galderel.android.utilities.javascript.IJavaScriptEvaluator
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.removeDashesFromId
import com.sap.fsm.R
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps no state between calls: scope owns each launched duplication job, and repository stores
 * every copy made.
 */
class ChecklistDuplicationComponent(
    val scope: CoroutineScope,
    val repository: IRepository
) {

    fun execute(
        context: Activity,
        original: DTOChecklistInstance,
        dataSource: ChecklistDataSource,
        evaluator: IJavaScriptEvaluator,
        onDuplicationCompletedCallback: (DTOChecklistInstance) -> Unit,
    ) {
        // Launched on the main dispatcher so the callback and the UI work at the end run on the
        // main thread. If scope is cancelled, later steps and the callback do not run.
        scope.launch(DispatcherProvider.main) {

            // The content comes from the data source's loaded instance rather than from original,
            // and it overwrites whatever the copy received.
            val instance = withContext(DispatcherProvider.default) {
                duplicateChecklistInstance(
                    original = original,
                    originalContent = dataSource.checklistInstance.content
                )
            }

            // Attachments are read from the original and re-owned by the copy's id, so this step
            // needs instance from the step before.
            val (allDuplicated, attachmentLinkMap) = withContext(DispatcherProvider.default) {
                duplicateAttachments(
                    attachments = original.fetchAttachments(),
                    duplicatedInstance = instance,
                    context = context
                )
            }

            // Keyed on the copy's realGuid, so it reads the instance stored in step one, not the
            // original.
            val source = ChecklistDataSource(
                instance.realGuid(),
                FsmChecklistVariableProcessor(),
                evaluator
            ).apply {
                withContext(DispatcherProvider.default) {
                    // The later steps read this source's maps, so it is initialized before them.
                    initialize(context)
                }
                // Replace old dtoAttachments.documentID by new dtoAttachments.documentID value
                withContext(DispatcherProvider.default) {
                    updateSignatureAndAttachmentLinks(this@apply, attachmentLinkMap)
                }
                // Create child objects for series elements
                withContext(DispatcherProvider.default) {
                    // Each series element builds its own child objects in the copy's source.
                    idToElementsMap.values.filterIsInstance<SeriesChecklistElement>().forEach { element ->
                        element.createSeriesElements()
                    }
                }
                // Save instance
                withContext(DispatcherProvider.default) {
                    // Saved last so the stored copy contains both the rewritten links and the
                    // series children.
                    saveInstance(AtomicBoolean(false))
                }
            }

            // Receives the instance from step one, on the main thread, before the editor is
            // opened.
            onDuplicationCompletedCallback(instance)

            // allDuplicated is false if even one attachment copy came back null.
            onDuplicationCompleted(allDuplicated, instance, context)
        }
    }

    @WorkerThread
    internal fun duplicateChecklistInstance(
        original: DTOChecklistInstance,
        originalContent: String?,
    ): DTOChecklistInstance =
        original.duplicateChecklistInstance().also { instance ->
            if (DTOChecklistInstanceUtils.isLinkedObjectClosed(original)) {
                // When the linked object is closed, the copy is detached: its object id and type
                // are cleared.
                instance.setObjectIdAndType(null, null)
            }
            instance.content = originalContent
            // Stored before the attachments are copied, so the data source in execute can load it
            // by guid.
            repository.newOrUpdateObj(instance)
        }

    @WorkerThread
    internal fun duplicateAttachments(
        attachments: List<DTOAttachment>,
        duplicatedInstance: DTOChecklistInstance,
        context: Activity,
    ): Pair<Boolean, HashMap<String, String>> {
        // Keys are the old attachment's id and its fileName without dashes,
        // values the matching ones of the duplicated attachment
        val duplicatedAttachments = ArrayList<DTOAttachment>(attachments.size)
        // For example, an old id A whose copy got id B yields the entry A to B, plus a second
        // entry from the two file names after removeDashesFromId.
        val attachmentsLinkMap = HashMap<String, String>()
        val contentResolver = context.contentResolver
        var allAttachmentDuplicated = true

        for (j in attachments.indices) {
            val attachmentToDuplicate = attachments[j]

            // A null result marks a failed copy, and the code handles that case below.
            val dupAttach = attachmentToDuplicate.duplicateAttachmentForChecklist(
                DTOChecklistInstance::class.java,
                duplicatedInstance.id,
                contentResolver,
            )

            if (dupAttach != null) {
                attachmentsLinkMap[attachmentToDuplicate.id] = dupAttach.id
                // If the old file name gives null after dash removal, no file-name entry is added.
                attachmentToDuplicate.fileName.removeDashesFromId()?.let { fileName ->
                    attachmentsLinkMap[fileName] = dupAttach.fileName.removeDashesFromId()!!
                }
                duplicatedAttachments.add(dupAttach)
            } else {
                // The loop keeps going, so one failed copy does not stop the rest from being
                // duplicated.
                allAttachmentDuplicated = false
            }
        }
        // Saves only the successful copies in one batch; when every copy failed, the list is
        // empty.
        repository.newOrUpdateObjs(duplicatedAttachments)

        return Pair(allAttachmentDuplicated, attachmentsLinkMap)
    }

    @WorkerThread
    internal fun updateSignatureAndAttachmentLinks(
        dataSource: ChecklistDataSource,
        attachmentsLinkMap: Map<String, String>,
    ) {
        // Values are changed in place and no entries are added or removed, so iterating this map
        // while updating it is fine.
        val idToInstanceValuesMap = dataSource.idToInstanceValuesMap

        (idToInstanceValuesMap.iterator()).forEach {
            val key = it.key
            val value: ChecklistInstanceValue = it.value
            val type = value.type

            // Only values whose key ends in ".image", or whose type is object-attachment or
            // signature in any case, are treated as attachment references.
            if (key.endsWith(".image")
                || "object-attachment".equals(type, ignoreCase = true)
                || "signature".equals(type, ignoreCase = true)) {
                val oldAttachmentId = when {
                    // Null, empty or non-cloud values are used unchanged as the lookup key.
                    value.value.isNotNullOrEmpty() && value.isFromCloud -> {
                        // when fromCloud, the id is wrapped: drop the 6-char prefix and the last char
                        value.value.substring(6, value.value.length - 1)
                    }
                    else -> {
                        value.value
                    }
                }
                // Ids with no entry, such as those of attachments whose copy failed, keep their
                // old value.
                if (attachmentsLinkMap.containsKey(oldAttachmentId)) {
                    // Stores the bare new id from the map.
                    dataSource.idToInstanceValuesMap.get(key)?.let { instanceValue ->
                        instanceValue.value = attachmentsLinkMap.get(oldAttachmentId)
                    }
                }
            }
        }
    }

    @UiThread
    internal fun onDuplicationCompleted(
        isDuplicationSuccessful: Boolean,
        duplicatedInstance: DTOChecklistInstance,
        context: Activity,
    ) {
        // Open new checklist instance
        openDuplicatedChecklist(context, duplicatedInstance)

        // The editor opens first, and the non-modal warning is shown on top of it.
        if (!isDuplicationSuccessful) {
            DialogTool.showNonModalMessage(
                context,
                R.string.Checklist_Not_All_Attchm_Duplicated_L
            )
        }
    }

    @UiThread
    private fun openDuplicatedChecklist(
        context: Activity,
        duplicatedInstance: DTOChecklistInstance,
    ) {
        // The editor activity receives everything it needs in a single UserInfo parcel.
        val intent = Intent(context, ChecklistInstanceCreationContainer::class.java)
        val info = UserInfo().apply {
            // Tells the target activity to open the instance as a draft for editing.
            putInfo(
                "general_target_activity_action_type",
                UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_EDIT_DRAFT
            )
            // The bind args name DTOChecklistInstance and the copy's guid, so the editor loads the
            // copy.
            putInfo(
                "general_dto_bind_args", arrayOf(
                    ReflectArgs(null, DTOChecklistInstance::class.java,
                        duplicatedInstance.realGuid())
                )
            )
        }
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra("general_user_info_key", info as Parcelable)
        // The result comes back to this activity's onActivityResult with REQUEST_CODE_DUPLICATE_CHECKLIST.
        context.startActivityForResult(intent, REQUEST_CODE_DUPLICATE_CHECKLIST)
    }
}
