/*
 * Runs the service call detail screen on top of BaseDetailContainer. It builds the inline
 * descriptor and its handler, creates or loads the DTOServiceCall on a worker thread, and offers
 * delete, edit and export menu actions. Long presses reach edit mode through the handler's
 * listener. Saving marks the call complete and unsynchronized, writes it through the repository,
 * and adds a Closed or a Created logbook entry depending on whether the call was already complete.
 * A closed status also gives the toolbar the closed-header colour. Several methods read the shared
 * targetObject.
 */
package com.galderel.android.modules.serviceCall

import android.content.Intent
import android.view.MotionEvent
import android.widget.FrameLayout

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat

import com.galderel.android.async.details.DBElementLoadingData
import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DtoObjectType
import com.galderel.android.descriptor.SwitchToEditModeListener
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.serviceCall.ServiceCallInlineDescriptor
import com.galderel.android.descriptor.serviceCall.ServiceCallInlineDescriptorHandler
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.menuactions.ExtraMenuAction
import com.galderel.android.entities.util.DTOServiceCallUtils
import com.galderel.android.entities.util.LogbookType
import com.galderel.android.entities.util.setAllObjectsAsCompleted
import com.galderel.android.entities.util.toPrintAndSendConfiguration
import com.galderel.android.modules.BaseDetailContainer
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.backgroundSync.BackgroundSynchronisationManager
import com.galderel.android.sync.backgroundSync.UserActionToTriggerSynchronisation
import com.galderel.android.ui.CreatableObjectPresetValues
import com.galderel.android.ui.screenconfig.ServiceCallConfigValuesLoader
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.sap.fsm.R
import com.galderel.android.entities.util.addLogbookInternal

/**
 * Analytics event name, logged only when a long press actually switches the screen into edit mode.
 */
private const val EVENT_SERVICE_CALL_EDIT_MODE_LONG_PRESS = "Service-call-editmode-longpress"

class ServiceCallDetailContainer : BaseDetailContainer<DTOServiceCall>() {
    override fun getDefaultModuleTitle(): String =
        Language.trans(R.string.TimeRec_ServiceCall_L) ?: ""
    /**
     * The handler gets this container as both its context and its row listener, plus the current
     * targetObject. Its edit-mode listener ignores long presses unless targetObject.canBeEdited()
     * is true, so calls that cannot be edited log no event.
     */
    override fun createDescriptorActionHandler(): DescriptorDefaultHandler<DTOServiceCall> {
        val descriptorHandler = ServiceCallInlineDescriptorHandler(this, this, targetObject)
        return descriptorHandler.also { handler ->
            handler.switchToEditModeListener = SwitchToEditModeListener {
                if (targetObject.canBeEdited()) {
                    AnalyticsLogger.logEvent(EVENT_SERVICE_CALL_EDIT_MODE_LONG_PRESS)
                    switchToEditMode(it)
                }
            }
        }
    }

    override fun onCreateDescriptor(creationPresetValues: CreatableObjectPresetValues?): ServiceCallInlineDescriptor {
        return ServiceCallInlineDescriptor()
    }

    @WorkerThread
    override fun loadDtoInBkgByClass(loadingData: DBElementLoadingData<DTOServiceCall>): DTOServiceCall? {
        // Creates a fresh instance that may be tied to a related object given by class and guid.
        // The nullable cast means entity can be null here.
        val entity = DTOServiceCall().getCreationInstance(loadingData.relatedDTOClass, loadingData.relatedDTOGuid) as DTOServiceCall?

        if (loadingData.goModuleType == MODULE_TYPE_CREATE && loadingData.userInfo.containsKey("calendar_go_creation_date")) {
            val startDate = loadingData.userInfo.getLong("calendar_go_creation_date")
            DTOServiceCallUtils.bindDefaultStartDate(entity, startDate)
        }
        return entity
    }

    @WorkerThread
    override fun loadDtoInBkgByGuid(loadingData: DBElementLoadingData<DTOServiceCall>): DTOServiceCall {
        // Builds the DTO directly from the guid carried in loadingData.
        return DTOServiceCall(loadingData.guid)
    }

    /**
     * Each action's enabled flag comes from the dto. Delete and edit come from its own permission
     * checks. Export depends on whether a PDF template is available among reportTemplates, which
     * may be null.
     */
    override fun getExtraMenuActions(dto: DTOServiceCall, reportTemplates: ArrayList<DTOReportTemplate>?): ArrayList<ExtraMenuAction> {
        return ArrayList<ExtraMenuAction>().apply {
            add(ExtraMenuAction(R.string.General_Delete_L, ExtraMenuAction.ExtraMenuActionType.DELETE, dto.canBeDeleted()))
            add(ExtraMenuAction(R.string.General_Edit_QA, ExtraMenuAction.ExtraMenuActionType.EDIT, dto.canBeEdited()))
            add(ExtraMenuAction(R.string.General_Export_L, ExtraMenuAction.ExtraMenuActionType.PRINT_AND_SEND, isPDFTemplateExtraMenuAvaliable(dto, reportTemplates)))
        }
    }

