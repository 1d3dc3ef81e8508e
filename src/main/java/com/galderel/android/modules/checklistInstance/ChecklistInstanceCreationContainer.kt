/*
 * Drives the screen that creates a new checklist instance, from building the new DTO through
 * saving it to opening the edition screen for the result. The DTO is built from the related
 * object's class and guid. When the "checklist_simple_creation" flag is set in mUserInfo, the
 * template picker opens as soon as loading finishes, and a successful pick saves at once. Saving
 * is refused when the chosen template is not allowed for the object. After creation, a background
 * job marks the checklist assignment as no longer predefined while
 * ChecklistInstanceEditionContainer is started for the same guid. Favourite actions always target
 * the instance's checklist template, not the instance.
 */
package com.galderel.android.modules.checklistInstance

import android.content.Intent
import android.os.Parcelable
import com.galderel.android.async.details.DBElementLoadingData
import com.galderel.android.components.analytics.PerformanceTracker
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.checklist.ChecklistInstanceDescriptor
import com.galderel.android.descriptor.checklist.ChecklistInstanceDescriptorHandler
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOChecklistTemplate
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.dtoData.DTOChecklistInstanceData
import com.galderel.android.entities.menuactions.ExtraMenuAction
import com.galderel.android.entities.util.DTOChecklistInstanceUtils
import com.galderel.android.modules.BaseDetailContainer
import com.galderel.android.modules.PersistentDetailContainer
import com.galderel.android.modules.checklistTemplate.ChecklistTemplateModuleContainer
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.ui.CreatableObjectPresetValues
import com.galderel.android.ui.screenconfig.ChecklistInstanceConfigValuesLoader
import com.galderel.android.utilities.RefreshManager
import com.galderel.android.utilities.dialogs.MessageDialog
import com.sap.fsm.R
import kotlinx.coroutines.launch
import java.util.ArrayList

class ChecklistInstanceCreationContainer : BaseDetailContainer<DTOChecklistInstance>() {

	override fun initializeData() {
		super.initializeData()
		// Set after the base initialization, so the extra menu is flagged visible even though the
		// screen is in create mode.
		mUserInfo?.putInfo("extra_menu_visible_in_create_mode", true)
	}

	override fun canBeSaved(syncObject: DTOChecklistInstance): Boolean {
		// The menu is refreshed on every saveability check, so the favourite action follows the
		// current template choice.
		refreshExtraMenuActions()
		// Saving needs edit draft mode or an instance that is not closed; a null target or a
		// closed instance fails unless in draft mode, and the base rules must also pass.
		return (isInEditDraftMode || ((targetObject as DTOChecklistInstanceData?)?.closed == false)) && super.canBeSaved(syncObject)
	}

	override fun getExtraMenuActions(persistent: DTOChecklistInstance, reportTemplates: ArrayList<DTOReportTemplate?>?): ArrayList<ExtraMenuAction>? {
		// Favourite action for the checklist template of the new instance
		var extraMenuActions = super.getExtraMenuActions(persistent, reportTemplates)
		val ct = (targetObject as DTOChecklistInstanceData?)?.template
		// The favourite action is added only when creating and once a template is set; if the base
		// returned null, a one-slot list is created for it.
		if (descriptor.isCreateType && ct != null) {
			if (extraMenuActions == null) {
				extraMenuActions = ArrayList(1)
			}

			PersistentDetailContainer.addFavouriteMenuAction(extraMenuActions, ct.realGuid(), DTOChecklistTemplate::class.java)
		}
		return extraMenuActions
	}

	/**
	 * The passed class and guid are ignored, so the favourite state always reflects the instance's
	 * template, or a null guid when none is chosen yet.
	 */
	override fun isFavorite(targetClass: Class<out Persistent>, guid: String?): Boolean {
		val ct = (targetObject as DTOChecklistInstanceData?)?.template
		return super.isFavorite(DTOChecklistTemplate::class.java, ct?.realGuid())
	}

