/*
 * Holds the filter and sort choices for a list of activities and turns them into SQL fragments
 * over the activity table. Fields are filled by the bind methods or set directly. The entity
 * travels between screens as a Parcel, so the Parcel constructor and writeToParcel must keep the
 * same field order. getFilterResultStmt adds one clause for each option that is set. Sorting
 * offers only the start-date column, descending by default. relatedObject is a cache that is
 * rebuilt from relatedObjectId and relatedObjectType.
 */
package com.galderel.android.modules.checkout.workflow_driven.filter

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBAssociationUtils
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.DtoObjectType
import com.galderel.android.entities.ObjectRef
import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.getObjectFilterStmt
import com.galderel.android.modules.filter.BaseFilterEntity
import com.galderel.android.modules.filter.entity.utils.getDefinitionsFilter
import com.galderel.android.utilities.ParcelableUtils
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNotNullNorEmpty
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.readStringList
import com.sap.fsm.R

class CheckoutFilterEntity : BaseFilterEntity {

    var serviceCallId: String? = null
    var isMine = false
    var relatedObjectId: String? = null
        private set
    private var relatedObjectType: String? = null
    /**
     * Cached ObjectRef that is not written to the Parcel. getRelatedObject rebuilds it on demand,
     * and bindRelatedObject and clearAllFilteringProperties reset it.
     */
    @Transient
    private var relatedObject: ObjectRef? = null
    var businessPartnerId: String? = null
    var responsibleId: String? = null

    var workflowSteps: List<String>? = null
    var equipmentId: String? = null

    var activityTopicId: String? = null

    constructor()
    /**
     * Reads values in exactly the order writeToParcel writes them after the superclass part.
     * Reordering one side without the other shifts every later value into the wrong field.
     */
    constructor(parcel: Parcel) : super(parcel) {
        isMine = ParcelableUtils.readBoolean(parcel)
        businessPartnerId = parcel.readString()
        serviceCallId = parcel.readString()
        relatedObjectId = parcel.readString()
        relatedObjectType = parcel.readString()
        workflowSteps = parcel.readStringList()
        responsibleId = parcel.readString()
        activityTopicId = parcel.readString()
        equipmentId = parcel.readString()
    }

    override fun setUpDefaultSorting() {
        sortByType = SortColumnType.StartDate.name
        sortType = BaseFilterEntity.SortType.DESC
    }

    /**
     * Builds one picker item per SortColumnType, each given the current sortByType as the selected
     * value. With the single StartDate constant, the list has one item.
     */
    override fun pickSortColumnsDescriptor(): ArrayList<TextArrayPickerItem> {
        val sortItems = ArrayList<TextArrayPickerItem>()
        val selectedValue = sortByType
        for (sortColumnType in SortColumnType.values()) {
            val title = getSortByTypeDescription(sortColumnType)
            val id = sortColumnType.name
            sortItems.add(TextArrayPickerItem(title, id, selectedValue))
        }
        return sortItems
    }

    /**
     * Looks only at isMine, the related object, workflow steps, responsible, topic and equipment.
     * businessPartnerId and serviceCallId do not affect the result.
     */
    override fun isEmpty(): Boolean {
        return !isMine && relatedObjectId == null && relatedObjectType == null && workflowSteps.isNullOrEmpty() && responsibleId == null && activityTopicId == null && equipmentId == null
    }

    /**
     * Resets the same fields that isEmpty checks, then restores start-date descending sorting.
     * businessPartnerId and serviceCallId are kept.
     */
    override fun clearAllFilteringProperties() {
        isMine = false
        relatedObjectId = null
        relatedObjectType = null
        relatedObject = null
        workflowSteps = null
        responsibleId = null
        activityTopicId = null
        equipmentId = null
        setUpDefaultSorting()
    }

    /**
     * Returns an empty string when no option is set. checkAndSeparator runs before every clause
     * except the isMine predicate, which can only come first.
     */
    override fun getFilterResultStmt(): String {
        val filterStmts = StringBuilder()
        val tableName: String = DBUtilities.getReguarTableName(DTOActivity::class.java)
        if (isMine) {
            filterStmts.append(DTOActivityUtils.predicateForMineActivities(DTOActivity::class.java))
        }
        businessPartnerId?.let {
            checkAndSeparator(filterStmts)
            filterStmts.append(getObjectFilterStmt(DtoObjectType.BUSINESSPARTNER.name, it, tableName))
        }
        // Both the type and the id must be non-blank. A half-bound related object adds no clause.
        if (relatedObjectType.isNotNullNorBlank() && relatedObjectId.isNotNullNorBlank()) {
            checkAndSeparator(filterStmts)
            filterStmts.append(getObjectFilterStmt(relatedObjectType!!, relatedObjectId!!, tableName))
        }
        // Matches activities through the association table for the activity's "responsibles"
        // relation.
        if (responsibleId.isNotNullNorBlank()) {
            checkAndSeparator(filterStmts)
            filterStmts.append(
                DBAssociationUtils.getRelatedTableFilterStmt(
                    DBAssociationUtils.getAssociationTableName(
                        DTOActivity::class.java,
                        "responsibles"
                    ), responsibleId!!, tableName
                )
            )
        }
        // attachmentOption and checklistOption are inherited from BaseFilterEntity, as are their
        // statement builders.
        if (attachmentOption.isNotNullNorBlank()) {
            checkAndSeparator(filterStmts)
            filterStmts.append(getAttachmentFilterStmt(tableName))
        }
        if (checklistOption.isNotNullNorBlank()) {
            checkAndSeparator(filterStmts)
            filterStmts.append(getChecklistOptionsFilterStmt(tableName))
        }
        if (workflowSteps.isNotNullNorEmpty()) {
            checkAndSeparator(filterStmts)
            filterStmts.append(getStatusDefinitionsFilterStmt(workflowSteps!!))
        }
        if (equipmentId.isNotNullNorBlank()) {
            checkAndSeparator(filterStmts)
            filterStmts.append(getEquipmentFilterStmt(equipmentId!!))
        }
        if (activityTopicId.isNotNullNorBlank()) {
            checkAndSeparator(filterStmts)
            filterStmts.append(getTopicFilterStmt(activityTopicId!!))
        }
        return filterStmts.toString()
    }