    override fun onCreateScreenConfigValuesLoader(): ServiceCallConfigValuesLoader {
        return ServiceCallConfigValuesLoader()
    }

    override fun onExtraMenuClick(itemId: Int, itemOrder: Int) {
        super.onExtraMenuClick(itemId, itemOrder)
        // itemId is compared with the enum ordinal, so the menu items must use ExtraMenuActionType
        // ordinals as ids. The base class has already handled the click before this check.
        if (itemId == ExtraMenuAction.ExtraMenuActionType.PRINT_AND_SEND.ordinal) {
            targetObject?.let { printAndSend(it.toPrintAndSendConfiguration()) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returning activity marks the screen for refresh, whatever its request or result
        // code.
        setNeedRefresh(true)
    }

    override fun getEditTitle(): String = "${Language.trans(R.string.General_Edit_QA)} ${Language.trans(R.string.TimeRec_ServiceCall_L)}"
    override fun getDeleteLabel(): String {
        return Language.trans(R.string.TimeRec_ServiceCall_L) ?: ""
    }

    override fun onPersistentLoadingFinished(dtoSyncObject: DTOServiceCall, loadingData: DBElementLoadingData<DTOServiceCall>) {
        // Once loading finishes, the action bar shadow and the root layout's top margin are
        // removed. The cast assumes the root sits in a FrameLayout, and the params are assigned
        // back so the layout applies the change.
        supportActionBar?.elevation = 0f
        (mDetailRootLayout.layoutParams as FrameLayout.LayoutParams).apply { // Get Params
            topMargin = 0// Add Margin
            mDetailRootLayout.layoutParams = this // Set New Params
        }
    }

    override fun onSwitchToDetailsFromEdit(saveChanges: Boolean) {
        // Only a saved edit copies the subject into the title. Cancelling leaves the old title.
        if (saveChanges) {
            targetObject?.run {
                supportActionBar?.title = subject
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Focus is cleared from inline text edits on a touch before normal dispatch, so tapping
        // elsewhere ends text entry.
        InlineDescriptorUtils.clearFocusForTextEditOnClick(this, ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * A closed call gets the closed-header colour. For any other status, or a null call, the chain
     * yields null, and null is assigned to the disabled background colour.
     */
    private fun adjustToolbarColor(serviceCall: DTOServiceCall?) {
        serviceCall
                ?.takeIf { DTOServiceCallUtils.isStatusClosed(it) }
                ?.let { ContextCompat.getColor(this, R.color.inline_header_closed_bgk) }
                .also { brandingViewComponent.disabledBackgroundColor = it }
    }

    override fun initializeGroupViews() {
        super.initializeGroupViews()
        // Runs each time group views are initialized, so the toolbar colour follows the current
        // status.
        adjustToolbarColor(targetObject)
    }

    @VisibleForTesting
    override fun saveDTOObject(dto: DTOServiceCall): Boolean {
        // The old value is captured before it is overwritten, because both logbook checks depend
        // on it.
        val wasComplete = dto.isComplete
        dto.isComplete = true
        dto.isSynchronized = false
        // With no repository available, the safe call skips the write and the method still returns
        // true.
        RepositoryProvider.getRepository()?.newOrUpdateObj(dto)

        // Closed is logged only when the call was already complete before this save. For example,
        // a brand-new call saved directly as closed has wasComplete false, so it gets no Closed
        // entry and starts no sync.
        if (DTOServiceCallUtils.isStatusClosed(dto) && wasComplete) {
            BackgroundSynchronisationManager.startSyncIfPossible(UserActionToTriggerSynchronisation.CLOSE_SERVICECALL)
            addLogbookInternal(DtoObjectType.SERVICECALL, dto.realGuid(), LogbookType.Closed, null, null)
        }

        // lastChanged 0 together with a call that was not yet complete marks a first save, which
        // is logged as Created. Since this needs wasComplete false and Closed needs it true, one
        // save never logs both.
        if (dto.lastChanged == 0L && !wasComplete) {
            addLogbookInternal(DtoObjectType.SERVICECALL, dto.realGuid(), LogbookType.Created, null, null)
        }
        // The attachments fetched for the call are passed to setAllObjectsAsCompleted.
        setAllObjectsAsCompleted(dto.fetchAllAttachments())
        return true
    }

    override fun deleteDTOObject(dto: DTOServiceCall) {
        // Deletion is delegated entirely to the dto's deleteRelatedObjs.
        dto.deleteRelatedObjs()
    }

}