	override fun onAddToFavorites(targetClass: Class<out Persistent>, guid: String) {
		val ct = (targetObject as DTOChecklistInstanceData?)?.template
		super.onAddToFavorites(DTOChecklistTemplate::class.java, ct?.realGuid())
	}

	override fun onRemoveFromFavorites(targetClass: Class<out Persistent>, guid: String) {
		val ct = (targetObject as DTOChecklistInstanceData?)?.template
		super.onRemoveFromFavorites(DTOChecklistTemplate::class.java, ct?.realGuid())
	}

	override fun shouldDisplayCancelEditAlert(): Boolean {
		// The safe cast makes a null or non-data target count as no alert; only an open instance
		// asks before cancelling.
		return (targetObject as? DTOChecklistInstanceData)?.closed == false
	}

	override fun getDefaultModuleTitle(): String {
		return Language.trans(R.string.General_Checklist_L) ?: ""
	}

	override fun onCreateScreenConfigValuesLoader(): ChecklistInstanceConfigValuesLoader {
		return ChecklistInstanceConfigValuesLoader()
	}

	override fun createDescriptorActionHandler(): ChecklistInstanceDescriptorHandler {
		return ChecklistInstanceDescriptorHandler(this, this, targetObject)
	}

	override fun onCreateDescriptor(creationPresetValues: CreatableObjectPresetValues?): ChecklistInstanceDescriptor {
		return ChecklistInstanceDescriptor()
	}

	override fun getEditTitle(): String {
		return Language.trans(R.string.Checklist_Edit) ?: ""
	}

	override fun getDeleteLabel(): String {
		return Language.trans(R.string.General_Checklist_L) ?: ""
	}

