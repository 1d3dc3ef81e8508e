package com.galderel.android.database

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.entities.util.translations.getTranslatedColumnName
import com.galderel.extensions.closeSilently
import kotlinx.coroutines.launch
import net.sqlcipher.Cursor

/**
 * Entry point for Java callers and for Kotlin callers that name the class.
 */
object CursorExtensions {

    /**
     * Same as [closeAsync] for any cursor, the SQLCipher one included.
     */
    @JvmStatic
    fun closeAsync(cursor: android.database.Cursor?) {
        cursor?.let {
            ScopeProvider.application.launch(DispatcherProvider.default) {
                it.closeSilently()
            }
        }
    }
}

/**
 * Closing runs on the application scope with the default dispatcher, so the caller doesn't wait; a
 * null receiver does nothing.
 */
fun Cursor?.closeAsync() {
    this?.let {
        ScopeProvider.application.launch(DispatcherProvider.default) {
            this@closeAsync.closeSilently()
        }
    }
}

/**
 * gets a value of the column name from the cursor.
 * @param[columnName] the column name whose value is to be fetched from the cursor.
 * @return the value for the passed in column name if found otherwise null.
 */
inline fun <reified T> Cursor.getValue(columnName: String): T? {
    var value: Any? = null
    val columnIndex = this.getColumnIndex(columnName)
    if (columnIndex >= 0) {
        when (this.getType(columnIndex)) {
            Cursor.FIELD_TYPE_INTEGER -> {
                // Integer columns are read with getLong; the value stays a Long when T can't hold an
                // Int or the value is beyond Int range, and is an Int otherwise.
                val longValue = getLong(columnIndex)
                value = if (0 !is T || longValue !in Int.MIN_VALUE..Int.MAX_VALUE) longValue else longValue.toInt()
            }
            Cursor.FIELD_TYPE_STRING -> {
                value = getString(columnIndex)
            }
        }
    }
    // Only integer and string columns yield a value; other types and missing columns give null,
    // and the unchecked cast fails at the caller if T doesn't match.
    return value as T?
}

fun Cursor.getTranslatedValue(index: Int, columnName: String): TranslatableString? {
    if (isNull(index)) {
        return null
    }
    return getString(index)?.let { defaultValue ->
        val translationColumnIndex = getColumnIndex(getTranslatedColumnName(columnName))
        var translationValue: String? =
            if (translationColumnIndex >= 0 && !isNull(translationColumnIndex)) {
                getString(translationColumnIndex)
            } else {
                null
            }
        // An empty translation counts as absent, so TranslatableString gets null rather than an
        // empty string.
        if (translationValue.isNullOrEmpty()) {
            translationValue = null
        }

        TranslatableString(defaultValue, translationValue)
    }
}

fun Cursor.getStringValueByName(name: String): String? {
    val columnIndex: Int = getColumnIndex(name)
    return if (columnIndex >= 0) getString(columnIndex) else null
}

fun Cursor.getLongValueByName(name: String): Long? {
    val columnIndex = getColumnIndex(name)
    // A missing column gives null; a SQL NULL in an existing column is left to getLong.
    return if (columnIndex >= 0) getLong(columnIndex) else null
}

fun Cursor.isValueNull(name: String?): Boolean {
    // A null name counts as not null, as does a column that isn't found.
    if (name == null) return false
    val columnIndex: Int = getColumnIndex(name)
    return  columnIndex >= 0 && isNull(columnIndex)
}
