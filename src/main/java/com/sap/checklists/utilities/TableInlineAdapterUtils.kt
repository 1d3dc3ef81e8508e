/*
 * Converts a flat grid position to row and column by span count and back; e.g. position 7, span 3
 * gives row 2, column 1.
 */
package com.sap.checklists.utilities

fun getRowFromPosition(position: Int, spanCount: Int) =
        if (spanCount == 0) 0 else position / spanCount

fun getColumnFromPosition(position: Int, spanCount: Int): Int =
        if (spanCount == 0) 0 else position % spanCount

fun getPositionFromColumnRow(column: Int, row: Int, spanCount: Int) =
        row * spanCount + column
