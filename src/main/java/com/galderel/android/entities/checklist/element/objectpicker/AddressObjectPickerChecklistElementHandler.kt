/*
 * Configures the address picker of a checklist element: it builds the activity and list-fragment
 * launch info, narrows the listed addresses with an SQL-style filter, and renders the picked
 * address's label. getPickerUserInfo reads the linked picker's stored value and hands it to
 * getFilter. getFilter extends the base filter with objectId conditions for the 'addresses'
 * relation and for the checklist's business partner. appendAlreadyUsedObjectIds then wraps that
 * result to drop already used and deleted addresses.
 */
package com.galderel.android.entities.checklist.element.objectpicker

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.ChecklistValuesAccessor
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.address.AddressListFragment
import com.galderel.android.modules.address.AddressModuleContainer
import com.galderel.extensions.isNotNullNorBlank
import com.sap.fsm.R

class AddressObjectPickerChecklistElementHandler(
    element: ObjectPickerChecklistElement,
    valuesAccessor: ChecklistValuesAccessor?
) :
    BaseObjectPickerChecklistElementHandler(element, valuesAccessor) {

    override val dtoType: Class<DTOAddress>
        get() = DTOAddress::class.java

    override fun getPickerUserInfo(
        alreadyPickedIDs: List<String>?,
        bindArgs: Array<ReflectArgs>
    ): UserInfo? {

        val addressPicker = UserInfo.getActivityUserInfo(
            AddressModuleContainer::class.java,
            Language.trans(R.string.AddressList_Title_L), bindArgs
        ).apply {
            // make Dialog Picker button clearable
            putInfo("general_target_activity_can_be_clear", true)
        }
        // The filter chain runs inside out. The linked picker's '.value' from the checklist
        // instance goes to getFilter, and is null when there is no accessor or stored value. The
        // result of getFilter is then narrowed by appendAlreadyUsedObjectIds on the 'id' column.
        addressPicker.addModuleListFragmentUserInfo(
            AddressListFragment::class.java, Language.trans(R.string.General_All_L), bindArgs,
            DTOAddress.fetchSortStmt(),
            appendAlreadyUsedObjectIds(
                getFilter(
                    valuesAccessor?.valueFromInstance(
                        element.getRelatedSeriesAbsoluteId(linkedPicker),
                        ".value"
                    )?.value
                ),
                "id",
                alreadyPickedIDs
            )
        )
        return addressPicker
    }

    override fun getFilter(linkedGuid: String?): String {
        var filter = super.getFilter(linkedGuid)

        // Both conditions below can apply, and each is joined with AND, e.g. "inactive = '0' AND
        // objectId ='g1' AND objectId ='g2'". Single quotes in the GUIDs are doubled so they stay
        // inside the SQL literal.
        if (LINKED_PICKER_RELATION_ADDRESSES.equals(linkedPickerRelation, true) && linkedGuid.isNotNullNorBlank()) {
            filter = appendFilterExpression(
                filter,
                "objectId ='${linkedGuid?.replace("'", "''")}'"
            )
        }
        // this.filter is the element's filter setting; it is written with this because the local
        // variable filter shadows the property.
        if (FILTER_PARENT_OBJECT.equals(
                this.filter,
                true
            ) && FILTER_VALUE_BUSINESS_PARTNER.equals(filterValue, true)
        ) {
            val businessPartner = valuesAccessor
                ?.getChecklistInstance()
                ?.fetchBusinessPartner()
            if (businessPartner != null) {
                filter = appendFilterExpression(
                    filter,
                    "objectId ='${businessPartner.realGuid()?.replace("'", "''")}'"
                )
            }

        }
        return if (filter.isBlank()) {
            // when all filters are blank
            // then we reset to default filter
            "1"
        } else {
            filter
        }
    }

    /**
     * Precondition: relatedObject must be a DTOAddress, otherwise the cast throws
     * ClassCastException.
     */
    override fun makeDetailLabel(relatedObject: DTOSyncObject): String? {
        return (relatedObject as DTOAddress).pickDescription()
    }

    override fun getRelatedObjectIdFromLinkedElement(relatedObject: DTOSyncObject?): String? {
        return null
    }
}
