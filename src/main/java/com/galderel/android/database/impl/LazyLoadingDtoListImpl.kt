/*
 * Holds a list of Persistent DTOs either as an explicit in-memory list or as a SQL query with
 * string arguments that runs only when list or ids is first read. The list and ids properties
 * prefer customList and customIds, and otherwise fall back to lazy delegates that call loadList or
 * loadIds once. loadList also fills customIds from what it loaded. Mutators replace customList and
 * customIds with new lists built from the current ones, so they force a load first. Parcel writing
 * and the parcel constructor share one field order, and only lists without a query carry their
 * items through the parcel.
 */
package com.galderel.android.database.impl

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.getIdList
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.database.getListOfDTOsFromRequestWithIdsOnly
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.getDtoParcelCreator
import com.galderel.android.utilities.HashCodeUtil
import com.galderel.extensions.ParcelableExtensions
import com.galderel.extensions.getCachedFullName
import com.galderel.extensions.getCachedSimpleName
import java.io.IOException
import java.io.ObjectOutputStream

/**
 * class that loads only when accessed the data for list or ids access. By saving only the query
 * and the itemClass.
 *
 * (The @Transient annotation tells java.io that this field should be excluded from the serialization process.
 * You must declare this annotation if the field type is not Serializable in order for java.io.NotSerializableException
 * to be avoided.)
 */
class LazyLoadingDtoListImpl<T : Persistent> : ILazyLoadingDtoList<T> {

    private val itemClass: Class<T>?
    private val query: String?
    private val queryIds: String?
    private val arguments: Array<String>?

    private var customList: List<T>? = null
    private var customIds: List<String>? = null
    private var isLoadListCalled = false
    private var isLoadIdsCalled = false

    /**
     * Excluded from java.io serialization. It is true only while writeObject runs
     * defaultWriteObject with the feature flag on, so a list load during that time can use the
     * ids-only request.
     */
    @Transient
    private var isSerializing = false

    /**
     * An assigned list takes precedence over the query, and setting it leaves customIds unchanged.
     */
    override var list: List<T>
        get() = customList ?: listFromQuery
        set(value) {
            customList = value
        }

    /**
     * After list has loaded, loadList has already filled customIds, so this fallback runs only
     * when ids is read before list.
     */
    override val ids: List<String>
        get() = customIds ?: idsFromQuery

    constructor(
        itemClass: Class<T>? = null,
        query: String? = null,
        queryIds: String? = null,
        arguments: Array<String>? = null
    ) {
        this.itemClass = itemClass
        this.query = query
        this.queryIds = queryIds
        this.arguments = arguments
    }

    /**
     * The item class is the first element's runtime class, so an empty list has no class and no
     * query. The ids are mapped from the list at once.
     */
    constructor(list: List<T>) : this(getClassFromList(list)) {
        customList = list
        customIds = list.map { it.id }
    }

    /**
     * Builds an id IN query with one placeholder per id and binds the ids as its arguments, so
     * three ids give three placeholders. Because the ids are known up front, only reading list
     * touches the database.
     */
    constructor(itemClass: Class<T>, ids: List<String>) : this(
        itemClass,
        getIdListQuery(itemClass, ids.size),
        null,
        ids.toTypedArray()
    ) {
        this.customIds = ids
    }

    /**
     * A null dto gives an empty list, which has no item class.
     */
    constructor(dto: T?) : this(dto?.let { listOf(it) } ?: emptyList())

    constructor(vararg dto: T) : this(dto.asList())

    /**
     * Reads fields in the order writeToParcel writes them: class name, query, queryIds, arguments.
     * The items follow only when both queries are null and a class is known.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) {
        // The class name is resolved with Class.forName because it is needed to pick the DTO
        // parcel creator.
        itemClass = when (val parcelClass = parcel.readString()) {
            null -> null
            else -> Class.forName(parcelClass) as Class<T>?
        }
        query = parcel.readString()
        queryIds = parcel.readString()
        arguments = parcel.createStringArray()
        val itemClass = itemClass
        if (queryIds == null && query == null && itemClass != null) {
            val list: List<T>? =
                ParcelableExtensions.readParcelableDtoList(parcel, getDtoParcelCreator(itemClass.getCachedFullName()))
            if (list != null) {
                customList = list
                updateLoadedIdsFromList(list)
            }
        } else {
            // With a query present, the items are fetched from the database again on first access.
            customList = null
        }
    }

    @Deprecated("use instead list[ind]]", ReplaceWith("list[ind]"))
    override fun get(ind: Int): T = list[ind]

    /**
     * This function will get the list items if calling querying the db when it is called
     * the next time
     */
    private fun loadList(): List<T> {
        // Runs the query with its arguments. A missing query, a missing item class or a null
        // result yields an empty list. The loaded items' ids overwrite customIds, so ids matches
        // list without a second query.
        isLoadListCalled = true
        val query = query
        var list: List<T>? = emptyList()
        if (query != null) {
            val itemClass = itemClass
            list = if (itemClass != null) {
                when {
                    // During serialization, DTOSyncObject subtypes are fetched with the ids-only
                    // request instead of the full one.
                    isSerializing &&
                            DTOSyncObject::class.java.isAssignableFrom(itemClass) ->
                        getListOfDTOsFromRequestWithIdsOnly(itemClass, query, arguments)
                    else -> getListOfDTOsFromRequest(itemClass, query, arguments)
                }
            } else {
                null
            }

            if (list == null) {
                list = emptyList()
            }
        }
        val loadedList: List<T> = list ?: emptyList()
        customIds = loadedList.map { it.id }
        return loadedList
    }

