/*
 * Holds the views of one equipment list row and exposes setters that fill them from values already
 * resolved elsewhere. setupViewHolder must be called first, because every view field is lateinit
 * and each update method reads one of them. resolveFieldValue always returns null, which leaves
 * all field binding to the update calls made by the screen configuration component.
 */
package com.galderel.android.modules.equipment

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.galderel.R
import com.galderel.android.components.list.MultiSelectionTracker
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.act.screenconfig.SelectMode
import com.galderel.android.ui.screenconfig.IStandardListComponent

open class EquipmentListComponent(
    private val multiSelectTracker: MultiSelectionTracker<out DTOSyncObject>?
): IStandardListComponent<DTOEquipment> {

    private lateinit var icon: ImageView
    private lateinit var nameField: TextView
    private lateinit var serialNumberField: TextView
    private lateinit var checkbox: CheckBox
    private lateinit var warehouseField: TextView
    private lateinit var inactive: View

    override fun resolveFieldValue(path: String, dto: DTOEquipment): Any? = null

    override fun setupViewHolder(itemView: View, customViewLayoutId: Int?, selectMode: SelectMode) {
        icon = itemView.findViewById(R.id.icon)
        // The icon view is looked up through a different R class than the other views.
        nameField = itemView.findViewById(com.sap.fsm.R.id.name)
        serialNumberField = itemView.findViewById(com.sap.fsm.R.id.code)
        checkbox = itemView.findViewById(com.sap.fsm.R.id.item_checkbox)
        warehouseField = itemView.findViewById(com.sap.fsm.R.id.warehouse)
        inactive = itemView.findViewById(com.sap.fsm.R.id.inactive)
    }


    fun updateIcon(iconResId: Int) {
        icon.setImageResource(iconResId)
    }

    fun updateName(value: String?, dtoRealGuid: String?) {
        nameField.text = value
        // Stores the guid as the view's tag next to the displayed name; a null guid clears the
        // tag.
        nameField.tag = dtoRealGuid
    }

    fun updateSerialNumber(value: String?) {
        serialNumberField.text = value
    }

    fun updateWarehouse(value: String?) {
        warehouseField.text = value
    }

    fun updateInactiveLabel(visibility: Boolean) {
        // Passing false hides the label with GONE, so it takes no layout space.
        inactive.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * NOTE: On multi-select mode, the checkbox is shown instead of the warehouse label.
     */
    fun updateMultiSelectionTracking() {
        // multiSelectTracker is a val, so the null check lets isEnabled be read without a safe
        // call.
        if (multiSelectTracker != null && multiSelectTracker.isEnabled) {
            checkbox.visibility = View.VISIBLE
            warehouseField.visibility = View.GONE
        } else {
            checkbox.visibility = View.GONE
            warehouseField.visibility = View.VISIBLE
        }
    }

}
