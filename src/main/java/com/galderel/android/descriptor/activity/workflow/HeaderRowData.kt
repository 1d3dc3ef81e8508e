/*
 * Holds the title and description texts shown by one header row.
 */
package com.galderel.android.descriptor.activity.workflow

data class HeaderRowData(val title: String, val description: String)