    private fun loadIds(): List<String> {
        isLoadIdsCalled = true

        val queryIds = queryIds
        // queryIds yields the ids directly. Otherwise the full query runs and the ids come from
        // the customIds that loadList has just set. With neither query, the result is empty.
        var list: List<String>? = when {
            queryIds != null -> getIdList(queryIds, arguments)
            query != null -> {
                //this will load the list to get all the ids
                loadList()
                customIds
            }
            else -> null
        }

        if (list == null) {
            list = emptyList()
        }

        return list
    }

    /**
     * get the ids from already existing list
     */
    private fun updateLoadedIdsFromList(list: List<T>) {
        customIds = list.map { it.id }
    }


    /**
     * Evaluated at most once; later reads return the cached result even if the database has
     * changed.
     */
    private val listFromQuery: List<T> by lazy {
        loadList()
    }

    private val idsFromQuery: List<String> by lazy {
        loadIds()
    }

    /**
     * Reading list and ids here may first run their queries. An item with a null id is added to
     * list but not to ids.
     */
    override fun add(item: T) {
        customList = list + item
        if (item.id != null) {
            customIds = ids + item.id
        }
    }

    override fun addIfNotExists(item: T) {
        // Matches by id only, so two items with null ids count as the same item.
        if (list.find { it.id == item.id } == null) {
            add(item)
        }
    }

    override fun addAll(items: Collection<T>) {
        customList = list + items
        // Null ids are dropped, so ids can end up shorter than list.
        customIds = ids + items.map { it.id }.filterNotNull()
    }

    override fun remove(item: T): Boolean {
        val sizeAsBefore = list.size
        // minus drops only the first element equal to item, and ids drops the first matching id
        // string. For example, three items that include item leave a size of 2 and return true.
        customList = list.minus(item)
        item.id?.let { itemId -> customIds = ids.minus(itemId) }
        return list.size < sizeAsBefore
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A list built from items has a class even without itemClass. An empty list with no query
        // writes a null class and no items, and it reads back as empty.
        val itemClass = itemClass ?: getClassFromList(list)
        parcel.writeString(itemClass?.name)
        parcel.writeString(query)
        parcel.writeString(queryIds)
        parcel.writeStringArray(arguments)
        // A query-backed list sends only its queries and arguments, and the reader runs them
        // again.
        if (queryIds == null && query == null && itemClass != null) {
            ParcelableExtensions.writeParcelableDtoList(parcel, list, flags)
        }
    }

    @Throws(IOException::class)
    private fun writeObject(out: ObjectOutputStream) {
        isSerializing = isSerializationFixActive()
        out.defaultWriteObject()
        isSerializing = false
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares loaded contents only, so both sides run their queries, and a query-backed list
     * equals an item list with the same items.
     */
    override fun equals(other: Any?): Boolean =
        if (other is ILazyLoadingDtoList<*>) {
            list == other.list
        } else false

    override fun hashCode(): Int {
        // Hash on the loaded items only, matching equals.
        return list.hashCode()
    }

    companion object {

        private const val serialVersionUID = 1L

        /**
         * Always builds a Persistent-typed instance; the actual item class comes from the class
         * name stored in the parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ILazyLoadingDtoList<*>> =
            object : Parcelable.Creator<ILazyLoadingDtoList<*>> {

                override fun createFromParcel(parcel: Parcel): ILazyLoadingDtoList<*> {
                    return LazyLoadingDtoListImpl<Persistent>(parcel)
                }

                override fun newArray(size: Int): Array<ILazyLoadingDtoList<*>?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
