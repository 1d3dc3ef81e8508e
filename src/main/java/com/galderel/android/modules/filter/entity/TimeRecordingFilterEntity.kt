/*
 * Holds time-recording filter criteria: a "mine" flag, a set of approval statuses and a set of DTO
 * classes. Unlike the other filters, the generic filter and sort statements are always empty, and
 * callers build a where clause per table through getFilterResultStmtByType, passing the DTO class.
 * Statuses and types also render as semicolon-separated display strings, through DTOApproval and
 * DtoType. After the base fields, the parcel holds isMine, then the status list, then the type
 * list, and the parcel constructor reads them back in that order into HashSets.
 */
package com.galderel.android.modules.filter.entity

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.DtoType
import com.galderel.android.entities.dto.DTOApproval
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.getPersonFilterFromItem
import com.galderel.android.entities.util.getStatusFilterFromItem
import com.galderel.android.modules.filter.BaseFilterEntity
import com.galderel.android.utilities.ParcelableUtils
import com.galderel.extensions.empty

class TimeRecordingFilterEntity : BaseFilterEntity {

    /**
     * Convenience for isMine criterion
     */
    var isMine: Boolean = false

    /**
     * Convenience for approval status
     */
    var statuses: MutableSet<String>? = null

    /**
     * Convenience for timerecording types
     */
    var types: MutableSet<Class<out DTOSyncObject>>? = null

    /**
     * Converts statuses to a plain string
     */
    val statusesAsPlainString: String?
        get() {
            // Each status maps through pickDecisionStatusDescription, so the result is null when
            // statuses is null and an empty string when the set is empty.
            return statuses?.joinToString(";") { item ->
                return@joinToString DTOApproval.pickDecisionStatusDescription(item)
            }
        }

    val typeAsPlainList: String?
        get() {
            // mapNotNull drops types whose DtoType has no plural name, so they never show up in
            // the joined text.
            return types?.mapNotNull { typeToUIName(it) }?.joinToString(";")
        }

    override fun isEmpty(): Boolean {
        // isNullOrEmpty treats null and empty sets alike, so clearing a set or emptying it both
        // leave the filter empty.
        return !isMine && types.isNullOrEmpty() && statuses.isNullOrEmpty()
    }

    override fun getFilterResultStmt(): String {
        return String.empty()
    }

    /**
     * A status fragment is requested whenever statuses is non-null, even when it is empty, and a
     * person fragment is added when isMine is set.
     */
    fun getFilterResultStmtByType(tableClass: Class<out DTOSyncObject>): String {
        val filterStmts = ArrayList<String>()

        statuses?.let {
            filterStmts.add(getStatusFilterFromItem(tableClass, it))
        }

        if (isMine) {
            filterStmts.add(getPersonFilterFromItem(tableClass))
        }

        // Blank fragments are removed before joining, so fragments "A" and "B" give "A and B", a
        // blank status fragment with "B" gives just "B", and no fragments give "".
        val filterResult = filterStmts
            .filterNot { it.isBlank() }
            .joinToString(" and ")

        return filterResult
    }

    override fun pickSortColumnsDescriptor(): Nothing? {
        return null
    }

    override fun getSortResultStmt(): String {
        return String.empty()
    }

    /**
     * Sort properties are not relevant
     */
    override fun pickSortByTypeDescription(): String {
        return String.empty()
    }

    constructor()

    constructor(parcel: Parcel) : super(parcel) {
        isMine = ParcelableUtils.readBoolean(parcel)
        // readArrayList yields a raw list, which is turned into a HashSet and cast to the typed
        // set; a null list in the parcel comes back as a null set.
        statuses = parcel.readArrayList(Class::class.java.classLoader)?.toHashSet() as? MutableSet<String>
        types = parcel.readArrayList(Class::class.java.classLoader)?.toHashSet() as? MutableSet<Class<out DTOSyncObject>>
    }

    override fun setUpDefaultSorting() {
        // Nothing to do.
    }

    /**
     * Reset to the same values the fields start with, which makes isEmpty return true.
     */
    override fun clearAllFilteringProperties() {
        isMine = false
        types = null
        statuses = null
    }

    /**
     * Equality looks only at the three criteria, not at the base-class sort fields; the sets are
     * compared by content.
     */
    override fun equals(other: Any?): Boolean {
        if (other is TimeRecordingFilterEntity) {
            if (other.types == types &&
                other.statuses == statuses &&
                other.isMine == isMine
            ) {
                return true
            }
        }
        return false
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        ParcelableUtils.writeBooleanObject(dest, isMine)
        // The sets are written as lists because writeList takes a List; a null set writes a null
        // list.
        dest.writeList(statuses?.toList())
        dest.writeList(types?.toList())
    }

    fun typeToName(type: Class<out DTOSyncObject>): String {
        // The simple class name, without its package, is what typeToUIName looks up as a DtoType
        // name.
        return type.simpleName // name of the class
    }

    fun typeToUIName(type: Class<out DTOSyncObject>): String? {
        val name = typeToName(type)
        val dtoType = DtoType.valueOf(name)
        return dtoType.pluralName
    }

    /**
     * Reverse of typeToName: resolves a DtoType name to its dtoClass and casts it to the DTO class
     * type.
     */
    fun nameToType(name: String): Class<out DTOSyncObject>? {
        val dtoType = DtoType.valueOf(name)
        val clazz = dtoType.dtoClass
        return clazz as? Class<out DTOSyncObject>
    }

    companion object {

        private const val serialVersionUID = 1L

        @JvmField
        val CREATOR: Parcelable.Creator<TimeRecordingFilterEntity> =
            object : Parcelable.Creator<TimeRecordingFilterEntity> {
                override fun createFromParcel(source: Parcel): TimeRecordingFilterEntity {
                    return TimeRecordingFilterEntity(source)
                }

                override fun newArray(size: Int): Array<TimeRecordingFilterEntity?> {
                    return arrayOfNulls(size)
                }
            }

    }
}
