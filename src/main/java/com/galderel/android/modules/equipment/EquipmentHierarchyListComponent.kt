/*
 * Adds a child-arrow icon to the equipment row holder; when an equipment has children, the arrow
 * is shown, and tapping it passes that equipment to the constructor callback. No tracker is
 * passed, so these rows never enter multi-select.
 */
package com.galderel.android.modules.equipment

import android.view.View
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.modules.act.screenconfig.SelectMode
import com.galderel.android.widgets.descriptor.BaseRowView
import com.sap.fsm.R

class EquipmentHierarchyListComponent(
    private val onShowChildEquipments: (DTOEquipment) -> Unit
): EquipmentListComponent(
    multiSelectTracker = null
) {

    private lateinit var arrowIcon: View

    override fun setupViewHolder(itemView: View, customViewLayoutId: Int?, selectMode: SelectMode) {
        super.setupViewHolder(itemView, customViewLayoutId, selectMode)
        // Must run before updateChildIcon, because arrowIcon is lateinit.
        arrowIcon = itemView.findViewById(R.id.equipment_child_icon)
    }

    fun updateChildIcon(hasChildEquipments: Boolean, currentEquipment: DTOEquipment) {
        if (hasChildEquipments) {
            BaseRowView.addTouchDelegate(arrowIcon)
            arrowIcon.visibility = View.VISIBLE
            arrowIcon.setOnClickListener {
                onShowChildEquipments(currentEquipment)
            }
        } else {
            arrowIcon.visibility = View.GONE
            // Clears the listener so a hidden arrow keeps no reference to an earlier equipment.
            arrowIcon.setOnClickListener(null)
        }
    }

}
