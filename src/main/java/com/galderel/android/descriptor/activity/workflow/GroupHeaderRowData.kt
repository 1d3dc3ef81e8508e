/*
 * Holds the single title text shown by a group header row.
 */
package com.galderel.android.descriptor.activity.workflow

data class GroupHeaderRowData(val title: String)
