/*
 * Builds a case-insensitive regex matching the element id only between word boundaries.
 */
@file:JvmName("ReplaceElementPatternProviderKt")

package com.galderel.android.modules.checklistConditions

import java.util.regex.Pattern

fun getReplaceElementPattern(elementId: String): Pattern = Pattern.compile("\\b($elementId)\\b", Pattern.CASE_INSENSITIVE)
