/*
 * Holds one checklist row's title, its template, and whether it is the first row.
 */
package com.galderel.android.descriptor.ehs

import com.galderel.android.entities.dto.DTOChecklistTemplate

data class ChecklistEhsRowData(
    val title: String,
    val template: DTOChecklistTemplate,
    val isFirstItem: Boolean
)
