/*
 * Configures the checklist picker that lets a user choose a contact. getPickerUserInfo reads the
 * value of the linked picker, passes it to getFilter, drops contacts that were already picked, and
 * opens the contact module with a single "All" list. getFilter starts from the base handler's
 * filter and can narrow it to the linked object's id or to the checklist's business partner. A
 * blank result is replaced by "1".
 */
package com.galderel.android.entities.checklist.element.objectpicker

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.ChecklistValuesAccessor
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.contact.ContactListFragment
import com.galderel.android.modules.contact.ContactModuleContainer
import com.galderel.extensions.isNotNullNorBlank
import com.sap.fsm.R

/**
 * Compared with linkedPickerRelation ignoring case, so "Contacts" also matches.
 */
private const val LINKED_PICKER_RELATION_CONTACTS = "contacts"

internal class ContactObjectPickerChecklistElementHandler(
    element: ObjectPickerChecklistElement,
    valuesAccessor: ChecklistValuesAccessor?
) : BaseObjectPickerChecklistElementHandler(element, valuesAccessor) {

    /**
     * The filter built here is sorted with the contact sort statements and shown as the only tab.
     * A null valuesAccessor leaves linkedGuid null, so only the base filter applies.
     */
    override fun getPickerUserInfo(alreadyPickedIDs: List<String>?, bindArgs: Array<ReflectArgs>): UserInfo? {
        val sort: String = DTOContact.fetchSortStmts()
        val instance = valuesAccessor?.valueFromInstance(element.getRelatedSeriesAbsoluteId(linkedPicker), ".value")
        val linkedGuid = instance?.value

        var filter: String? = getFilter(linkedGuid)
        filter = appendAlreadyUsedObjectIds(filter, "id", alreadyPickedIDs)

        val userInfo = UserInfo.getActivityUserInfo(
            ContactModuleContainer::class.java,
            Language.trans(R.string.ModulesList_Contacts),
            bindArgs
        )
        // appendAlreadyUsedObjectIds may return null, so the list is given an empty string in that
        // case.
        userInfo.addModuleListFragmentUserInfo(
            ContactListFragment::class.java,
            Language.trans(R.string.General_All_L),
            bindArgs,
            sort,
            filter ?: (""),
        )
        userInfo.putInfo("general_target_activity_can_be_clear", true)
        return userInfo

    }

    /**
     * An address yields its objectId and an equipment yields its contact's guid. Any other type,
     * or null, yields null.
     */
    override fun getRelatedObjectIdFromLinkedElement(relatedObject: DTOSyncObject?): String? {
        return when (relatedObject) {
            is DTOAddress -> relatedObject.objectId
            is DTOEquipment -> relatedObject.contact?.realGuid()
            else -> null
        }
    }

    override val dtoType: Class<DTOContact>
        get() = DTOContact::class.java

    override fun getFilter(linkedGuid: String?): String {
        var filter = super.getFilter(linkedGuid)
        // For example, relation "contacts" with linkedGuid "A1" appends objectId ='A1'. A null or
        // blank guid adds nothing.
        if (LINKED_PICKER_RELATION_CONTACTS.equals(linkedPickerRelation, true) && linkedGuid.isNotNullNorBlank()) {
            filter = appendFilterExpression(filter, "objectId ='$linkedGuid'")
        }
        if ("parentObject".equals(
                this.filter,
                true
            ) && "businessPartner".equals(filterValue, true)
        ) {
            // Applies only when the element filter is parentObject and the filter value is
            // businessPartner. It restricts the list to the checklist instance's business partner.
            valuesAccessor?.getChecklistInstance()?.fetchBusinessPartner()?.let {
                filter = appendFilterExpression(filter, "objectId ='${it.realGuid()}'")
            }
        }
        // An empty filter becomes "1", which SQL treats as true, so the condition stays valid and
        // matches every row.
        if (filter.isBlank()) {
            filter = "1"
        }
        return filter
    }

}
