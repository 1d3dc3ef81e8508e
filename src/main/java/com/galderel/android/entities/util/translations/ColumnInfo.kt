/*
 * Groups column names with a changeable code value; the translated column defaults from the name
 * column.
 */
package com.galderel.android.entities.util.translations

internal data class ColumnInfo(
    val mainDtoNameColumn: String,
    val linkedDtoCodeColumn: String,
    var codeValue: String,
    val mainDtoTranslatedNameColumn: String =
        getTranslatedColumnName(mainDtoNameColumn)
)
