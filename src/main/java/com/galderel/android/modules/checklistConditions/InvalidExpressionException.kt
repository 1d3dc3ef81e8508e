/*
 * Exception type for checklist condition expressions that are invalid.
 */
package com.galderel.android.modules.checklistConditions

class InvalidExpressionException(message: String?) : Exception(message)
