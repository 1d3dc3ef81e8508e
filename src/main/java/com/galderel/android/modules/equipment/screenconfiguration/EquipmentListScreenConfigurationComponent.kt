package com.galderel.android.modules.equipment.screenconfiguration

import android.view.View
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOWarehouse
import com.galderel.android.entities.dtoData.DTOWarehouseData
import com.galderel.android.entities.util.getIconResId
import com.galderel.android.entities.util.translations.updateDtoWithTranslations
import com.galderel.android.ui.screenconfig.BindDataToUiInput
import com.galderel.android.ui.screenconfig.StandardListComponent
import com.galderel.android.ui.screenconfig.list.BaseListScreenConfigurationComponent
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullAndTrue
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal const val EQUIPMENT_LIST_SCREENCONFIG_CODE = "EquipmentList"
private const val POSITION_ZERO = 0
private const val POSITION_ONE = 1
private const val POSITION_TWO = 2
/**
 * Breadcrumb levels beyond this are shown as the "[...]" label.
 */
private const val BREADCRUMB_MAX_LEVEL = 3
private const val BREADCRUMB_MAX_LEVEL_LABEL = "[...]"

/**
 * UI component for rendering Equipment in list screens
 */
open class EquipmentListScreenConfigurationComponent @JvmOverloads constructor(
    private val isHierarchyEnabled: Boolean = false
) : BaseListScreenConfigurationComponent<DTOEquipment>() {

    private val screenConfigurationCode: String = "EquipmentList"

    override fun getScreenConfigurationCode(): String = screenConfigurationCode

    /**
     * Handles breadcrumb too
     */
    override fun bindDataToUi(input: BindDataToUiInput<DTOEquipment>) {
        input.scope.launch(DispatcherProvider.main) {
            if (!isActive) return@launch

            input.listComponent as StandardListComponent<DTOEquipment>

            // the dto is marked as proxy while binding, the original flag is restored afterwards
            val oldIsProxy = input.dto.isProxy
            // Every exit after this point must put the old value back, including the cancelled
            // path below.
            input.dto.isProxy = true
            // Any suspending load below throws when cancelled; the flag is restored then too.
            coroutineContext[Job]?.invokeOnCompletion { cause -> if (cause != null) input.dto.isProxy = oldIsProxy }

            val itemName: Any?
            val serialNumber: Any?
            val warehouse: Any?

            val hasConfiguration = configurationParser.hasConfiguration()
            // Path values 0, 1 and 2 map to item name, serial number and warehouse in that order;
            // changing the order shifts the texts into the wrong fields.
            if (isActive && hasConfiguration) {
                // Initialize text using Screen-Configuration
                val pathValueNo0 = resolvePathValue(
                    dto = input.dto,
                    listComponent = input.listComponent,
                    position = 0
                )
                val pathValueNo1 = resolvePathValue(
                    dto = input.dto,
                    listComponent = input.listComponent,
                    position = 1
                )
                val pathValueNo2 = resolvePathValue(
                    dto = input.dto,
                    listComponent = input.listComponent,
                    position = 2
                )
                itemName = pathValueNo0
                serialNumber = pathValueNo1
                warehouse = pathValueNo2
            } else if (isActive) {
                // Initialize text with DTO fields directly
                itemName = loadEquipmentName(input.dto)
                serialNumber = input.dto.serialNumber
                warehouse = loadWarehouseNameOrDefault(input.dto)
            } else {
                // Only reached when cancelled before any loading; the values are discarded because
                // the cancellation check below returns first.
                itemName = null
                serialNumber = null
                warehouse = null
            }

            // Cancellation can happen while any of the suspend loads runs; the proxy flag must
            // still be restored so the dto is not left marked as proxy.
            if (!isActive) {
                // cancelled while loading: restore the flag and skip the UI update
                input.dto.isProxy = oldIsProxy
                return@launch
            }

            input.listComponent.setIconOne(input.dto.getIconResId())
            input.listComponent.setVisibilityForIconTwo(View.GONE)

            // Must run before the remaining fields are set because it suspends while the parent
            // chain loads, and it owns field one.
            displayBreadcrumb(input)  // breadcrumb text is set to fieldOne

            // set remaining data to UI
            input.listComponent.setTextForFieldTwo(itemName)
            input.listComponent.setTextForFieldThree(serialNumber)
            // The label is visible only when inactive is true; a null flag counts as active.
            updateInactiveLabel(input.listComponent.getViewForFieldFour(), input.dto.inactive.isNotNullAndTrue())
            input.listComponent.setTextForFieldFive(warehouse)

            // Reset flag
            input.dto.isProxy = oldIsProxy
        }
    }

    private fun updateInactiveLabel(inactiveLabelView: View?, visibility: Boolean) {
        inactiveLabelView?.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    private suspend fun loadEquipmentName(dto: DTOEquipment) = withContext(DispatcherProvider.default) {
        Language.trans(dto.nameTranslations, dto.name)
    }

    private suspend fun loadWarehouseNameOrDefault(dto: DTOEquipment): String? {
        // The equipment type is the fallback text shown in field five when the item has no
        // warehouse id.
        var warehouse: String? = dto.type
        val lWarehouseId: String? = dto.item?.warehouseId

        if (lWarehouseId != null) {
            // The warehouse lookup and translation run off the main dispatcher; only the resulting
            // name is used on the main thread.
            warehouse = withContext(context = DispatcherProvider.default) {
                getWarehouseName(warehouseId = lWarehouseId)
            }
        }

        return warehouse
    }

    private fun getWarehouseName(warehouseId: String): String? {
        val dtoWarehouse: DTOWarehouseData? = DTOWarehouse(warehouseId)
        updateDtoWithTranslations(dtoWarehouse)
        return dtoWarehouse?.translatedName
    }

    private fun isShowBreadcrumbEnabled(input: BindDataToUiInput<DTOEquipment>): Boolean {
        return input.isSearchResult && this.isHierarchyEnabled
    }

    private suspend fun displayBreadcrumb(input: BindDataToUiInput<DTOEquipment>) {
        val listComponent = input.listComponent as StandardListComponent<DTOEquipment>

        // show breadcrumb only for search mode
        val breadcrumb: String = if (!isShowBreadcrumbEnabled(input))
            // Outside search results, or when hierarchy is disabled, the parent chain is not
            // loaded at all.
            String.empty() else loadBreadcrumb(dto = input.dto)

        // A blank breadcrumb, including one whose only parent has a blank name, hides field one
        // entirely so no empty row is shown.
        if (breadcrumb.isBlank()) {
            listComponent.setTextForFieldOne(null) // hide breadcrumb
            listComponent.setVisibilityForFieldOne(View.GONE) // hide breadcrumb

        } else {
            listComponent.setVisibilityForFieldOne(View.VISIBLE)
            listComponent.setTextForFieldOne(breadcrumb)
        }
    }

    /**
     * Builds the breadcrumb from the parent chain of the equipment
     *
     * @param dto the equipment whose parents are shown
     * @param breadcrumbDepth
     * Current recursion depth. From depth BREADCRUMB_MAX_LEVEL on, "[...]" is returned instead of walking further up.
     * @return Breadcrumb text
     */
    private suspend fun loadBreadcrumb(
        dto: DTOEquipment?,
        breadcrumbDepth: Int = 0
    ): String {
        val breadcrumb: String

        when {
            // At depth BREADCRUMB_MAX_LEVEL a non-null equipment yields "[...]" instead of recursing, so at most
            // three levels above the bound equipment are listed before the cut marker, and a chain
            // ending earlier adds nothing.
            breadcrumbDepth >= BREADCRUMB_MAX_LEVEL -> {
                breadcrumb = when (dto) {
                    null -> String.empty()
                    else -> "[...]"  // max breadcrumb size, cut
                }
            }
            dto == null -> breadcrumb = String.empty()
            else -> {
                val parentBreadcrumb: String = loadBreadcrumb(
                    dto.parentId,
                    breadcrumbDepth + 1
                )

                // Depth 0 is the equipment being bound; its own name is already shown in field
                // two, so only the chain of parents is returned.
                if (breadcrumbDepth <= 0) {
                    // print only Parent breadcrumb, the current Equipment itself is omitted
                    breadcrumb = parentBreadcrumb
                } else {
                    // Print Parent's breadcrumb + Equipment-name
                    val dtoName: String? = loadEquipmentName(dto)
                    breadcrumb = when {
                        // Builds the path root first: the parent's text comes before this
                        // equipment's name, e.g. "[...] > C > B > A" for a deep chain.
                        parentBreadcrumb.isNotEmpty() -> "$parentBreadcrumb > $dtoName"
                        else -> dtoName ?: ""
                    }
                }
            }
        }

        return breadcrumb
    }
}
