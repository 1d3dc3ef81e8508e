/*
 * Binds equipment records into list rows without any loaded screen configuration.
 * loadScreenConfiguration only marks the parser invalid and reports readiness. bindDataToUi then
 * launches a main-dispatcher coroutine for each row, which sets the icon, serial number, type,
 * inactive label and checkbox state, and computes the warehouse and translated names on the
 * default dispatcher. When isShowHierarchy is set, it also updates the child arrow, which requires
 * the row component to be the hierarchy variant.
 */
package com.galderel.android.modules.equipment

import android.view.Menu
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.screenconfig.list.ListConfigurationParser
import com.galderel.android.components.screenconfig.single.IBarcodeParserConfiguration
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOWarehouse
import com.galderel.android.entities.util.getIconResId
import com.galderel.android.ui.screenconfig.BindDataToUiInput
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent
import com.galderel.android.ui.screenconfig.IStandardListComponent
import com.galderel.android.ui.screenconfig.OnLoadingFinished
import com.galderel.extensions.isNotNullAndTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EquipmentListScreenConfigurationComponent(
    private val isShowHierarchy: Boolean = false
) : IListScreenConfigurationComponent<DTOEquipment> {

    private val configurationParser = ListConfigurationParser()

    override var isInitialized: Boolean = false
        private set

    override val isLoading: Boolean = false

    override val barcodeConfiguration: IBarcodeParserConfiguration? = null

    override fun loadScreenConfiguration(scope: CoroutineScope, loadFinishedCallback: OnLoadingFinished?) {
        // Marks the parser as holding no valid configuration, so this component binds every field
        // directly; nothing is loaded, so it is ready at once.
        configurationParser.isValidConfiguration = false
        // The callback runs before isInitialized becomes true, so a callback that reads
        // isInitialized still sees false.
        loadFinishedCallback?.invoke()
        isInitialized = true
    }

    override fun invalidateOptionsMenu(menu: Menu) {}

    override fun bindDataToUi(input: BindDataToUiInput<DTOEquipment>) {
        val dto: DTOEquipment = input.dto
        val listComponent: IStandardListComponent<DTOEquipment> = input.listComponent
        val scope: CoroutineScope = input.scope
        scope.launch(DispatcherProvider.main) {
            // Skips binding when the scope was cancelled before the coroutine started running.
            if (!isActive) return@launch
            // Casts in place, so any other list component type throws ClassCastException here.
            listComponent as EquipmentListComponent

            val icon: Int = dto.getIconResId()
            listComponent.updateIcon(icon)
            listComponent.updateSerialNumber(dto.serialNumber)
            // The type is shown in the warehouse field first and is replaced below only when the
            // item carries a warehouse id.
            listComponent.updateWarehouse(dto.type)
            listComponent.updateInactiveLabel(dto.inactive.isNotNullAndTrue())

            dto.item?.warehouseId?.let { warehouseId ->
                val name = withContext(DispatcherProvider.default) {
                    val warehouse = DTOWarehouse(warehouseId)
                    warehouse.translatedName
                }
                listComponent.updateWarehouse(name)
            }

            val name = withContext(DispatcherProvider.default) {
                Language.trans(dto.nameTranslations, dto.name)
            }
            listComponent.updateName(name, dto.realGuid())

            listComponent.updateMultiSelectionTracking()

            if (isShowHierarchy) {
                (listComponent as EquipmentHierarchyListComponent).updateChildIcon(dto.hasChildren(false), dto)
            }
        }

    }

}
