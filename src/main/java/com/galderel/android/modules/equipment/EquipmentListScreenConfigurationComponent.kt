package com.galderel.android.modules.equipment

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.screenconfig.list.ListConfigurationParser
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOWarehouse
import com.galderel.android.entities.util.DTOEquipmentUtils
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent
import com.galderel.android.ui.screenconfig.IStandardListComponent
import com.galderel.extensions.DTOListExtentions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EquipmentListScreenConfigurationComponent(
    private val isShowHierarchy: Boolean = false
) : IListScreenConfigurationComponent<DTOEquipment> {

    private val configurationParser = ListConfigurationParser()

    override fun loadScreenConfiguration(scope: CoroutineScope) {
        // Marks the parser as holding no valid configuration, so this component binds every field
        // directly.
        configurationParser.isValidConfiguration = false
    }

    override fun bindDataToUi(
        dto: DTOEquipment,
        listComponent: IStandardListComponent<DTOEquipment>,
        scope: CoroutineScope
    ) {
        // Runs on the main dispatcher because it touches views; the lookups hop to the default
        // dispatcher and back.
        scope.launch(DispatcherProvider.main) {
            if (!isActive) return@launch
            // Cast fails unless the component is an EquipmentListComponent or subclass.
            listComponent as EquipmentListComponent

            val icon: Int = DTOEquipmentUtils.getIconResId(dto)
            listComponent.updateIcon(icon)
            listComponent.updateSerialNumber(dto.serialNumber)
            // The type is shown first and is overwritten by the warehouse name when the item has a
            // warehouse.
            listComponent.updateWarehouse(dto.type)
            listComponent.updateInactiveLabel(dto.isInactive)

            dto.item?.warehouseId?.let { warehouseId ->
                val name = withContext(DispatcherProvider.default) {
                    val warehouse = DTOWarehouse(warehouseId)
                    warehouse.name
                }
                listComponent.updateWarehouse(name)
            }

            val name = withContext(DispatcherProvider.default) {
                // Translates a copy and releases it afterwards, so the equipment's own list is not
                // consumed here.
                val nameTranslations = dto.nameTranslations?.createCopy()
                val name = Language.trans(nameTranslations, dto.name)
                DTOListExtentions.releaseAsync(nameTranslations)
                return@withContext name
            }
            listComponent.updateName(name, dto.realGuid())

            listComponent.updateMultiSelectionTracking()

            // With hierarchy enabled, the component must be an EquipmentHierarchyListComponent or
            // the cast throws.
            if (isShowHierarchy) {
                (listComponent as EquipmentHierarchyListComponent).updateChildIcon(dto.hasChildren(false), dto)
            }
        }

    }

}
