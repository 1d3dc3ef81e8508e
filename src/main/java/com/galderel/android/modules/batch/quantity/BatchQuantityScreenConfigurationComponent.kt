/*
 * Fills a batch quantity list row from its DTO under the BatchQuantityList screen configuration
 * code. The input's listComponent must be a BatchQuantityListComponent with its views already set
 * up; bindDataToUi then sets the warehouse, the batch number and the labelled quantity in turn.
 */
package com.galderel.android.modules.batch.quantity

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.material.quantity.MaterialBookingQuantityHandler
import com.galderel.android.entities.dto.DTOBatchQuantity
import com.galderel.android.ui.screenconfig.BindDataToUiInput
import com.galderel.android.ui.screenconfig.list.BaseListScreenConfigurationComponent
import com.sap.fsm.R

private const val BATCH_QUANTITY_LIST_SCREEN_CONFIG_CODE = "BatchQuantityList"

class BatchQuantityScreenConfigurationComponent : BaseListScreenConfigurationComponent<DTOBatchQuantity>() {

    private val quantityLabel = Language.trans(R.string.quantity)

    override fun getScreenConfigurationCode(): String = BATCH_QUANTITY_LIST_SCREEN_CONFIG_CODE

    override fun bindDataToUi(input: BindDataToUiInput<DTOBatchQuantity>) {
        // Any other component type in the input makes this cast throw ClassCastException.
        val listComponent = input.listComponent as BatchQuantityListComponent

        val warehouse = input.dto.warehouse?.translatedName
        // Without a translated warehouse name the field is cleared, untagged and hidden, so a
        // reused row never shows a previous item's warehouse.
        if (warehouse != null) {
            listComponent.updateWarehouse(
                Language.trans(R.string.list_fragment_code_display, warehouse),
                input.dto.realGuid(),
                true
            )
        } else {
            listComponent.updateWarehouse(null, null, false)
        }

        listComponent.setBatchNumber(input.dto.batch?.number)

        // A null quantity gives null text; otherwise the text is the translated label, a colon and
        // a space, then the handler's text for the value.
        listComponent.setQuantity(
            input.dto.quantity?.let {
                "$quantityLabel: " + MaterialBookingQuantityHandler.getQuantityTextValue(it, false)
            }
        )
    }
}
