/*
 * Root element name of the export and the key of the unfinished-explanation entry.
 */
@file:JvmName("ChecklistExporterKt")

package com.galderel.android.modules.checklistInstance

const val VALUES_KEY = "values"

const val UNFINISHED_EXPLANATION_KEY = "_unfinishedExplanation"
