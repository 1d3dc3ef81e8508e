/*
 * Tag names for table sections; FsmTableParser matches headers, columnTypes and footer ignoring
 * case, while HeaderTableParser compares header exactly.
 */
package com.galderel.android.entities.checklist.table

const val HEADERS_ELEMENT_NAME = "headers"

const val HEADER_ELEMENT_NAME = "header"

const val COLUMN_TYPES_ELEMENT_NAME = "columnTypes"

const val FOOTER_ELEMENT_NAME = "footer"

private const val TABLE_HEADERS_TAG_NAME = "headers"
