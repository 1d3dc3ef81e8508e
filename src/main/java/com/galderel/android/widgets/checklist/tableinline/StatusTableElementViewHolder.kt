/*
 * Shows a status checklist element's detail label in a table row and lets the user change the
 * status through a picker. Clicking the detail view opens the picker, which calls back into this
 * holder. On a change, the holder posts a related-element event and reruns invalidate, which
 * writes the new label on the main dispatcher.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.view.View
import android.widget.TextView

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.checklist.element.StateChecklistElement
import com.galderel.android.entities.userinfo.UserInfoUtils
import com.galderel.android.event.RelatedChecklistElementChangedEvent
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.widgets.checklist.IStatusPickerCallback
import com.galderel.android.widgets.checklist.StatusPickerFactory
import com.sap.fsm.R

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StatusTableElementViewHolder(itemView: View) : TableElementViewHolder<StateChecklistElement>(itemView),
    IStatusPickerCallback {

    private val detailView: TextView = itemView.findViewById(R.id.detail)

    override fun getClickableView(): List<TextView> = listOf(detailView)

    override fun onItemViewClicked() {
        openPicker()
    }

    private fun openPicker() {
        val context = itemView.context
        // This holder is passed as the picker's callback, so a status change comes back through
        // onStatusChanged.
        val pickerInstance = StatusPickerFactory.getStatusPickerInstance(context, element, isEditable, this)
        pickerInstance.show()
    }

    override suspend fun invalidate() {
        super.invalidate()
        // The label is read before switching dispatchers, so only the TextView write runs on main.
        val detailLabel = element.detailLabel
        withContext(DispatcherProvider.main) {
            detailView.text = detailLabel
        }
    }

    override fun onSparePartsClicked() {
        if (isEditable) {
            val spareParts = element.sparePartsPickerUserInfo
            // The absolute id goes into the picker info and is also appended to the fragment user
            // info below.
            spareParts.putInfo("checklist_element_absolute_id", element.seriesAbsoluteId)
            spareParts.putInfo("general_target_activity_action_type", 1)
            UserInfoUtils.appendToFragmentUserInfo(
                spareParts,
                "checklist_element_absolute_id",
                element.seriesAbsoluteId
            )
            // With no adapter callback set, the click does nothing.
            adapterCallback?.onElementClick(spareParts)
        }
    }

    override fun onStatusChanged() {
        EventBusUtils.post(RelatedChecklistElementChangedEvent(element))
        // The event is posted even when scope is null, but then no refresh runs.
        scope?.launch { invalidate() }
    }
}