    override fun getSortResultStmt(): String {
        // sortByType must hold a SortColumnType constant name, because valueOf throws
        // IllegalArgumentException for any other string.
        val sortByType = sortByType
        val sortType = SortColumnType.valueOf(sortByType)
        val columnName = sortType.dbColumnName
        return getSortColumn(columnName)
    }

    /**
     * Appends only the case-insensitive collation, not the direction. For example,
     * "X.startDateTime" becomes "X.startDateTime COLLATE NOCASE".
     */
    private fun getSortColumn(columnName: String): String {
        return columnName + " " + "COLLATE NOCASE"
    }


    /**
     * Wraps each step id in a DTOServiceAssignmentStatusDefinition before building the definitions
     * filter. An empty list yields an empty string.
     */
    private fun getStatusDefinitionsFilterStmt(workflowSteps: List<String>): String {
        return if (workflowSteps.isEmpty()) {
            String.empty()
        } else {
            val sourceTableName: String = DBUtilities.getReguarTableName(DTOActivity::class.java)
            val activeStatus = workflowSteps.map {
                DTOServiceAssignmentStatusDefinition(it)
            }
            getDefinitionsFilter(sourceTableName, activeStatus)
        }
    }


    private fun getEquipmentFilterStmt(equipmentId: String): String {
        // single quotes are doubled so the id stays inside the SQL string literal
        return String.format(
            "%s = '%s' ",
            String.format("%s.%s", DBUtilities.getReguarTableName(DTOActivity::class.java), "equipment"),
            equipmentId.replace("'", "''")
        )
    }

    /**
     * Quotes are doubled as in the equipment filter, so the topic id a'b produces "<activity
     * table>.topic = 'a''b' ".
     */
    private fun getTopicFilterStmt(activityTopicId: String): String {
        return String.format(
            "%s.%s = '%s' ",
            DBUtilities.getReguarTableName(DTOActivity::class.java),
            "topic",
            activityTopicId.replace("'", "''")
        )
    }

    override fun pickSortByTypeDescription(): String {
        val sortByType = sortByType
        val sortType = SortColumnType.valueOf(sortByType)
        return getSortByTypeDescription(sortType)
    }

    /**
     * Writes the superclass state first, then the fields in the order the Parcel constructor reads
     * them. relatedObject is not written and is rebuilt after unparcelling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        ParcelableUtils.writeBoolean(dest, isMine)
        dest.writeString(businessPartnerId)
        dest.writeString(serviceCallId)
        dest.writeString(relatedObjectId)
        dest.writeString(relatedObjectType)
        dest.writeStringList(workflowSteps)
        dest.writeString(responsibleId)
        dest.writeString(activityTopicId)
        dest.writeString(equipmentId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Language.trans can return null, in which case the description falls back to an empty string.
     */
    private fun getSortByTypeDescription(sortType: SortColumnType): String {
        return when (sortType) {
            SortColumnType.StartDate -> {
                Language.trans(R.string.ActivityDetails_StartDateTime_L) ?: ""
            }
        }
    }

    /**
     * Drops the cache when either the id or the type is null or empty. Otherwise it creates the
     * ObjectRef once and returns the same instance until bindRelatedObject or
     * clearAllFilteringProperties resets it.
     */
    fun getRelatedObject(): ObjectRef? {
        if (relatedObjectId.isNullOrEmpty() || relatedObjectType.isNullOrEmpty()) {
            relatedObject = null
        } else if (relatedObject == null) {
            if (relatedObjectId.isNotNullOrEmpty() && relatedObjectType.isNotNullOrEmpty()) {
                relatedObject = ObjectRef(relatedObjectType!!, relatedObjectId!!)
            }
        }
        return relatedObject
    }

    /**
     * Clearing the cache makes the next getRelatedObject call build an ObjectRef from the new id
     * and type.
     */
    fun bindRelatedObject(objectID: String?, objectType: String?) {
        relatedObjectId = objectID
        relatedObjectType = objectType
        relatedObject = null
    }

    /**
     * A null partner clears businessPartnerId, which removes the business partner clause from the
     * filter.
     */
    fun bindBusinessPartner(businessPartner: DTOBusinessPartner?) {
        businessPartnerId = businessPartner?.id
    }

    /**
     * Each constant's name is what sortByType stores, and its dbColumnName is the table-qualified
     * column used for ordering.
     */
    private enum class SortColumnType(dbColumnName: String) {
        StartDate(DBUtilities.getReguarTableName(DTOActivity::class.java) + ".startDateTime");

        var dbColumnName: String = dbColumnName
            internal set
    }

    companion object {
        private const val serialVersionUID = 1L

        @JvmField
        val CREATOR: Parcelable.Creator<CheckoutFilterEntity> = object : Parcelable.Creator<CheckoutFilterEntity> {
            override fun createFromParcel(source: Parcel): CheckoutFilterEntity {
                return CheckoutFilterEntity(source)
            }

            override fun newArray(size: Int): Array<CheckoutFilterEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
