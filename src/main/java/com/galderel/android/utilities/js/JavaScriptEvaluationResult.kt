/*
 * Immutable pair of result text and validity flag; toString labels it EvaluationResult, which is
 * how evaluate logs each result.
 */
package com.galderel.android.utilities.js

import com.galderel.android.utilities.javascript.IJavaScriptEvaluationResult

data class JavaScriptEvaluationResult(
    override val result: String?,
    override val isExpressionValid: Boolean
) : IJavaScriptEvaluationResult {

    override fun toString(): String {
        return "EvaluationResult(result=$result, isExpressionValid=$isExpressionValid)"
    }
}
