/*
 * Applies user actions from the time-recording filter form to the filter entity, choosing the
 * branch by the view id of the row that was acted on. A toggle tap flips isMine, picker results
 * replace types or statuses, and clearing sets those sets to null. Ids not handled here go to the
 * base handler, except in onFieldValueChanged, which returns shouldReload for them. No
 * sort-by-type view id is reported.
 */
package com.galderel.android.descriptor.timeRecording

import android.content.Context
import android.content.Intent
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils
import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.android.entities.UserInfo
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler
import com.galderel.android.modules.filter.entity.TimeRecordingFilterEntity
import com.galderel.extensions.isNotNullAndTrue
import com.galderel.extensions.nullIfEmpty
import com.sap.fsm.R

class TimeRecordingFilterDescriptorHandler(
    context: Context,
    listener: DescriptorDefaultHandler.OnRowActionHandlerListener,
    timeRecordingFilterEntity: TimeRecordingFilterEntity
) : BaseFilterDescriptorHandler<TimeRecordingFilterEntity>(
    context, listener, timeRecordingFilterEntity
) {

    override fun getSortByTypeViewId(): Int? = null

    override fun onSwitchAction(actionViewID: Int): Boolean {
        return when (actionViewID) {
            R.id.time_recording_is_mine -> {
                // A null isMine counts as false, so the first tap on a null value stores true.
                reflectObject.isMine = !reflectObject.isMine.isNotNullAndTrue()
                true
            }
            else -> super.onSwitchAction(actionViewID)
        }
    }

    override fun onFieldValueChanged(
        targetViewId: Int,
        data: Intent?,
        shouldReload: Boolean
    ): Boolean {
        when (targetViewId) {
            R.id.time_recording_type -> {
                // Picker results arrive in the Intent as a serialized list under
                // "SELECTED_PICKER_ITEM_LIST". If the list is missing or the cast fails, the
                // entity is left unchanged.
                val multiselectionPickerResult = DescriptorHandlerUtils.getSerializableResponseFromIntent(
                    data,
                    "SELECTED_PICKER_ITEM_LIST"
                ) as? List<TextArrayPickerItem>
                if (multiselectionPickerResult != null) {
                    // An empty selection is stored as null, the same value a clear produces. Items
                    // whose value is not a String, or whose name makes nameToType return null, are
                    // dropped. For example, two valid picks give a two-element set and no picks
                    // give null.
                    reflectObject.types = multiselectionPickerResult.nullIfEmpty()?.mapNotNull {
                        (it.value as? String)?.let { name ->
                            reflectObject.nameToType(name)
                        }
                    }?.toMutableSet()
                }
            }
            R.id.effortFilterStatus -> {
                val multiselectionPickerResult = DescriptorHandlerUtils.getSerializableResponseFromIntent(
                    data,
                    "SELECTED_PICKER_ITEM_LIST"
                ) as? List<TextArrayPickerItem>
                if (multiselectionPickerResult != null) {
                    // Statuses keep the raw string values of the picked items, with no mapping
                    // applied.
                    reflectObject.statuses = multiselectionPickerResult.nullIfEmpty()?.mapNotNull {
                        (it.value as? String)
                    }?.toMutableSet()
                }
            }
            else -> return shouldReload
        }
        // Both picker ids return true, including the case where no result could be read from the
        // Intent.
        return true
    }

    override fun onClearAction(actionViewID: Int, userInfo: UserInfo?): Boolean {
        return when (actionViewID) {
            R.id.time_recording_type -> {
                // Clearing sets the field to null rather than an empty set, which matches how an
                // empty picker selection is stored.
                reflectObject.types = null
                true
            }
            R.id.effortFilterStatus -> {
                reflectObject.statuses = null
                true
            }
            else -> super.onClearAction(actionViewID, userInfo)
        }
    }

}
