/*
 * Holds one mutable list of DTOMetaData count entries.
 */
package com.galderel.android.entities.sync

internal data class DTOAllMetaData(
    val counts: MutableList<DTOMetaData>
)
