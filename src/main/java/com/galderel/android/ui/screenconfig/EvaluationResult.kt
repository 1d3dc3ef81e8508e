package com.galderel.android.ui.screenconfig

/**
 * Outcome of evaluating a screen configuration expression; result may be null even when valid, so
 * check isValid rather than result.
 */
data class EvaluationResult<T>(
        val result: T?,
        val isJavaScriptExpressionValid: Boolean = true,
        val isEvaluationError: Boolean = false,
        val failedExpression: String? = null
) {

    // True if there's no error of any kind found.
    val isValid: Boolean = isJavaScriptExpressionValid && !isEvaluationError
}
