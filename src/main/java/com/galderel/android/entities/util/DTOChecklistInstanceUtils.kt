package com.galderel.android.entities.util

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DtoObjectType
import com.galderel.android.entities.checklist.ChecklistChapter
import com.galderel.android.entities.checklist.ChecklistDataSource
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.modules.checklistInstance.ChecklistEditionContainerCache
import com.galderel.android.modules.checklistInstance.FsmChecklistVariableProcessor
import com.galderel.android.modules.reportTemplate.printandsend.PrintAndSendConfiguration
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.utilities.DtoDataManager
import com.galderel.android.utilities.RefreshManager
import com.galderel.android.utilities.js.JavaScriptEvaluatorsProvider
import com.sap.fsm.R

import java.io.IOException

import kotlinx.coroutines.launch

/**
 * Writes only level-0 chapters at the top level; deeper chapters are written through their
 * parents' subChapters.
 */
@WorkerThread
@Throws(IOException::class)
fun writeChecklistInstanceContentForHtmlReport(writer: IStreamWriter, checklistInstance: DTOChecklistInstance) {
    val dataSource = ChecklistDataSource(
        checklistInstance,
        FsmChecklistVariableProcessor(),
        JavaScriptEvaluatorsProvider.provideEvaluatorForChecklist()
    )
    dataSource.initializeForHtmlReport(GalderelApplication.mContext)
    writer.beginArray()
    val chapters = dataSource.chapters
    // Must run before writing so each top-level chapter carries its children.
    setSubChapters(0, chapters)
    chapters.forEach { chapter ->
        if (chapter.level == 0) {
            chapter.writeToHtmlReportData(writer)
        }
    }
    writer.endArray()
}

/**
 * Attaches the direct children of the chapter at [parentIndex] to it and returns the number of
 * chapters that belong below it.
 */
@VisibleForTesting
fun setSubChapters(parentIndex: Int, chapters: List<ChecklistChapter>): Int {
    var index = parentIndex + 1
    var offset = 0
    // A parent that is the last chapter, or a negative index, has no descendants, so 0 is
    // returned.
    if (index < 0 || index >= chapters.size) return offset // return when index is out of bounds
    val parentChapter = chapters[parentIndex]

    while (index < chapters.size) {
        val currentChapter = chapters[index]

        // When current chapter reaches same level or any level above current parent, it exits the loop
        if (currentChapter.level <= parentChapter.level) {
            // Reaching the next level-0 chapter starts its traversal, so one call from index 0
            // links every top-level chapter.
            if (currentChapter.level == parentChapter.level && parentChapter.level == 0) {
                // When current chapter signifies a new parent, we traverse the new parent
                setSubChapters(index, chapters)
            }
            break
        }

        // For direct child, set and traverse grand children, then jump over all of its descendants
        val step = if (currentChapter.level == parentChapter.level + 1) {
            parentChapter.subChapters.add(currentChapter)
            // The +1 counts the child itself. Example: levels [0,1,2,1] give 1 for the first
            // child, so index jumps from 1 to 3.
            setSubChapters(index, chapters) + 1
        } else {
            // Not a direct child, so index would not advance and the loop would not end; levels
            // are expected to rise by one at most.
            0
        }
        index += step
        offset += step
    }
    return offset
}

/**
 * Builds [PrintAndSendConfiguration] from the given [DTOChecklistInstance].
 *
 * @return a [PrintAndSendConfiguration] with the properties of this [DTOChecklistInstance].
 */
fun DTOChecklistInstance.toPrintAndSendConfiguration(): PrintAndSendConfiguration {
    val relatedObject = this.fetchObject()?.relatedObject
    return PrintAndSendConfiguration(
        this,
        DtoObjectType.CHECKLISTINSTANCE.name,
        this.template?.originalName ?: Language.trans(R.string.checklist_instance)
            .orEmpty(),
        R.drawable.checklists,
        null,
        null,
        this.realGuid(),
        relatedObject?.realGuid(),
        relatedObject?.javaClass,
    )
}

/**
 * Deletes the checklist instance in the background: removes it with its related objects if it was never
 * changed, otherwise marks it as deleted, and clears the edition cache.
 */
fun delete(checklist: DTOChecklistInstance, cacheManager: DtoDataManager<ChecklistEditionContainerCache>?) {
    ScopeProvider.application.launch(DispatcherProvider.default) {
        // Makes screens of the related object's type reload.
        checklist.fetchObject()?.relatedObject?.javaClass?.let { RefreshManager.getInstance().needRefresh(it) }
        checklist.fetchUnsyncedChecklistAssignment()?.let { assignmentData ->
            assignmentData.predefined = true
            RepositoryProvider.getRepository()?.newOrUpdateObj(assignmentData)
        }

        // lastChanged of 0 is treated as never changed, so the instance and its related objects
        // are removed outright instead of being marked deleted for sync.
        if (checklist.lastChanged == 0L) {
            checklist.deleteRelatedObjs()
        } else {
            DTOSyncObjectUtils.markAsDeleted(checklist)
        }
        DtoDataManager.delete(cacheManager, ScopeProvider.newScope(DispatcherProvider.IO))
    }
}
