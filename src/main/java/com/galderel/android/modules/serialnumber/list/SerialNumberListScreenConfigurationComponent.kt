/*
 * Binds one serial number DTO into its list row under the screen configuration code declared here.
 * The text is built on the default dispatcher and written to the views only on the main
 * dispatcher, since Android views must be changed on the main thread. The coroutine runs in the
 * scope passed in the input, so cancelling that scope stops a bind that has not finished.
 */
package com.galderel.android.modules.serialnumber.list

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOSerialNumber
import com.galderel.android.ui.screenconfig.BindDataToUiInput
import com.galderel.android.ui.screenconfig.list.BaseListScreenConfigurationComponent
import com.sap.fsm.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val SERIAL_NUMBER_LIST_SCREEN_CONFIG_CODE = "SerialNumberList"

class SerialNumberListScreenConfigurationComponent :
    BaseListScreenConfigurationComponent<DTOSerialNumber>() {

    override fun getScreenConfigurationCode(): String = SERIAL_NUMBER_LIST_SCREEN_CONFIG_CODE

    override fun bindDataToUi(input: BindDataToUiInput<DTOSerialNumber>) {
        input.scope.launch(DispatcherProvider.default) {
            // The cast throws if the input carries any other list component, so callers must pass
            // a SerialNumberListComponent.
            val listComponent = input.listComponent as SerialNumberListComponent
            val serialNumber = Language.trans(
                R.string.list_fragment_code_display,
                if (listComponent.isSerialNumberEnabled) {
                    input.dto.serialNumber
                } else {
                    input.dto.code
                }
            )
            // Stays null when the DTO has no item, which clears the name field.
            val itemName = input.dto.item?.let { Language.trans(it.nameTranslations, it.name) }
            withContext(DispatcherProvider.main) {
                listComponent.updateSerialNumber(
                    serialNumber,
                    input.dto.realGuid(),
                    true // Serial number is always visible
                )
                listComponent.setItemName(itemName)
            }
        }
    }
}
