package com.galderel.android.utilities.javascript

interface IJavaScriptEvaluator {

    /**
     * Evaluates javascript expression and returns result of evaluation
     * @return evaluated value
     */
    fun evaluate(expression: String?): IJavaScriptEvaluationResult

    /**
     * Releases engine state so the evaluator can be set up again before its next use.
     */
    fun cleanUp()
}
