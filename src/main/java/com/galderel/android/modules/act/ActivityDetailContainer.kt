/*
 * Builds the activity screen by supplying activity-specific parts to the inherited workflow-steps
 * container: the inline descriptor, an action handler bound to the current target object, and the
 * activity screen-config loader. Loading yields a creation instance, linked to another object only
 * when both its class and guid are known. Saving marks the object unsynchronized before writing it
 * to the repository, and deleting goes through the object's own related-object removal.
 */
package com.galderel.android.modules.act

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.activity.ActivityDescriptorHandler
import com.galderel.android.descriptor.activity.ActivityInlineDescriptor
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.menuactions.ExtraMenuAction
import com.galderel.android.async.details.DBElementLoadingData
import com.galderel.android.modules.act.workflow.ActivityWorkflowStepsHandlingDetailContainer
import com.galderel.android.modules.act.workflow.BindNewWorkflowStepResult
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.ui.CreatableObjectPresetValues
import com.galderel.android.ui.screenconfig.ActivityConfigValuesLoader
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader
import com.sap.fsm.R

/**
 * The screen of an activity (assignment): details with the workflow steps, creation (related to
 * the object it is created from), editing. The rows come from [ActivityInlineDescriptor], the
 * screen configuration from [ActivityConfigValuesLoader].
 */
open class ActivityDetailContainer : ActivityWorkflowStepsHandlingDetailContainer() {

    /**
     * The workflow steps of an activity's own screen only start the next step.
     */
    override fun isContinueMode(): Boolean = false

    /**
     * The steps view is offered whenever the screen is not in edit mode, so it also shows on
     * detail and creation screens.
     */
    override fun shouldDisplayWorkflowStepsView(): Boolean = !isInEditMode

    override fun onCreateDescriptor(creationPresetValues: CreatableObjectPresetValues?): ActivityInlineDescriptor =
        ActivityInlineDescriptor(this)

    override fun createDescriptorActionHandler(): DescriptorDefaultHandler<DTOActivity> =
        ActivityDescriptorHandler(this, this, targetObject)

    override fun onCreateScreenConfigValuesLoader(): ScreenConfigValuesLoader<DTOActivity> =
        ActivityConfigValuesLoader()

    /**
     * A new activity is related to the object it is created from.
     */
    override fun loadDtoInBkgByClass(loadingData: DBElementLoadingData<DTOActivity>): DTOActivity? {
        val relatedClass = loadingData.relatedDTOClass
        // Both the related class and the related guid must be set; with a class but a null guid,
        // the activity is created with no relation.
        val activity = if (relatedClass != null && loadingData.relatedDTOGuid != null) {
            DTOActivity().getCreationInstance<DTOActivity>(relatedClass, loadingData.relatedDTOGuid)
        } else {
            DTOActivity().getCreationInstance<DTOActivity>(null, null)
        }
        return activity
    }

    override fun getDefaultModuleTitle(): String? = Language.trans(R.string.CreateActivity_Activity_L)

    /**
     * The edit title joins the two translated strings with a single space.
     */
    override fun getEditTitle(): String? =
        Language.trans(R.string.General_Edit_QA) + " " + Language.trans(R.string.CreateActivity_Activity_L)

    override fun getDeleteLabel(): String? = Language.trans(R.string.CreateActivity_Activity_L)

    /**
     * The report templates are ignored, so the menu always holds exactly these two entries, with
     * the third argument of each taken from the activity's own edit and delete checks.
     */
    override fun getExtraMenuActions(
        targetObject: DTOActivity,
        reportTemplates: ArrayList<DTOReportTemplate>?
    ): ArrayList<ExtraMenuAction> = arrayListOf(
        ExtraMenuAction(R.string.General_Edit_QA, ExtraMenuAction.ExtraMenuActionType.EDIT, targetObject.canBeEdited()),
        ExtraMenuAction(R.string.General_Delete_L, ExtraMenuAction.ExtraMenuActionType.DELETE, targetObject.canBeDeleted())
    )

    override fun saveDTOObject(dtoObject: DTOActivity): Boolean {
        // The flag is cleared before the write so that the stored copy is recorded as not yet
        // synchronized.
        dtoObject.isSynchronized = false
        // The safe call skips the write when no repository is returned, yet the method still
        // reports true.
        RepositoryProvider.getRepository()?.newOrUpdateObj(dtoObject)
        return true
    }

    /**
     * A step bound on this screen changes the activity: it is shown again.
     */
    override fun onNewWorkflowStepBound(result: BindNewWorkflowStepResult) {
        rebindPersistentToRefresh()
    }

    /**
     * The activity's own screen stays open when a step has no screen of its own.
     */
    override fun onUnsupportedStep(screenType: String?) = Unit

    override fun deleteDTOObject(dtoObject: DTOActivity) {
        // Removal is left entirely to the activity's related-object deletion, so this container
        // makes no repository call of its own.
        dtoObject.deleteRelatedObjs()
    }
}
