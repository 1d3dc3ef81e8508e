/*
 * Extends the standard list row with two equipment-specific parts: an arrow to child equipments
 * and a checkbox that swaps places with field five. The arrow view is looked up only in
 * setupViewHolder and only when hierarchy is enabled. That call must therefore come before
 * updateChildEquipmentsIcon, which otherwise does nothing. Clicking the arrow passes the equipment
 * given at the last update to the optional callback.
 */
package com.galderel.android.modules.equipment.screenconfiguration

import android.view.View
import com.galderel.android.components.list.MultiSelectionTracker
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.act.screenconfig.SelectMode
import com.galderel.android.ui.screenconfig.CustomPathResolver
import com.galderel.android.ui.screenconfig.StandardListComponent
import com.galderel.android.widgets.descriptor.BaseRowView
import com.sap.fsm.R

internal class EquipmentListComponent(
    private val isHierarchyEnabled: Boolean,
    private val onShowChildEquipments: ((DTOEquipment) -> Unit)?,
    customPathResolver: CustomPathResolver<DTOEquipment>
) : StandardListComponent<DTOEquipment>(customPathResolver = customPathResolver) {

    /**
     * Stays null when hierarchy is disabled or the layout has no such view.
     */
    private var arrowIcon: View? = null

    override fun setupViewHolder(
        itemView: View,
        customViewLayoutId: Int?,
        selectMode: SelectMode
    ) {
        super.setupViewHolder(itemView, customViewLayoutId, selectMode)

        if (isHierarchyEnabled) {
            arrowIcon = itemView.findViewById(R.id.equipment_child_icon)
        }
    }

    fun updateMultiSelection(multiSelectTracker: MultiSelectionTracker<out DTOSyncObject>?) {
        // A null tracker counts as disabled, so the checkbox is hidden and field five is shown.
        val isMultiSelectEnabled = multiSelectTracker?.isEnabled == true
        if (isMultiSelectEnabled) {
            // multi select is enabled => show check box
            getCheckbox().visibility = View.VISIBLE
            // hide field five
            setVisibilityForFieldFive(View.GONE)
        } else {
            // multi select is not enabled => hide check box
            getCheckbox().visibility = View.GONE
            // show field five
            setVisibilityForFieldFive(View.VISIBLE)
        }
    }

    fun updateChildEquipmentsIcon(
        hasChildEquipments: Boolean,
        currentEquipment: DTOEquipment
    ) {
        arrowIcon?.let {
            if (hasChildEquipments) {
                // Widens the tappable area of the small arrow by a padding dimension.
                BaseRowView.addTouchDelegate(it, R.dimen.padding_very_large)
                it.visibility = View.VISIBLE
                // The listener is replaced on every update, so a reused row reports its current
                // equipment; with a null callback the click does nothing.
                it.setOnClickListener { onShowChildEquipments?.invoke(currentEquipment) }
            } else {
                it.visibility = View.GONE
                // Clearing the listener stops a hidden arrow from reporting an equipment bound
                // earlier.
                it.setOnClickListener(null)
            }
        }
    }
}
