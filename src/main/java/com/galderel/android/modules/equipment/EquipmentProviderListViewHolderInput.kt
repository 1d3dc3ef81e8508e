package com.galderel.android.modules.equipment

import android.view.ViewGroup
import com.galderel.android.components.list.MultiSelectionTracker
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.sap.fsm.R

/**
 * Data Structure that hold all Input data for [EquipmentProviderConfigurableListViewHolder]
 *
 * @property onShowChildEquipments Handler for showing the child equipments of an item; defaults to a
 * no-op lambda. isHierarchyEnabled is derived from whether a handler other than the default is given.
 */
data class EquipmentProviderListViewHolderInput<T : DTOSyncObject>(
      val parent: ViewGroup,
      val listScreenConfiguration: IListScreenConfigurationComponent<DTOEquipment>,
      val listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<T>?,
      val selectionTracker: MultiSelectionTracker<out DTOSyncObject>? = null,
      val onShowChildEquipments: (DTOEquipment) -> Unit = onShowChildEquipmentsDoesNothing,
      val isHierarchyEnabled: Boolean = onShowChildEquipments != onShowChildEquipmentsDoesNothing) {

   /**
    * Hierarchy rows need the layout with the child equipment icon; all others use the standard
    * item.
    */
   val layoutId: Int = if (isHierarchyEnabled) R.layout.item_equipment_hierarchy else R.layout.standard_list_item

}
