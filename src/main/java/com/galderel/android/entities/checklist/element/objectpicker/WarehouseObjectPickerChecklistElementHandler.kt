/*
 * Builds the database filter and the picker launch data for a checklist element in which the user
 * picks a warehouse. getFilter starts from the base handler's filter. It may narrow the list to
 * warehouses that have a linked inventory item in stock, or to the user's own warehouses, and it
 * always excludes deleted records. getPickerUserInfo reads the linked picker's current value from
 * the checklist values and passes it to getFilter. It then excludes already picked ids and wraps
 * the resulting filter in a UserInfo that opens the warehouse list.
 */
package com.galderel.android.entities.checklist.element.objectpicker

import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.ChecklistValuesAccessor
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOItemWarehouseLevel
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOWarehouse
import com.galderel.android.entities.util.getFilterForOwnWarehouses
import com.galderel.android.modules.warehouse.WarehouseListFragment
import com.galderel.android.modules.warehouse.WarehouseModuleContainer
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R
import com.galderel.android.modules.filter.FilterUtils

class WarehouseObjectPickerChecklistElementHandler(element: ObjectPickerChecklistElement,
                                                   valuesAccessor: ChecklistValuesAccessor?) : BaseObjectPickerChecklistElementHandler(element, valuesAccessor) {

    override val dtoType: Class<DTOWarehouse> = DTOWarehouse::class.java

    /**
     * Always returns null, so this handler takes no related object id from a linked element.
     */
    override fun getRelatedObjectIdFromLinkedElement(relatedObject: DTOSyncObject?): String? = null

    override fun getFilter(linkedGuid: String?): String {
        var filter = super.getFilter(linkedGuid)
        // All three must hold (relation "warehouses", filter value "Item", both case-insensitive,
        // and a non-empty linked guid); otherwise the base filter passes through unchanged.
        if ("warehouses".equals(linkedPickerRelation, ignoreCase = true)
                && "Item".equals(filterValue, ignoreCase = true)
                && linkedGuid.isNotNullOrEmpty()) {
            val item = DTOItem(linkedGuid)
            // Only inventory items narrow the list; for other items no stock condition is added.
            if (item.inventoryItem) {
                val warehouseTable = DBUtilities.getReguarTableName(DTOWarehouse::class.java)
                // In the subquery below, single quotes in the guid are doubled so it stays one SQL
                // string literal; a warehouse qualifies when its id matches a row's warehouse
                // column for that item with inStock above zero.
                val whTable = DBUtilities.getReguarTableName(DTOItemWarehouseLevel::class.java)
                // only warehouses which have the linked item in stock
                filter = appendFilterExpression(filter, "$warehouseTable.id IN" +
                        " (SELECT warehouse FROM $whTable " +
                        "WHERE (item = '${linkedGuid?.replace("'", "''")}' AND " +
                        "inStock > 0))")
            }
        }
        // this.filter is the handler property, not the local variable; the own-warehouses clause
        // needs it to be "currentUser" and filterValue to be "own", and deleted records are
        // excluded in both branches.
        filter = when {
            "currentUser".equals(this.filter, ignoreCase = true) && FILTER_VALUE_OWN.equals(filterValue, ignoreCase = true) -> {
                FilterUtils.addExcludeDeletedDtosFilter(appendFilterExpression(filter, getFilterForOwnWarehouses(true)), true)
            }
            else -> FilterUtils.addExcludeDeletedDtosFilter(filter, true)
        }
        return filter
    }

    override fun getPickerUserInfo(alreadyPickedIDs: List<String>?, bindArgs: Array<ReflectArgs>): UserInfo? {
        // Null when there is no values accessor or the linked picker has no ".value" in the
        // instance.
        val linkedFieldValue = valuesAccessor?.valueFromInstance(element.getRelatedSeriesAbsoluteId(linkedPicker), ".value")?.value
        var additionalProductFilters = appendAlreadyUsedObjectIds(getFilter(linkedFieldValue), "id", alreadyPickedIDs)
        // appendAlreadyUsedObjectIds may return null; an empty string then stands for no extra
        // filter.
        if (additionalProductFilters == null) {
            additionalProductFilters = ""
        }
        val products = UserInfo.getActivityUserInfo(WarehouseModuleContainer::class.java, Language.trans(R.string.EntityPluralName_Warehouse), bindArgs)
        products.putInfo("general_target_activity_can_be_clear", true)
        // One list fragment, titled with the translated "All" label, receives the combined filter.
        products.addModuleListFragmentUserInfo(UserInfo.getModuleListFragmentUserInfo(WarehouseListFragment::class.java, Language.trans(R.string.General_All_L), bindArgs, null, additionalProductFilters))
        return products
    }
}
