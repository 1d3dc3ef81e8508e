/*
 * Builds the person picker for checklist object-picker elements: getFilter turns the element's
 * linked picker, relation and filter settings into an SQL where clause over people, and
 * getPickerUserInfo passes that clause, minus already picked ids, to the person list screen. The
 * linked picker's stored value serves as the guid that the clause narrows by, and
 * getOverriddenInitialValue may replace the initial value with the checklist's responsible person.
 */
package com.galderel.android.entities.checklist.element.objectpicker

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBAssociationUtils
import com.galderel.android.database.DBUtilities
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.ChecklistValuesAccessor
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.DTOPersonUtils
import com.galderel.android.modules.people.PersonListFragment
import com.galderel.android.modules.people.PersonModuleContainer
import com.galderel.extensions.isNotNullNorBlank
import com.sap.fsm.R

private const val FILTER_TYPE = "type"
private const val LINKED_PICKER_RELATION_MANAGED_PEOPLE = "managedPeople"
private const val LINKED_PICKER_RELATION_SALES_PERSON = "salesPersons"

/**
 * Doubles each single quote so the value can sit inside a quoted SQL literal, so O'Neil becomes
 * O''Neil; a null value turns into the text null.
 */
private fun escapeSqlLiteral(value: Any?): String = value.toString().replace("'", "''")

class PersonObjectPickerChecklistElementHandler(
    element: ObjectPickerChecklistElement,
    valuesAccessor: ChecklistValuesAccessor?
) : BaseObjectPickerChecklistElementHandler(element, valuesAccessor) {

    override val dtoType: Class<DTOPerson>
        get() = DTOPerson::class.java

    override fun getFilter(linkedGuid: String?): String {
        // This local variable shadows the element's filter property, which is read below as
        // this.filter.
        var filter: String = super.getFilter(linkedGuid)
        // Relation names are compared ignoring case, and a relation other than the two known ones
        // adds nothing.
        if (isNotNullNorBlank(linkedPicker) && isNotNullNorBlank(linkedGuid)) {
            if (LINKED_PICKER_RELATION_MANAGED_PEOPLE.equals(linkedPickerRelation, true)) {
                // managedPeople keeps the people whose manager is the linked person.
                filter = appendFilterExpression(filter, "manager = '${escapeSqlLiteral(linkedGuid)}'")
            } else if (LINKED_PICKER_RELATION_SALES_PERSON.equals(linkedPickerRelation, true)) {
                // salesPersons keeps the people listed against the linked business partner in its
                // salesPersons association table, where pk2 holds the person id.
                filter = appendFilterExpression(filter,
                    "id IN " +
                        "(SELECT pk2 FROM ${DBAssociationUtils.getAssociationTableName(DTOBusinessPartner::class.java, LINKED_PICKER_RELATION_SALES_PERSON)} " +
                        "WHERE id = '${escapeSqlLiteral(linkedGuid)}')")
            }
        }
        if (isNotNullNorBlank(this.filter)) {
            // For type, the property's own text becomes the column name and filterValue the
            // required value, e.g. type = 'Technician'.
            if (FILTER_TYPE.equals(this.filter, true)) {
                filter = appendFilterExpression(filter, "${this.filter} = '${escapeSqlLiteral(filterValue)}'")
            } else if ("currentUser".equals(this.filter, true)) {
                filter = appendFilterExpression(
                    filter,
                    "id = '${escapeSqlLiteral(GalderelApplication.profileObject.erpUserId)}'")
            } else if ("parentObject".equals(this.filter, true) &&
                "businessPartner".equals(filterValue, true)) {
                // A null anywhere along the chain from checklist instance to sales person list
                // leaves the filter unchanged.
                valuesAccessor?.getChecklistInstance()?.fetchBusinessPartner()?.salesPersons?.list?.let {
                    filter =
                        appendFilterExpression(
                            filter,
                            DBUtilities.createFilterForDTOList(it)
                        )
                }
            }
        }
        return filter.ifBlank { "1" }
    }

    override fun getReverseFilter(linkedGuid: String?, element: ObjectPickerChecklistElement): String {
        // The relation name is matched exactly here, unlike getFilter. The subquery picks the
        // manager of the linked person, so only that manager matches.
        if (element.objectType == "Person" &&
            LINKED_PICKER_RELATION_MANAGED_PEOPLE == element.linkedPickerRelation) {
            return "id IN (SELECT manager FROM ${DBUtilities.getReguarTableName(DTOPerson::class.java)} WHERE id = '${escapeSqlLiteral(linkedGuid)}')"
        }
        return super.getReverseFilter(linkedGuid, element)
    }

    // Addresses and contacts yield their objectId, a person yields its manager's guid, and any
    // other type or null yields null.
    override fun getRelatedObjectIdFromLinkedElement(relatedObject: DTOSyncObject?): String? =
        when (relatedObject) {
            is DTOAddress -> {
                relatedObject.objectId
            }

            is DTOContact -> {
                relatedObject.objectId
            }

            is DTOPerson -> {
                relatedObject.manager?.realGuid()
            }

            else -> {
                null
            }
        }

    override fun getPickerUserInfo(
        alreadyPickedIDs: List<String>?,
        bindArgs: Array<ReflectArgs>
    ): UserInfo? {
        val userInfo = UserInfo.getActivityUserInfo(
            PersonModuleContainer::class.java,
            Language.trans(R.string.Person_List_Title_L),
            bindArgs
        )
        userInfo.putInfo("general_target_activity_can_be_clear", true)
        val s = DTOPersonUtils.fetchSortStmt()
        // The linked picker element's stored value in the checklist instance becomes linkedGuid
        // for getFilter; it is null when there is no accessor.
        val persistent = valuesAccessor
            ?.valueFromInstance(element.getRelatedSeriesAbsoluteId(linkedPicker), ".value")?.value
        val filter = appendAlreadyUsedObjectIds(
            getFilter(persistent),
            "id",
            alreadyPickedIDs
        ) ?: ""
        userInfo.addModuleListFragmentUserInfo(PersonListFragment::class.java, null, bindArgs, s, filter)
        return userInfo
    }

    // Applies only for a currentUser filter on an open checklist: returns the responsible person's
    // id when it is set and differs from originalValue, and null otherwise.
    override fun getOverriddenInitialValue(originalValue: String): String? {
        valuesAccessor?.getChecklistInstance()?.let {
            if ("currentUser".equals(filter, true) &&
                (dtoType == DTOPerson::class.java) &&
                !it.closed) {
                if (isNotNullNorBlank(it.responsiblePerson?.id) &&
                    it.responsiblePerson?.id != originalValue) {
                    return it.responsiblePerson?.id
                }
            }
        }
        return null
    }
}
