/*
 * Provides the shared logic of the object picker handlers: the detail label of the picked object,
 * the SQL-style filter that limits which objects a picker lists, and the exclusion of already
 * picked and deleted objects. Subclasses call getFilter through super, so their filters start from
 * inactiveFilter. When the checklist has a linked picker, the filter also gains a subquery derived
 * from the linked picker's value and the two object types. Subclasses use appendFilterExpression
 * to add their own conditions with AND, and they apply appendAlreadyUsedObjectIds last, to the
 * finished filter.
 */
package com.galderel.android.entities.checklist.element.objectpicker

import androidx.annotation.CallSuper
import com.galderel.android.components.translation.values.TranslateValueMetaDataProvider
import com.galderel.android.database.DBAssociationUtils
import com.galderel.android.database.DBUtilities
import com.galderel.android.entities.checklist.ChecklistValuesAccessor
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOItem
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNotNullNorEmpty
import com.galderel.android.modules.filter.FilterUtils

abstract class BaseObjectPickerChecklistElementHandler(
    protected val element: ObjectPickerChecklistElement,
    protected val valuesAccessor: ChecklistValuesAccessor?
) : IObjectPickerChecklistElementHandler {


    /**
     * These getters read through to the element on every access, so the handler holds no copy of
     * its settings.
     */
    protected val linkedPicker: String?
        get() = element.linkedPicker
    protected val linkedPickerRelation: String?
        get() = element.linkedPickerRelation
    protected val filter: String?
        get() = element.filter
    protected val filterValue: String?
        get() = element.filterValue

    protected val objectType: String?
        get() = element.objectType

    /**
     * @return the label to render inside the ObjectPicker button.
     */
    override fun getDetailLabel(): String? {
        // Returns null when nothing is picked or the reference has no related object, and "-" when
        // the related object's DTO is not available, so makeDetailLabel only receives available
        // objects.
        val ref = element.fetchObject()
        if (ref != null) {
            val relatedObject = ref.relatedObject
            if (relatedObject != null) {
                return if (relatedObject.dtoAvailable) makeDetailLabel(relatedObject) else "-"

            }
        }
        return null
    }

    /**
     * builds the label text of the picked object.
     */
    protected open fun makeDetailLabel(relatedObject: DTOSyncObject): String? {
        // Subclasses may override this; the address handler, for example, uses the address's pick
        // description instead.
        return relatedObject.fetchDescription()
    }

    @CallSuper
    override fun getFilter(linkedGuid: String?): String {
        // The linkedGuid argument is not read in this base version; subclasses add their own
        // conditions from it after calling super.
        var filterExpression = inactiveFilter
        val linkedElement =
            valuesAccessor?.getRelatedLinkedPickerElement(element)
        // When a linked picker exists its related filter is joined with the inactive filter, so
        // inactive objects stay excluded, and an empty related filter leaves only the inactive
        // filter.
        if (linkedElement != null) {
            // a linked picker adds a filter on the objects related to its value
            filterExpression = appendFilterExpression(filterExpression, getRelatedFilter(linkedElement, element))

        }
        return filterExpression
    }

    /**
     * getFilter passes the linked picker as currentElement and this handler's element as
     * relatedElement. So currentValue is the linked picker's stored value, and the result selects
     * this picker's objects that relate to that value. A blank value, or a pair of types with no
     * branch, gives an empty string, which appendFilterExpression then drops.
     */
    private fun getRelatedFilter(
        currentElement: ObjectPickerChecklistElement,
        relatedElement: ObjectPickerChecklistElement
    ): String {
        var filter = String.empty()
        val currentValue = currentElement.valueFromInstance
        val relatedObjectType = relatedElement.objectType
        // The !! operators in the branches below rely on this non-blank check.
        if (currentValue.isNotNullNorBlank()) {
            val currentObjectType = currentElement.objectType
            // the filter depends on the object types of the linked picker and of this picker
            filter = when {
                (OBJECT_TYPE_BUSINESS_PARTNER.equals(
                    relatedObjectType,
                    true
                )
                        || OBJECT_TYPE_PERSON.equals(
                    relatedObjectType,
                    true
                )
                        || OBJECT_TYPE_CONTACT.equals(
                    relatedObjectType,
                    true
                )
                        || OBJECT_TYPE_EQUIPMENT.equals(
                    relatedObjectType,
                    true
                ))
                        && OBJECT_TYPE_ADDRESS.equals(currentObjectType, true)
                -> {
                    // Each branch matches one distinct pair of types, so at most one applies.
                    // Here, a business partner, person, contact or equipment picker linked to an
                    // address picker keeps the rows whose id is that address's objectId.
                    DBUtilities.getReguarTableName(
                        DTOAddress::class.java
                    ).run {
                        formatRelatedFilter(
                            "id",
                            "objectId",
                            this,
                            "id",
                            currentValue!!,
                        )

                    }
                }
                (OBJECT_TYPE_BUSINESS_PARTNER.equals(
                    relatedObjectType,
                    true
                )
                        || OBJECT_TYPE_PERSON.equals(
                    relatedObjectType,
                    true
                )
                        ) && OBJECT_TYPE_CONTACT.equals(currentObjectType, true)
                -> {
                    DBUtilities.getReguarTableName(
                        DTOContact::class.java
                    ).run {
                        formatRelatedFilter(
                            "id",
                            "objectId",
                            this,
                            "id",
                            currentValue!!,
                        )

                    }
                }
                OBJECT_TYPE_BUSINESS_PARTNER.equals(
                    relatedObjectType,
                    true
                ) && OBJECT_TYPE_PERSON.equals(currentObjectType, true)
                -> {
                    // A business partner picker linked to a person picker keeps the partners that
                    // have the person in their salespersons association, e.g. "id IN (SELECT id
                    // FROM <association table> WHERE pk2 = 'p1')".
                    DBAssociationUtils.getAssociationTableName(
                        DTOBusinessPartner::class.java,
                        DTOBusinessPartner.SALESPERSONS_STRING
                    ).run {
                        formatRelatedFilter(
                            "id",
                            "id",
                            this,
                            "pk2",
                            currentValue!!,
                        )
                    }
                }
                OBJECT_TYPE_PERSON.equals(relatedObjectType, true)
                        && OBJECT_TYPE_PERSON.equals(currentObjectType, true)
                -> {

                    // A person picker linked to a person picker keeps the person whose id is the
                    // linked person's manager: "id IN (SELECT manager FROM <person table> WHERE id
                    // = 'p1')".
                    DBUtilities.getReguarTableName(
                        DTOPerson::class.java
                    ).run {
                        formatRelatedFilter(
                            "id",
                            "manager",
                            this,
                            "id",
                            currentValue!!,
                        )
                    }

                }
                OBJECT_TYPE_ITEM.equals(relatedObjectType, true)
                        && OBJECT_TYPE_BUSINESS_PARTNER.equals(currentObjectType, true)
                -> {
                    DBAssociationUtils.getAssociationTableName(
                        DTOItem::class.java,
                        DTOItem.VENDORS_STRING
                    ).run {
                        formatRelatedFilter(
                            "id",
                            "id",
                            this,
                            "pk2",
                            currentValue!!,
                        )
                    }
                }

                OBJECT_TYPE_CONTACT.equals(relatedObjectType, true)
                        && OBJECT_TYPE_EQUIPMENT.equals(currentObjectType, true)
                -> {
                    // A contact picker linked to an equipment picker compares the contact's
                    // objectId, not its id, with the equipment's businessPartner column.
                    DBUtilities.getReguarTableName(
                        DTOEquipment::class.java
                    ).run {
                        formatRelatedFilter(
                            "objectId", "businessPartner",
                            this,
                            "id",
                            currentValue!!,
                        )
                    }
                }
                OBJECT_TYPE_BUSINESS_PARTNER.equals(relatedObjectType, true)
                        && OBJECT_TYPE_EQUIPMENT.equals(currentObjectType, true)
                -> {
                    DBUtilities.getReguarTableName(
                        DTOEquipment::class.java
                    ).run {
                        formatRelatedFilter(
                            "id", "businessPartner",
                            this,
                            "id",
                            currentValue!!,
                        )
                    }
                }
                OBJECT_TYPE_ITEM.equals(relatedObjectType, true)
                        && OBJECT_TYPE_EQUIPMENT.equals(currentObjectType, true)
                -> {
                    DBUtilities.getReguarTableName(
                        DTOEquipment::class.java
                    ).run {
                        formatRelatedFilter(
                            "id", "item",
                            this,
                            "id",
                            currentValue!!,
                        )
                    }
                }
                else -> String.empty()
            }

        }
        return filter
    }

    /**
     * Single quotes in whereArg are doubled so the value stays one SQL string literal; the column
     * and table names are inserted as they are.
     */
    private fun formatRelatedFilter(
        idColumn: String,
        relatedIdColumn: String,
        tableName: String,
        whereColumn: String,
        whereArg: String
    ): String {
        // eg. id IN (SELECT objectId FROM Address WHERE id = '<guid>')
        return "$idColumn IN (SELECT $relatedIdColumn FROM $tableName WHERE $whereColumn = '${whereArg.replace("'", "''")}')"
    }

    /**
     * Ignores both arguments and returns DEFAULT_FILTER_EXPRESSION for every element.
     */
    override fun getReverseFilter(
        linkedGuid: String?,
        element: ObjectPickerChecklistElement
    ): String {
        return DEFAULT_FILTER_EXPRESSION
    }

    /**
     * Joins two conditions with AND only when both are non-blank, and otherwise keeps the
     * non-blank one. ("inactive = '0'", "") gives "inactive = '0'", and (null, "x") gives "x".
     * When both are blank, toAppend is returned unchanged.
     */
    protected fun appendFilterExpression(current: String?, toAppend: String): String {
        return if (current.isNotNullNorBlank() && toAppend.isNotNullNorBlank()) {
            "$current AND $toAppend"
        } else if (current.isNotNullNorBlank()) {
            current.orEmpty()
        } else
            toAppend
    }

    protected fun appendAlreadyUsedObjectIds(
        filterExpress: String?,
        idColumn: String,
        used: List<String>?
    ): String? {
        // Without the select-once setting, or with no used ids, only the deleted-objects exclusion
        // is added to the given filter.
        return if (!element.isSelectedOnce || !used.isNotNullNorEmpty()) {
            FilterUtils.addExcludeDeletedDtosFilter(filterExpress)
        } else {
            // Builds a quoted, comma-separated list: ["a", "b'c"] becomes "('a', 'b''c')".
            // endIndex keeps the separator off the last entry.
            val usedVal = StringBuilder()
            usedVal.append("(")
            val endIndex = used!!.size - 1
            used.forEachIndexed { index, value ->
                usedVal.append("'${value.replace("'", "''")}'")
                if (index != endIndex) usedVal.append(", ")
            }
            usedVal.append(")")
            // For DTO types with translation support, the id column is prefixed with the type's
            // table name, e.g. "<table>.id NOT IN ('a')"; otherwise the bare column is used.
            val columnName = if(TranslateValueMetaDataProvider.isTranslationSupportedForDto(dtoType)){
                DBUtilities.getReguarTableName(dtoType) + "." + idColumn
            } else{
                idColumn
            }
            // A blank filter yields only the NOT IN condition, and a non-blank one gets it joined
            // with AND. Both results go through the deleted-objects exclusion.
            if (filterExpress.isNullOrBlank()){
                FilterUtils.addExcludeDeletedDtosFilter("$columnName NOT IN $usedVal")
            } else{
                FilterUtils.addExcludeDeletedDtosFilter("$filterExpress AND $columnName NOT IN $usedVal")
            }
        }
    }

    /**
     * Starting condition of the base getFilter, so every filter built there excludes inactive
     * objects unless a subclass overrides this property.
     */
    override val inactiveFilter: String
        get() = "inactive = '0'"

    /**
     * Reports every object type as supported unless a subclass overrides it.
     */
    override val isObjectTypeSupported: Boolean
        get() = true
}
