/*
 * Declares file-private column constants: span 3 normally, 6 when expanded.
 */
@file:JvmName("TableInlineChecklistElementViewKt")

package com.galderel.android.widgets.checklist.tableinline

private const val COLUMN_REMOVAL_ROW = 1

private const val COLUMN_SPAN_COUNT = 3

private const val COLUMN_SPAN_COUNT_EXPANDED = 6
