/*
 * Holds the values for a technician header row: title, optional description and person.
 */
package com.galderel.android.descriptor

import com.galderel.android.entities.dto.DTOPerson

data class TechnicianHeaderRowData(
        val title: String,
        val description: String?,
        val technician: DTOPerson?
)