	override fun startDetailScreenAfterCreation() {
		// Saving, this way we have .isPredefined set to false
		ScopeProvider.application.launch(context = DispatcherProvider.default) {
			if (RepositoryProvider.isInitialized()) {
				// Try to fetch the assignment of the checklist instance
				val instance = targetObject
				var relatedObjectClass: Class<out Persistent?>? = null
				val checklistAssignment = instance?.fetchChecklistAssignment()
				if (checklistAssignment != null) {
					val relatedObject = checklistAssignment.fetchObject()?.relatedObject
					relatedObjectClass = relatedObject?.javaClass
					// The assignment is flagged non-predefined and then stored, and the related
					// object's class is flagged for refresh. An assignment with no related object
					// is still saved, but triggers no refresh.
					checklistAssignment.predefined = false

					// Save the checklistAssignment
					val repository = RepositoryProvider.getRepository()
					repository?.newOrUpdateObj(checklistAssignment)

					// Also send the class of the related object to the RefreshManager
					if (relatedObjectClass != null) {
						RefreshManager.getInstance().needRefresh(relatedObjectClass)
					}
				}
			}
		}

		val intent = Intent(this, ChecklistInstanceEditionContainer::class.java)
		val info = UserInfo()
		// set title to the UserInfo for details Activity
		info.putInfo("general_target_activity_titile", targetObject?.pickModuleTitle())
		info.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW)
		info.putInfo("checklist_instance_created_from_creation_container", true)
		info.putInfo("preset_value_map", userInfo?.getInfoValue("preset_value_map"))
		// The edition screen binds to the instance by its "id" field, using the same guid, and
		// opens in show mode with the preset values carried over.
		info.putInfo("general_dto_bind_args", arrayOf(ReflectArgs("id", targetClass, targetObject?.realGuid())))
		intent.putExtra("general_user_info_key", info as Parcelable)
		startActivity(intent)
	}

	override fun loadDtoInBkgByClass(loadingData: DBElementLoadingData<DTOChecklistInstance>): DTOChecklistInstance {
		val creationInstance = DTOChecklistInstance().getCreationInstance<DTOChecklistInstance>(loadingData.relatedDTOClass, loadingData.relatedDTOGuid)
		// Throws if no creation instance could be built for the related class and guid.
		return creationInstance!!
	}

	override fun loadDtoInBkgByGuid(loadingData: DBElementLoadingData<DTOChecklistInstance?>): DTOChecklistInstance {
		return DTOChecklistInstance(loadingData.guid)
	}

	override fun onPersistentLoadingFinished(dtoSyncObject: DTOChecklistInstance?, loadingData: DBElementLoadingData<DTOChecklistInstance?>) {
		// In simple creation, the form is skipped and the template picker opens right away.
		val isSimpleCreation = mUserInfo?.getBoolean("checklist_simple_creation") == true
		if (isSimpleCreation && dtoSyncObject != null) {
			val inInfo: UserInfo = DTOChecklistInstanceUtils.getPickChecklistTemplateUserInfo(dtoSyncObject, null)
			// The target view id is set both on the picker's info and on each fragment info it
			// carries, so whichever one returns the result points at the template field.
			inInfo.putInfo("viewId", R.id.mChecklistChecklistTemplate)
			val userInfoArrayList: java.util.ArrayList<UserInfo>? = inInfo.getUserInfoArrayList("module_fragments_user_infos_key") as java.util.ArrayList<UserInfo>?
			userInfoArrayList?.forEach {
				it.putInfo("viewId", R.id.mChecklistChecklistTemplate)
			}
			val intent = Intent(this, ChecklistTemplateModuleContainer::class.java)
			intent.putExtra("general_user_info_key", inInfo as Parcelable)
			// Request code 123 is the one onActivityResult checks to recognise this pick.
			startActivityForResult(intent, 123)
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// The flag is read before it is removed, so only the first result after a simple-creation
		// pick triggers the save or refresh below.
		val isSimpleCreation = mUserInfo?.getBoolean("checklist_simple_creation", false) == true
		mUserInfo?.removeInfo("checklist_simple_creation")

		// The base runs first, so any handling it does of the returned data happens before the
		// save.
		super.onActivityResult(requestCode, resultCode, data)
		// Only the template pick started for the simple creation is handled here
		if (requestCode == 123 && isSimpleCreation) {
			if (resultCode == RESULT_OK) {
				// A template has been picked, so save right away
				onDefaultSavedAction()
			} else {
				// Otherwise stay on the creation screen and refresh the UI with the current DTO
				refreshUiWithCurrentDTOAsync(null)
			}
		}
	}

	override fun saveAndShowDetailScreen(dtoToSave: DTOChecklistInstance?) {
		PerformanceTracker.startRecording("performance-test-fsmcpb-143857")
		super.saveAndShowDetailScreen(dtoToSave)
	}

	override fun initializeGroupViews() {
		// The base group views are built only when the flag reads false, so in simple creation no
		// form groups are built.
		val isNotSimpleCreation = mUserInfo?.getBoolean("checklist_simple_creation") == false
		if (isNotSimpleCreation) {
			super.initializeGroupViews()
		}
	}

	override fun saveDTOObject(dto: DTOChecklistInstance?): Boolean {
		// If the template is not allowed for the object, a warning is shown and false is returned,
		// so nothing is stored.
		if (dto != null && !dto.isTemplateChoosableForObject) {
			MessageDialog.Builder()
					.setMessage((Language.trans(R.string.Checklist_TemplateNotAllowed) ?: ""))
					.setTitle(Language.trans(R.string.General_Warning_L) ?: "").build()
					.show(supportFragmentManager, null)
			return false
		}
		if (dto != null) {
			DTOChecklistInstanceUtils.saveOpenedChecklist(dto)
		}
		// A null DTO returns false without any dialog; otherwise the opened checklist is saved and
		// true is returned.
		return dto != null
	}

	override fun deleteDTOObject(dto: DTOChecklistInstance?) {
		// Only the objects related to the instance are deleted through the DTO, and a null DTO
		// does nothing.
		dto?.deleteRelatedObjs()
	}

}
