/*
 * Loads user-defined field metadata of one object type from the local database as UdfValue
 * entries, optionally limited to given field names and pre-filled with each field's default value.
 * It also adds Kotlin extension accessors on DTOUdfMeta that delegate to DTOSyncObjectUtils and
 * DTOUdfMetaUtils. The single-name overload wraps its name in a list and calls the list version.
 * The list version appends the name filter and sort order to the base metadata statement and binds
 * the object type name as the only query argument.
 */
package com.galderel.android.entities.util

import androidx.annotation.WorkerThread
import com.galderel.android.database.CursorExtensions
import com.galderel.android.database.DBUtilities
import com.galderel.android.entities.data.UdfValue
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.repository.RepositoryProvider

@WorkerThread
@JvmOverloads
fun fetchUdfValues(
    type: DTOUdfMeta.UdfMetaObjectType,
    loadUdfDefaultValues: Boolean,
    udfName: String? = null
): ArrayList<UdfValue> {
    // A null name gives a null list, which means no name filter at all rather than an empty one.
    val udfNames = udfName?.let { listOf(udfName) }
    return fetchUdfValues(type, loadUdfDefaultValues, udfNames)
}

@WorkerThread
fun fetchUdfValues(
    type: DTOUdfMeta.UdfMetaObjectType,
    loadUdfDefaultValues: Boolean,
    udfNameFilterList: List<String?>?
): ArrayList<UdfValue> {
    val statement = StringBuilder()
    statement.append(DBUtilities.getUdfMetaStmt())
    // With a list of a and b the statement gains and name in ('a', 'b'), and a name such as O'Neil
    // becomes 'O''Neil'.
    if (udfNameFilterList != null) {
        statement.append(" and name in (")
        var index = 0
        val count = udfNameFilterList.size
        while (index < count) {
            if (index > 0) {
                statement.append(", ")
            }
            // single quotes are doubled so a name cannot break out of the SQL literal
            statement.append("'").append(udfNameFilterList[index]?.replace("'", "''")).append("'")
            index++
        }
        statement.append(")")
    }
    statement.append(" order by description asc ")

    val statementString = statement.toString()
    val udfValues = ArrayList<UdfValue>()
    // If no repository is available, the result is an empty list. Rows come back ordered by
    // description.
    RepositoryProvider.getRepository()?.queryObjs(statementString, arrayOf(type.name))?.let { cursor ->
        while (cursor.moveToNext()) {
            val udfValue = UdfValue()
            // Only the id column is read from the cursor to build each meta.
            val udfMeta = DTOUdfMeta(cursor.getString(cursor.getColumnIndex("id")))
            udfValue.setUdfMeta(udfMeta)
            if (loadUdfDefaultValues) {
                udfValue.setValue(udfMeta.defaultValue)
            }
            udfValues.add(udfValue)
        }
        // The cursor is closed once all rows are read, and the closing happens asynchronously.
        CursorExtensions.closeAsync(cursor)
    }
    return udfValues
}

/**
 * Translated description of the meta, falling back to its description and then its name.
 */
fun DTOUdfMeta.findTranslated(defaultCountryCode: String? = null): String? =
    DTOSyncObjectUtils.findTranslated(this, defaultCountryCode)

/**
 * 1 for DATE, 2 for TIME, 0 otherwise.
 */
val DTOUdfMeta.dateTimeViewType: Int
    get() = DTOUdfMetaUtils.getDateTimeViewType(this)

/**
 * Delegates to DTOUdfMetaUtils to decide whether the meta's type is numeric.
 */
val DTOUdfMeta.isNumericUdfMetaType: Boolean
    get() = DTOUdfMetaUtils.isNumericUdfMetaType(this)
