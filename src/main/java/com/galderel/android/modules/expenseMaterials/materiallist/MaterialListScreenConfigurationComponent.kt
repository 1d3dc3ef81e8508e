/*
 * Fills one material row from its DTO. bindDataToUi launches a coroutine on the main dispatcher
 * inside the scope passed in by the caller. It casts the list component to MaterialListComponent
 * and pushes each field through that component's update methods. Cancelling the scope before the
 * coroutine runs drops the row's updates.
 */
package com.galderel.android.modules.expenseMaterials.materiallist

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.dto.DTOMaterial
import com.galderel.android.ui.screenconfig.BindDataToUiInput
import com.galderel.android.ui.screenconfig.list.BaseListScreenConfigurationComponent
import com.sap.fsm.R

import kotlinx.coroutines.launch

/**
 * Returned by getScreenConfigurationCode to identify this screen's configuration.
 */
const val MATERIAL_LIST_SCREEN_CONFIGURATION_CODE = "MaterialList"

class MaterialListScreenConfigurationComponent :
    BaseListScreenConfigurationComponent<DTOMaterial>() {
    override fun getScreenConfigurationCode(): String = MATERIAL_LIST_SCREEN_CONFIGURATION_CODE

    override fun bindDataToUi(input: BindDataToUiInput<DTOMaterial>) {
        // The updates change views, so they run on the main dispatcher.
        input.scope.launch(DispatcherProvider.main) {
            val materialListComponent = input.listComponent as MaterialListComponent

            materialListComponent.run {
                // item may be null; label and code are then set to null, which clears them, and
                // the quantity is formatted without an item.
                val item = input.dto.item
                updateIcon(R.drawable.material)
                updateChargeableIndicator(input.dto.canBeChargeable())
                updateQuantityLabel(input.dto.quantity, item, input.dto.realGuid())
                updateDateLabel(input.dto.date)
                updateItemLabel(item?.fetchDetailDescribe())
                updateItemCode(item?.fetchDescriptionCode())
                updateApprovalStatus(input.dto.pickApprovalDecisionStatus())
            }
        }
    }
}
