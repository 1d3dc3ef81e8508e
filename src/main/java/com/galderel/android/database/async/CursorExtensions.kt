/*
 * Cursor helpers that close a cursor off the calling thread and read a column by name, picking the
 * getter from the column's stored type.
 */
@file:JvmName("CursorExtensions")

package com.galderel.android.database.async

import android.database.Cursor
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.extensions.closeSilently
import kotlinx.coroutines.launch

/**
 * Closes on the default dispatcher in the application scope, so the caller doesn't wait. A null
 * receiver does nothing.
 */
fun Cursor?.closeAsync() {
    if (this != null) {
        ScopeProvider.application.launch(DispatcherProvider.default) {
            closeSilently()
        }
    }
}

/**
 * Returns null for a missing column and for stored types other than integer or string, such as
 * null, float or blob. Otherwise T must match the stored type.
 */
inline fun <reified T> Cursor.getValue(columnName: String): T? {
    val columnIndex = getColumnIndex(columnName)

    return if (columnIndex >= 0) {
        when (getType(columnIndex)) {
            Cursor.FIELD_TYPE_INTEGER -> getInt(columnIndex) as T?
            Cursor.FIELD_TYPE_STRING -> getString(columnIndex) as T?
            else -> null
        }
    } else {
        null
    }
}
