/*
 * Holds -1, the sentinel that row-height code treats as no cap.
 */
@file:JvmName("TableElementViewStateKt")

package com.galderel.android.widgets.checklist.tableinline

const val MAX_ROW_HEIGHT_DEFAULT = -1
