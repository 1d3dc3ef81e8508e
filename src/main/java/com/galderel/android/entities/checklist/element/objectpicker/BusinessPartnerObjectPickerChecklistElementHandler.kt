/*
 * Configures the business partner picker of a checklist element, following the same launch and
 * filter path as the address picker. getPickerUserInfo reads the linked picker's stored value and
 * feeds it to getFilter. When this picker is linked through the 'vendors' relation, getFilter adds
 * a vendor subquery to the base filter. Already used and deleted partners are then removed from
 * the list. getRelatedObjectIdFromLinkedElement maps a linked address or contact to its objectId
 * and a linked equipment to its businessPartner's GUID.
 */
package com.galderel.android.entities.checklist.element.objectpicker

import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBAssociationUtils
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.ChecklistValuesAccessor
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.bp.BusinessPartnerListFragment
import com.galderel.android.modules.bp.BusinessPartnerModuleContainer
import com.galderel.extensions.isNotNullNorBlank
import com.sap.fsm.R
import com.galderel.android.modules.filter.FilterUtils

class BusinessPartnerObjectPickerChecklistElementHandler(
    element: ObjectPickerChecklistElement,
    valuesAccessor: ChecklistValuesAccessor?
) :
    BaseObjectPickerChecklistElementHandler(element, valuesAccessor) {

    override val dtoType: Class<DTOBusinessPartner>
        get() = DTOBusinessPartner::class.java

    override fun getPickerUserInfo(
        alreadyPickedIDs: List<String>?,
        bindArgs: Array<ReflectArgs>
    ): UserInfo? {

        val bpPicker = UserInfo.getActivityUserInfo(
            BusinessPartnerModuleContainer::class.java,
            Language.trans(R.string.BusinessPartnerList_Title_L), bindArgs
        ).apply {
            // make Dialog Picker button clearable
            putInfo("general_target_activity_can_be_clear", true)
        }
        // The linked value may be null when there is no accessor or stored value; getFilter then
        // skips the vendor condition.
        bpPicker.addModuleListFragmentUserInfo(
            BusinessPartnerListFragment::class.java, Language.trans(R.string.General_All_L), bindArgs,
            DTOBusinessPartner.fetchSortStmt(),
            appendAlreadyUsedObjectIds(
                getFilter(
                    valuesAccessor?.valueFromInstance(
                        element.getRelatedSeriesAbsoluteId(linkedPicker),
                        ".value"
                    )?.value
                ),
                "id",
                alreadyPickedIDs
            ).run { FilterUtils.addExcludeDeletedDtosFilter(this) }
        )
        return bpPicker
    }

    override fun getFilter(linkedGuid: String?): String {
        var filterExpression = super.getFilter(linkedGuid)

        // All three checks must hold. For example, linkedGuid "i1" adds "id IN (SELECT pk2 FROM
        // <Item vendors table> WHERE id = 'i1')", joined with AND to the base filter, with single
        // quotes in the GUID doubled.
        if (linkedPicker.isNotNullNorBlank() && linkedGuid.isNotNullNorBlank()
            && LINKED_PICKER_RELATION_VENDORS.equals(linkedPickerRelation, true)
        ) {
            // linked picker is itemPicker (parent element)
            // the filterExpression should allow to select only BPartners
            //    whose UUIDs are present in the Item's vendors
            val bpPartnerIds = StringBuilder()
                .append("id").append(" IN (")
                .append("SELECT ").append("pk2").append(" FROM ")
                .append(DBAssociationUtils.getAssociationTableName(DTOItem::class.java, DTOItem.VENDORS_STRING))
                .append(" WHERE ").append("id").append(" = '").append(linkedGuid?.replace("'", "''")).append("')")

            filterExpression = appendFilterExpression(
                filterExpression,
                bpPartnerIds.toString()
            )
        }
        // A blank result falls back to "1", the same value as DEFAULT_FILTER_EXPRESSION.
        return if (filterExpression.isBlank()) "1" else filterExpression
    }

    override fun getRelatedObjectIdFromLinkedElement(relatedObject: DTOSyncObject?): String? {
        // Any other type, and null, gives null.
        return when (relatedObject) {
            is DTOAddress -> {
                (relatedObject).objectId
            }
            is DTOContact -> {
                relatedObject.objectId
            }
            is DTOEquipment -> {
                // Gives null when the equipment has no business partner reference.
                relatedObject.businessPartner?.realGuid()
            }
            else -> null
        }

    }


}
