/*
 * Substrings that variable conditions rewrite to bare objectId and objectType columns.
 */
@file:JvmName("FsmChecklistVariableProcessorKt")

package com.galderel.android.modules.checklistInstance

internal const val VARIABLE_OBJECTID_PATTERN = "object.objectId"
internal const val VARIABLE_OBJECTTYPE_PATTERN = "object.objectType"
