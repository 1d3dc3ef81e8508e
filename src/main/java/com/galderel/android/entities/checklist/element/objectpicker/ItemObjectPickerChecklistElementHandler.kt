/*
 * Configures the checklist picker that lets a user choose an item. It opens the item module with
 * four lists: all items, items in stock, favorites and item groups, all built on the same filter.
 * getFilter excludes deleted records, and getReverseFilter and getRelatedObjectIdFromLinkedElement
 * connect an item to an equipment chosen in a linked picker. In one direction the equipment's item
 * id is read. In the other, the items are found whose id is named by the equipment row.
 */
package com.galderel.android.entities.checklist.element.objectpicker

import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.ChecklistValuesAccessor
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.getItemPickerSmartformDescription
import com.galderel.android.entities.util.DTOItemUtils
import com.galderel.android.modules.item.ItemGroupListFragment
import com.galderel.android.modules.item.ItemListFragment
import com.galderel.android.modules.item.ItemModuleContainer
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R
import com.galderel.android.modules.filter.FilterUtils

/**
 * Compared case-sensitively with the element's linkedPickerRelation in getReverseFilter.
 */
private const val LINKED_PICKER_RELATION_EQUIPMENTS = "equipments"

internal class ItemObjectPickerChecklistElementHandler(
    element: ObjectPickerChecklistElement,
    valuesAccessor: ChecklistValuesAccessor?
) : BaseObjectPickerChecklistElementHandler(element, valuesAccessor) {

    override fun getPickerUserInfo(alreadyPickedIDs: List<String>?, bindArgs: Array<ReflectArgs>): UserInfo? {
        val instance = valuesAccessor?.valueFromInstance(element.getRelatedSeriesAbsoluteId(linkedPicker), ".value")
        val linkedGuid = instance?.value

        var filter: String? = getFilter(linkedGuid)
        filter = appendAlreadyUsedObjectIds(filter, "id", alreadyPickedIDs)
        // Replaces a null with an empty string, so the tabs never get null and String.format does
        // not insert the text "null".
        if (filter == null) {
            filter = ""
        }
        // Only the item group tab receives this sort. The other tabs pass null.
        val sort = DTOItemUtils.fetchGroupSort()
        // For example, with stock predicate P and filter F the result is "P and (F)". The
        // parentheses keep any OR inside F from binding with P.
        val filterInStock: String = String.format("%s and (%s)",
            DTOItemUtils.predicateForInStock(null, false, null, false, false, false, false),
            filter)
        val filterItemGroup: String = String.format("%s and (%s)",
            DTOItemUtils.predicateForDefinedGroup(null, false, false, false, false),
            filter)

        val userInfo = UserInfo.getActivityUserInfo(ItemModuleContainer::class.java,
            Language.trans(R.string.SalesOrder_Detail_Positions),
            bindArgs)
        userInfo.putInfo("general_target_activity_can_be_clear", true)

        // UserInfo for the item module tabs
        val moduleListFragmentUserInfoItemsOnStock = UserInfo.getModuleListFragmentUserInfo(ItemListFragment::class.java,
            Language.trans(R.string.ItemList_InStock_L),
            bindArgs,
            null,
            filterInStock)
        val moduleListFragmentUserInfoItemsFavorites = UserInfo.getModuleListFragmentUserInfo(ItemListFragment::class.java,
            Language.trans(R.string.General_Favs_L),
            bindArgs,
            null,
            filter)
        // The favorites tab uses the plain filter. The flag stored here is what marks it as the
        // favorites tab.
        moduleListFragmentUserInfoItemsFavorites.putInfo("module_fragment_is_favorite_tab", true)
        val moduleListFragmentUserInfoItemsGroups = UserInfo.getModuleListFragmentUserInfo(ItemGroupListFragment::class.java,
            Language.trans(R.string.Item_ItemGroups_L),
            bindArgs,
            sort,
            filterItemGroup)

        // The "All" tab is built inline and passed first, followed by the in-stock, favorites and
        // groups tabs.
        userInfo.addModuleListFragmentUserInfo(UserInfo.getModuleListFragmentUserInfo(
            ItemListFragment::class.java,
            Language.trans(R.string.General_All_L), bindArgs, null, filter),
            moduleListFragmentUserInfoItemsOnStock,
            moduleListFragmentUserInfoItemsFavorites,
            moduleListFragmentUserInfoItemsGroups
        )
        return userInfo

    }

    override val dtoType: Class<DTOItem>
        get() = DTOItem::class.java

    /**
     * Items use their item picker description. Other types fall back to pickModuleTitle(), or to
     * an empty string when that is null.
     */
    override fun makeDetailLabel(relatedObject: DTOSyncObject): String = if (relatedObject is DTOItem) {
        relatedObject.getItemPickerSmartformDescription()
    } else {
        relatedObject.pickModuleTitle().orEmpty()
    }

    override fun getFilter(linkedGuid: String?): String {
        val filter = super.getFilter(linkedGuid)
        // A blank base filter becomes "1" before the deleted-record exclusion is added, so the
        // combined expression always has a left-hand condition.
        return FilterUtils.addExcludeDeletedDtosFilter(if (filter.isBlank()) "1" else filter, true)
    }

    /**
     * Returns an empty string, so no extra expression is added for inactive items.
     */
    override val inactiveFilter: String
        get() = String.empty()

    override fun getReverseFilter(linkedGuid: String?, element: ObjectPickerChecklistElement): String {
        val filter: String
        // All three conditions are needed: a non-empty guid, an element of type "Equipment", and
        // relation "equipments" (matched case-sensitively). Otherwise the base reverse filter is
        // used.
        if (linkedGuid.isNotNullOrEmpty() && element.objectType == "Equipment" &&
            LINKED_PICKER_RELATION_EQUIPMENTS == element.linkedPickerRelation) {
            // For guid "E1" this yields id IN (SELECT item FROM <equipment table> WHERE id =
            // 'E1'). It selects the item referenced by that equipment row.
            filter = ("id IN (SELECT item FROM "
                    + DBUtilities.getReguarTableName(DTOEquipment::class.java)
                    + " WHERE id = '" + linkedGuid + "')")
        } else {
            filter = super.getReverseFilter(linkedGuid, element)
        }
        return filter
    }

    /**
     * Equipment yields the guid of its item. Equipment with no item, other types and null all
     * yield null.
     */
    override fun getRelatedObjectIdFromLinkedElement(relatedObject: DTOSyncObject?): String? {
        var relatedObjectId: String? = null
        if (relatedObject is DTOEquipment) {
            val item: Persistent? = relatedObject.item
            if (item != null) {
                relatedObjectId = item.realGuid()
            }
        }
        return relatedObjectId
    }

}
