/*
 * Declares a single private, file-level integer constant for the series element package.
 */
package com.galderel.android.entities.checklist.element.series

private const val PARALLEL_TASKS_THRESHOLD = 10
