/*
 * Lists the columns for full-text search: own columns, columns reached through each related
 * column, and optional combined columns.
 */
package com.galderel.android.database.itf

import com.galderel.android.database.columns.DBColumn
import com.galderel.android.database.columns.DBRelatedColumn

data class FullTextSearchColumns(
    val columns: List<DBColumn>?,
    val externalColumns: Map<DBRelatedColumn, List<DBColumn>>?,
    val combinedColumns: List<DBColumn>? = null,
)
