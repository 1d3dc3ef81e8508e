/*
 * Presents the rows of a database query as a read-only list of Persistent objects that are built
 * only when an index is read. The query text, its arguments and an id-only variant of the query
 * are fixed at construction. The cursor and arraySize are assigned from outside; get moves that
 * cursor to the requested row, fills a new targetClass instance from it and keeps the object in a
 * soft-reference cache. Until arraySize is set it stays -1, so the list reports itself empty.
 * release closes the cursor, clear only drops cached objects, and operations that change, search
 * or iterate the list throw and point to DTOArrayList.
 */
package com.galderel.android.database.impl

import android.database.Cursor
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.itf.DTOList
import com.galderel.android.database.itf.Persistent
import java.lang.ref.SoftReference
import utilities.Trace

class DTOArray<T : Persistent?>(
    @JvmField var targetGuids: ArrayList<String>?,
    @JvmField var targetClass: Class<out Persistent>?,
    @JvmField var queryStmt: String?,
    @JvmField var stmtArguments: Array<String>?,
    @JvmField var dtosIdStmt: String?,
    @JvmField var arraySize: Int
) : DTOList<T?>() {
    @JvmField
    var isRealized: Boolean = false

    /**
     * Moved by get to the requested row; it must be a net.sqlcipher.Cursor, otherwise building a
     * row fails and get returns null. Transient, so it is not serialized.
     */
    @Transient
    @JvmField
    var cursor: Cursor? = null

    /**
     * Maps index to built object; soft references let the garbage collector reclaim objects under
     * memory pressure, after which get rebuilds them from the cursor. Transient, and set to null
     * by clear and release.
     */
    @Transient
    private var objectsCache: HashMap<Int?, SoftReference<T?>?>? = HashMap()

    private constructor() : this(null, null, null, null, null, -1)

    constructor(targetClass: Class<out Persistent>?, dtosIdStmt: String?, queryStmt: String?, stmtArguments: Array<String>?) :
            this(null, targetClass, queryStmt, stmtArguments, dtosIdStmt, -1)

    /**
     * Derives the id statement by replacing every "*" in the query, so "SELECT * from Note where
     * a=?" gives "SELECT id from Note where a=?".
     */
    constructor(targetClass: Class<out Persistent>?, queryStmt: String, stmtArguments: Array<String>?) :
            this(targetClass, queryStmt.replace("*", "id"), queryStmt, stmtArguments)

    /**
     * Selects the rows whose id is among the guids; the guids are bound in their list order as the
     * statement arguments.
     */
    constructor(targetGuids: ArrayList<String>, targetClass: Class<out Persistent>) :
            this(targetGuids, targetClass, computeQueryStmt(targetClass, targetGuids), computeStmtArguments(targetGuids), null, -1)

    override fun realGuids(): ArrayList<String>? = targetGuids

    // The copy shares the query definition only; its size and cursor are loaded again.
    override fun createCopy(): DTOList<T?> {
        val copy = DTOArray<T>()
        copy.targetGuids = targetGuids
        copy.targetClass = targetClass
        copy.queryStmt = queryStmt
        copy.dtosIdStmt = dtosIdStmt
        copy.stmtArguments = stmtArguments
        return copy
    }

    override fun add(index: Int, element: T?) = throw UnsupportedOperationException(UNSUPPORTED_OPERATION_MSG)

    override fun addAll(index: Int, elements: Collection<T?>) = throw UnsupportedOperationException(UNSUPPORTED_OPERATION_MSG)

    override fun clear() {
        objectsCache?.let {
            it.clear()
            objectsCache = null
        }
    }

    override fun contains(element: T?) = throw UnsupportedOperationException(UNSUPPORTED_OPERATION_MSG)

    override fun containsAll(elements: Collection<T?>) = throw UnsupportedOperationException(UNSUPPORTED_OPERATION_MSG)

    /**
     * On a cache hit the kept object is returned; a reference that was already cleared is removed
     * and the row is read again. An index the cursor cannot move to yields null, not an exception.
     */
    override operator fun get(index: Int): T? {
        checkCache()
        return if (objectsCache?.containsKey(index) == true) {
            val reference = objectsCache?.get(index)
            if (reference?.get() != null) {
                reference.get()
            } else {
                objectsCache?.remove(index)
                createObjFromCursor(index)
            }
        } else {
            createObjFromCursor(index)
        }
    }

    val first: T?
        get() = get(0)

    override fun indexOf(element: T?) = throw UnsupportedOperationException(UNSUPPORTED_OPERATION_MSG)

    override fun isEmpty(): Boolean = arraySize <= 0

    override val size: Int
        get() = arraySize

    override fun iterator(): MutableIterator<T?> = throw UnsupportedOperationException(UNSUPPORTED_OPERATION_MSG)

    override fun lastIndexOf(element: T?) = throw UnsupportedOperationException(UNSUPPORTED_OPERATION_MSG)

    override fun listIterator(): MutableListIterator<T?> = throw UnsupportedOperationException(UNSUPPORTED_OPERATION_MSG)

    override fun listIterator(index: Int): MutableListIterator<T?> = throw UnsupportedOperationException(UNSUPPORTED_OPERATION_MSG)

    /**
     * Once the cursor is closed and dropped, get can no longer read rows and returns null for any
     * index.
     */
    override fun release() {
        objectsCache?.let {
            it.clear()
            objectsCache = null
        }
        cursor?.let {
            it.close()
            cursor = null
        }
    }

    override fun removeAt(index: Int): T? = throw UnsupportedOperationException(UNSUPPORTED_OPERATION_MSG)

    override fun removeAll(elements: Collection<T?>) = throw UnsupportedOperationException(UNSUPPORTED_OPERATION_MSG)


    override fun retainAll(elements: Collection<T?>) = throw UnsupportedOperationException(UNSUPPORTED_OPERATION_MSG)


    override operator fun set(index: Int, element: T?): T? = throw UnsupportedOperationException(UNSUPPORTED_OPERATION_MSG)


    override fun subList(fromIndex: Int, toIndex: Int): MutableList<T?> = throw UnsupportedOperationException(UNSUPPORTED_OPERATION_MSG)

    override fun toArray(): Array<Any> = throw UnsupportedOperationException(UNSUPPORTED_OPERATION_MSG)

    override fun <E> toArray(array: Array<E>): Array<E> = throw UnsupportedOperationException(UNSUPPORTED_OPERATION_MSG)

    override fun add(element: T?) = throw UnsupportedOperationException(UNSUPPORTED_OPERATION_MSG)

    override fun addAll(elements: Collection<T?>) = throw UnsupportedOperationException(UNSUPPORTED_OPERATION_MSG)

    override fun remove(element: T?) = throw UnsupportedOperationException(UNSUPPORTED_OPERATION_MSG)

    /**
     * Recreates the map after clear or release set it to null, so createObjFromCursor can
     * dereference it.
     */
    private fun checkCache() {
        if (objectsCache == null) {
            objectsCache = HashMap()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun createObjFromCursor(index: Int): T? {
        // A null cursor or an out-of-range index makes this false, so the method returns null.
        if (cursor?.moveToPosition(index) == true) {
            try {
                // targetClass needs an accessible no-argument constructor; a failure here or while
                // filling values is logged and turned into a null result.
                val instance = targetClass!!.newInstance() as Persistent
                DBUtilities.setValuesOfObj(instance, cursor as net.sqlcipher.Cursor)
                objectsCache!!.put(index, SoftReference(instance as T))
                return instance
            } catch (e: Exception) {
                Trace.e(TAG, String.format("Failed to fetch row %d", index), e)
                return null
            }
        }
        return null
    }

    companion object {
        private const val serialVersionUID = -2963170899547491652L
        private val TAG = DTOArray::class.java.simpleName
        private val UNSUPPORTED_OPERATION_MSG: String = "DTOArray is not supporting this operation, instead you should use " + DTOArrayList::class.java.simpleName

        // Builds the select statement with one "?" placeholder per guid.
        @JvmStatic
        private fun computeQueryStmt(targetClass: Class<out Persistent>, guids: ArrayList<String>): String {
            // For three guids and class Note this builds "SELECT * from Note where id in (?,?,?)";
            // the table name is the class's simple name.
            var queryStmt = "SELECT * from " + targetClass.simpleName + " where id in ("
            for (index in guids.indices) {
                queryStmt += if (index != guids.size - 1) {
                    "?,"
                } else {
                    "?)"
                }
            }
            // With no guids the loop adds nothing, so this closes the list as "in ()".
            if (guids.isEmpty()) {
                queryStmt += ")"
            }
            return queryStmt
        }


        /**
         * Argument order matches placeholder order, since both come from the same guid list.
         */
        @JvmStatic
        private fun computeStmtArguments(guids: ArrayList<String>): Array<String> = guids.toTypedArray()

    }
}
