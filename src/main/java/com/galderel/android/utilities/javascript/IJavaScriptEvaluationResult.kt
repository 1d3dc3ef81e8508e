/*
 * Exposes an evaluation's text result and whether the expression evaluated successfully.
 */
package com.galderel.android.utilities.javascript

interface IJavaScriptEvaluationResult {

    val result: String?
    val isExpressionValid: Boolean

}
