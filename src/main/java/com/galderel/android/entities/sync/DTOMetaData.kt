/*
 * A count entry for a name: fullCount is fixed, while processedCount can be advanced in place.
 */
package com.galderel.android.entities.sync

internal data class DTOMetaData(
    val name: String,
    val fullCount: Int,
    var processedCount: Int,
)
