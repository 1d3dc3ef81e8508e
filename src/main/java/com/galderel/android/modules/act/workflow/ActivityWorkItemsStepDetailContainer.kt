/*
 * Detail screen for the work-items workflow step, loading its screen configuration through
 * WorkItemConfigValuesLoader. It intercepts creation only for checklist instances. For those, it
 * builds the creation intent itself, marks the UserInfo carried in the intent with
 * "checklist_simple_creation", and starts it with the option's request code. Every other option
 * goes to the base handling.
 */
package com.galderel.android.modules.act.workflow

import android.os.Parcelable

import com.galderel.android.descriptor.activity.workflow.ActivityWorkItemsStepDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.creatableobjectoption.CreatableObjectOption
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.ui.CreatableObjectPresetValues
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader
import com.galderel.android.ui.screenconfig.WorkItemConfigValuesLoader

class ActivityWorkItemsStepDetailContainer : BaseActivityWorkflowStepDetailContainer() {
    override fun onCreateDescriptor(creationPresetValues: CreatableObjectPresetValues?): ActivityWorkItemsStepDescriptor =
        ActivityWorkItemsStepDescriptor()

    override fun onCreateScreenConfigValuesLoader(): ScreenConfigValuesLoader<DTOActivity> {
        return WorkItemConfigValuesLoader()
    }

    override fun onInterceptObjectCreationAction(item: CreatableObjectOption?): Boolean {
        if (item?.targetDTOClass == DTOChecklistInstance::class.java) {
            val intent =
                getCreationIntent(
                    item.detailContainerClass,
                    item.targetDTOClass,
                    item.specialUserInfo,
                    item.subUserInfo,
                    item.extras
                )

            // If the extra is missing or is not a UserInfo, the safe cast gives null and the
            // intent is started without the flag.
            val creationUserInfo: UserInfo? = intent.getParcelableExtra<Parcelable>("general_user_info_key") as? UserInfo
            if (creationUserInfo != null) {
                creationUserInfo.putInfo("checklist_simple_creation", true)
            }
            startCreationIntent(intent, item.requestCode)
            // Returning true tells the caller that creation was already handled here.
            return true
        }
        return super.onInterceptObjectCreationAction(item)
    }
}
