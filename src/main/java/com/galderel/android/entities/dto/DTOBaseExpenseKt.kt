@file:JvmName("DTOBaseExpenseKt")

package com.galderel.android.entities.dto

import com.galderel.android.components.GalderelApplication

/**
 * Field keys shared with getFieldValueByName and the stream writer; changing a value changes the
 * key that is read and written.
 */
const val OBJECT_STRING = "object"

const val CODE_STRING = "code"

const val DATE_STRING = "date"

const val OBJECTTYPE_STRING = "objectType"

const val DATETIMETIMEZONE_STRING = "dateTimeTimeZone"

/**
 * The result begins with " AND" so it can be appended to an existing WHERE clause.
 */
fun getPredicateForMine(): String {
    // quotes are doubled so the id cannot break out of the SQL literal
    return " AND createPerson='" + GalderelApplication.profileObject.erpUserId?.replace("'", "''") + ("'")
}
