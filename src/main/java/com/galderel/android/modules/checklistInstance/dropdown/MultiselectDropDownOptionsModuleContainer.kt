/*
 * Hosts the dropdown option list and configures the shared multi-selection adapter. Edit mode
 * turns on when the fragment initializes, and cancelling exits the activity. The toolbar save
 * action passes the checked options to finishWithItemsSelected. That method sorts them by
 * position, wraps each value as a String ReflectArgs bound to ".value", and stores the array in
 * user info under "general_dto_bind_args". User info then goes back to the caller with RESULT_OK.
 */
package com.galderel.android.modules.checklistInstance.dropdown

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.WorkerThread
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.dto.SmartformDropdownOption
import com.galderel.android.modules.BaseModuleContainer
import com.sap.fsm.R

class MultiselectDropDownOptionsModuleContainer : BaseModuleContainer() {

    override fun getDTOClass(): Class<SmartformDropdownOption> = SmartformDropdownOption::class.java

    override fun initializeData(savedInstanceState: Bundle?) {
        super.initializeData(savedInstanceState)

        // The title may be absent, in which case an empty string is shown.
        val targetActivityTitile = userInfo?.getInfoValue("general_target_activity_titile") as String?

        multiSelectionListEditAdapter.setOnFragmentInitializer { multiSelectionListEditAdapter.updateEditMode(true) }
        multiSelectionListEditAdapter.isExitFromActivityOnCancelEditing = true
        // Finishing does not leave edit mode; the activity closes itself in
        // finishWithItemsSelected instead.
        multiSelectionListEditAdapter.isExitFromEditOnFinishEditing = false
        multiSelectionListEditAdapter.updateToolbarAttribute(R.drawable.save_checkmark_white, R.id.mChecklistDropdownOption, R.string.checklist_hint_drop_input, targetActivityTitile ?: "")
        // The ids list is cast to options in finishWithItemsSelected, so it must hold the checked
        // option objects.
        multiSelectionListEditAdapter.setActionProcessor(@WorkerThread { ids: List<*>, _: Int -> finishWithItemsSelected(ids) })

        isDisplayBarCode = false
    }

    override fun isSyncButtonVisible(): Boolean = false

    private fun finishWithItemsSelected(ids: List<*>) {
        val returningIntent = Intent()
        var selectedValues: Array<ReflectArgs> = emptyArray()
        @Suppress("UNCHECKED_CAST")
        val sortedOptions = (ids as List<SmartformDropdownOption>).sortedBy { it.position }
        for (selectableItem in sortedOptions) {
            // toReflectArgs returns an array, and only its first element is kept for each option.
            val reflectObj = ReflectArgs.toReflectArgs(String::class.java, ".value", selectableItem.value)[0]
            selectedValues += reflectObj
        }
        userInfo?.putInfo("general_dto_bind_args", selectedValues)

        // The whole user info, including the new bind args, is returned to the caller through the
        // intent.
        returningIntent.putExtra("general_user_info_key", (userInfo as Parcelable))
        setResult(Activity.RESULT_OK, returningIntent)
        finish()
    }
}
