/*
 * Read-only view of a parsed table: header and footer elements, and element types keyed by column
 * index.
 */
package com.galderel.android.entities.checklist.table

import androidx.collection.SparseArrayCompat
import com.galderel.android.entities.checklist.AbstractChecklistElement

interface ITableElementParser {

    val headerChecklistElements: List<AbstractChecklistElement>

    val footerChecklistElements: List<AbstractChecklistElement>

    val columnTypes: SparseArrayCompat<AbstractChecklistElement>
}
