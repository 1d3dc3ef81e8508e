/*
 * Holds the reserved materials count shown by one list row.
 */
package com.galderel.android.descriptor.activity.workflow

data class ReservedMaterialsRowData(val count: Int)
