/*
 * Configures the checklist picker that lets a user choose a piece of equipment. getPickerUserInfo
 * builds the filter through getFilter, drops equipment that was already picked, and passes filter,
 * sort and title to an EquipmentHierarchyBuilder. getFilter narrows the list by the linked
 * picker's value, by the checklist instance's own equipment statement or business partner, and
 * requires a contact when the linked picker is a contact picker. The same
 * parentObject/checklistObject condition appears in both methods. The instance's equipment
 * statement therefore both filters the list and selects the top-level equipment.
 */
package com.galderel.android.entities.checklist.element.objectpicker

import com.galderel.android.components.translation.Language
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.ChecklistValuesAccessor
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.userinfo.UserInfoUtils
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNotNullNorEmpty
import com.sap.fsm.R

/**
 * Matched ignoring case against filterValue when the element filter is parentObject.
 */
private const val FILTER_VALUE_CHECKLIST_OBJECT = "checklistObject"

internal class EquipmentObjectPickerChecklistElementHandler(
    element: ObjectPickerChecklistElement,
    valuesAccessor: ChecklistValuesAccessor?
) : BaseObjectPickerChecklistElementHandler(element, valuesAccessor) {

    override fun getPickerUserInfo(alreadyPickedIDs: List<String>?, bindArgs: Array<ReflectArgs>): UserInfo? {
        val instance = valuesAccessor?.valueFromInstance(element.getRelatedSeriesAbsoluteId(linkedPicker), ".value")
        val linkedGuid = instance?.value
        val filter = appendAlreadyUsedObjectIds(getFilter(linkedGuid), "id", alreadyPickedIDs)
        val sort = DTOEquipment.fetchSortStmts()

        // Inside run the receiver is the builder, so unqualified setters configure the hierarchy
        // before build() produces the UserInfo.
        return UserInfoUtils.EquipmentHierarchyBuilder().run {
            setBindArguments(bindArgs)
            setActivityTitle(Language.trans(R.string.Equipment_List_Title_L))
            setFilter(filter)
            setSorting(sort)
            // The qualified this is needed because the local val filter shadows the handler
            // property. This test reads the element's filter setting, not the computed filter
            // string.
            if (this@EquipmentObjectPickerChecklistElementHandler.filter.equals("parentObject",true) &&
                FILTER_VALUE_CHECKLIST_OBJECT.equals(filterValue, true)
            ) {
                valuesAccessor?.getChecklistInstance()
                    ?.fetchEquipmentElementFilterStmt()
                    ?.let {
                        // Runs the instance's equipment statement as a where clause. Only the
                        // first row becomes the top-level equipment, and an empty result leaves it
                        // unset.
                        val list = QueryFactory.queryForDto(
                            DTOEquipment::class.java,
                            QueryFactory.getDtoQueryBuilder(DTOEquipment::class.java).addSelect().addWhereDefinition(it)
                        )
                        if (list.isNotEmpty()) {
                            setTopLevelEquipment(list[0] as DTOEquipment)
                        }
                    }
            }
            build()
        }
    }

    override fun getFilter(linkedGuid: String?): String {
        var filter = super.getFilter(linkedGuid)

        // Both the linked picker and its value must be non-empty. For example, guid "G" appends
        // (businessPartner ='G' OR item ='G' OR contact ='G').
        if (linkedPicker.isNotNullNorEmpty() && linkedGuid.isNotNullNorEmpty()) {
            filter = appendFilterExpression(
                filter,
                "(businessPartner ='$linkedGuid' OR item ='$linkedGuid' OR contact ='$linkedGuid')"
            )
        }
        if ("parentObject".equals(
                this.filter,
                true
            ) && FILTER_VALUE_CHECKLIST_OBJECT.equals(filterValue, true))
        {
            // The statement is appended as it is, so its columns must belong to the equipment
            // table.
            valuesAccessor?.getChecklistInstance()?.fetchEquipmentElementFilterStmt()
                ?.let {
                    filter = appendFilterExpression(filter, it)
                }
        }
        if ("parentObject".equals( this.filter,true) &&
            "businessPartner".equals(filterValue, true)
        ) {
            // Restricts the list to equipment whose businessPartner is the checklist instance's
            // business partner.
            valuesAccessor?.getChecklistInstance()?.fetchBusinessPartner()?.let {
                filter = appendFilterExpression(filter, "businessPartner ='${it.realGuid()}'")
            }
        }
        if (linkedPicker.isNotNullNorEmpty()) {
            val relatedSeriesAbsoluteId: String = element.getRelatedSeriesAbsoluteId(linkedPicker)
            // If the linked element is not an object picker, the safe cast gives null and no
            // contact condition is added.
            val relatedObjectElem: ObjectPickerChecklistElement? = valuesAccessor?.getElementByAbsolutionSeriesId(
                relatedSeriesAbsoluteId
            ) as? ObjectPickerChecklistElement
            // When linked to a contact picker, only equipment with a contact is offered
            if ("Contact".equals(relatedObjectElem?.objectType, true)) {
                filter = appendFilterExpression(filter, "contact IS NOT NULL")
            }
        }
        // A blank filter becomes "1", which SQL treats as true, so every row matches.
        if (filter.isBlank()) { filter = "1" }
        return filter
    }

    /**
     * relatedObject must be a DTOEquipment, because any other type makes the cast throw. A serial
     * "S9" on title "Pump" gives "Pump\nS9". A null or blank serial gives only the title.
     */
    override fun makeDetailLabel(relatedObject: DTOSyncObject): String? = run {
        val title = relatedObject.fetchDescription()
        val serialNumber = (relatedObject as DTOEquipment).serialNumber
        when {
            serialNumber.isNotNullNorBlank() -> "$title\n$serialNumber"
            else -> title
        }
    }

    /**
     * Only an address yields an id, its objectId. All other types yield null.
     */
    override fun getRelatedObjectIdFromLinkedElement(relatedObject: DTOSyncObject?): String? {
        return when (relatedObject) {
            is DTOAddress -> relatedObject.objectId
            else -> null
        }
    }


    override val dtoType: Class<DTOEquipment>
        get() = DTOEquipment::class.java
}
