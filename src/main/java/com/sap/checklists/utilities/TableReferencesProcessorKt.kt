/*
 * Regexes capture the column index, and the row index or currentRowIndex keyword, from a
 * reference.
 */
@file:JvmName("TableReferencesProcessorKt")

package com.sap.checklists.utilities

private const val CURRENT_ROW_INDEX = "currentRowIndex"
internal val PATTERN_COLUMN = Regex("\\.col\\[([0-9]+)]")
internal val PATTERN_ROW = Regex("\\.row\\[([0-9]+|$CURRENT_ROW_INDEX)]")
