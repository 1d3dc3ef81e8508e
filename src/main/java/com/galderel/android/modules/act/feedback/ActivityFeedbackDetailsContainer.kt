/*
 * Detail screen for one activity feedback record, built on a shared detail container whose
 * loading, menu, save and delete hooks are overridden here. Loading either builds a new feedback
 * for a related object's guid or wraps the guid of an existing one. The descriptor and its handler
 * then show and act on the target object. Saving and deleting both first flag the related class
 * from userInfo for refresh. A press outside the focused field hides the keyboard and clears focus
 * before normal dispatch.
 */
package com.galderel.android.modules.act.feedback

import android.graphics.Rect
import android.view.MotionEvent
import com.galderel.android.async.details.DBElementLoadingData
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.activityfeedback.ActivityFeedbackDescriptor
import com.galderel.android.descriptor.activityfeedback.ActivityFeedbackDescriptorHandler
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOActivityFeedback
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.menuactions.ExtraMenuAction
import com.galderel.android.entities.menuactions.ExtraMenuAction.ExtraMenuActionType
import com.galderel.android.entities.util.DTOActivityFeedbackUtils
import com.galderel.android.entities.util.DTOSyncObjectUtils
import com.galderel.android.modules.BaseDetailContainer
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.ui.CreatableObjectPresetValues
import com.galderel.android.ui.screenconfig.ActivityFeedbackConfigValuesLoader
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.RefreshManager
import com.sap.fsm.R
import java.util.ArrayList

class ActivityFeedbackDetailsContainer : BaseDetailContainer<DTOActivityFeedback>() {

    override fun onCreateScreenConfigValuesLoader(): ScreenConfigValuesLoader<DTOActivityFeedback> {
        return ActivityFeedbackConfigValuesLoader()
    }

    override fun getDefaultModuleTitle(): String? {
        return Language.trans(R.string.ActivityFeedback_Title_L)
    }

    override fun getExtraMenuActions(
        persistent: DTOActivityFeedback,
        reportTemplates: ArrayList<DTOReportTemplate?>?
    ): ArrayList<ExtraMenuAction> {
        // The base list may be null, in which case an empty list is used. Delete is appended
        // before Edit, and each is enabled only when the feedback allows that action.
        return (super.getExtraMenuActions(persistent, reportTemplates)
            ?: ArrayList()).apply {
            add(
                ExtraMenuAction(
                    R.string.General_Delete_L, ExtraMenuActionType.DELETE,
                    persistent.canBeDeleted()
                )
            )
            add(
                ExtraMenuAction(
                    R.string.General_Edit_QA, ExtraMenuActionType.EDIT,
                    persistent.canBeEdited()
                )
            )

        }
    }

    override fun onExtraMenuClick(itemId: Int, itemOrder: Int) {
        when {
            // Menu item ids are the action type's ordinal. Only Edit is handled here; every other
            // id, Delete included, goes to the base class.
            itemId == ExtraMenuActionType.EDIT.ordinal -> startEditScreen()
            else -> super.onExtraMenuClick(itemId, itemOrder)
        }
    }

    override fun getDeleteLabel(): String? {
        return Language.trans(R.string.ActivityFeedback_Title_L)
    }

    override fun onCreateDescriptor(creationPresetValues: CreatableObjectPresetValues?): IDescriptor? {
        return ActivityFeedbackDescriptor()
    }

    override fun onPersistentLoadingFinished(
        persistent: DTOActivityFeedback?,
        loadingData: DBElementLoadingData<DTOActivityFeedback?>
    ) {
        // nothing to do once the feedback is loaded
    }

    override fun createDescriptorActionHandler(): DescriptorDefaultHandler<DTOActivityFeedback?> {
        return ActivityFeedbackDescriptorHandler(this, this, targetObject)
    }

    override fun loadDtoInBkgByClass(loadingData: DBElementLoadingData<DTOActivityFeedback?>): DTOActivityFeedback {
        // Used when the screen creates a feedback. The related guid is asserted non-null, so a
        // load without one throws here.
        return DTOActivityFeedbackUtils.getActivityFeedbackCreationInstance((loadingData.relatedDTOGuid)!!)
    }

    override fun loadDtoInBkgByGuid(loadingData: DBElementLoadingData<DTOActivityFeedback?>): DTOActivityFeedback {
        // Opening an existing feedback builds the object from its guid alone.
        return DTOActivityFeedback(loadingData.guid)
    }

    // delete child if it's not yet saved, otherwise mark it as deleted
    override fun deleteDTOObject(targetPersistentObject: DTOActivityFeedback?) {
        // refresh related object to make it returning the updated recordset
        refreshRelatedObject()
        DTOSyncObjectUtils.deleteOrMarkAsDeleted(targetObject)
    }

    override fun saveDTOObject(targetDTOObject: DTOActivityFeedback?): Boolean {
        // The refresh flag is set before writing. The record is marked not synchronized and
        // complete before it is created or updated, and true is returned even when the object or
        // the repository is null.
        refreshRelatedObject()
        targetDTOObject?.run {
            isSynchronized = false
            isComplete = true
            RepositoryProvider.getRepository()?.newOrUpdateObj(targetDTOObject)
        }
        return true
    }

    private fun refreshRelatedObject() {
        // The related class is read from userInfo under dto_related_class. When userInfo or that
        // entry is missing, nothing is flagged.
        userInfo?.getObjectClass("dto_related_class")?.also {
            @Suppress("UNCHECKED_CAST")
            RefreshManager.getInstance().needRefresh(it as Class<out Persistent>)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Raw screen coordinates are compared with the focused view's global rect. A field
        // spanning 100 to 200 px vertically therefore loses focus on a tap at y = 500. The event
        // is always passed on afterward.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v != null) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    AndroidUtils.hideSoftInputFromWindow(this)
                    v.clearFocus()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
