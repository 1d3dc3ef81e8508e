package com.galderel.android.modules.act.workflow.htmlreport.settings

import com.galderel.android.database.DTOUtil
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.ui.screenconfig.EvaluationResult
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.utilities.javascript.RhinoJavaScriptEvaluator

private const val VARIABLE_SOURCE_OBJECT = "sourceObject"
private const val VARIABLE_TARGET_OBJECT = "targetObject"
private const val VARIABLE_OBJECT_NAME = "objectName"
private const val VARIABLE_CURRENT_TIME = "currentTime"
private const val DEFAULT_VARIABLE_VALUE = "null"

/**
 * A utility class for evaluating template expressions using variables from source and target objects.
 */
class HtmlReportTemplateExpressionEvaluator {
    private val evaluator = RhinoJavaScriptEvaluator()

    init {
        evaluator.initialize(emptyList())
    }

    /**
     * Evaluates the provided JavaScript expression, replacing special variables
     * related to source and target model objects with their corresponding values.
     *
     * Evaluation details:
     * 1. **Variable Resolution**:
     *   - Special variables such as `sourceObject`, `targetObject`, `currentTime`, and `objectName`
     *     are resolved based on the provided source and target objects or the current time.
     *   - Variables not found, or unrelated to objects, default to the value `"null"`.
     * 2. **Expression Evaluation**:
     *   - The resolved variables are substituted into the expression.
     *   - The resulting expression is then evaluated using the `evaluator`.
     *
     * @return An instance of [EvaluationResult] containing the evaluated output, whether the
     *   expression was valid, whether resolving a variable failed, and the original expression
     *   when the evaluation or a variable resolution failed.
     */
    fun evaluate(input: Input): EvaluationResult<String?> {
        val withExcept = false
        var resolvedExpression = input.expression
        // Set when any variable fails to resolve; evaluation still continues with the remaining
        // variables.
        var expressionWithException = withExcept

        val parameters = ScreenConfigValuesLoader.getParametersFromExpression(input.expression)
        parameters.entries.forEach {
            val actValue = resolveVariable(it.value, input)
            if (actValue.isEvaluationError) expressionWithException = true
            // Each parameter key is replaced literally, case-sensitively, with its resolved value;
            // a null value becomes the text "null".
            resolvedExpression = resolvedExpression.replace(it.key, actValue.result.toString(), false)
        }
        val evaluator = evaluator.evaluate(resolvedExpression)
        return evaluator.run {
            EvaluationResult(
                result,
                isExpressionValid,
                expressionWithException,
                if (!isExpressionValid || expressionWithException) input.expression else null
            )
        }
    }

    private fun resolveVariable(variable: String?, input: Input): EvaluationResult<String> {
        if (variable.isNullOrBlank()) {
            // Blank or null variables skip resolution and never count as an error.
            return EvaluationResult(ScreenConfigValuesLoader.getValueOrUndefined(variable), true, false, null)
        }

        var actValue: String? = null
        var exception = false

        // A failure reading a field only marks this variable as errored, leaving its value null
        // instead of aborting the whole evaluation.
        fun handleObject(prefix: String, obj: DTOSyncObject?) =
            runCatching { actValue = resolveDTOValue(variable, prefix, obj) }
                .onFailure { exception = true }

        when {
            // With no target object this yields the JS-valid form of "null".
            variable == VARIABLE_OBJECT_NAME -> {
                actValue = ScreenConfigValuesLoader.getJsValidValue(
                    if (input.targetObject == null) DEFAULT_VARIABLE_VALUE else DTOUtil.getObjectName(input.targetObject.javaClass), null, null, null
                )
            }

            // Prefix match, so "sourceObjectName" resolves the field "Name"; exact names like
            // objectName are checked before these.
            variable.startsWith(VARIABLE_SOURCE_OBJECT) -> {
                handleObject(VARIABLE_SOURCE_OBJECT, input.sourceObject)
            }

            variable.startsWith(VARIABLE_TARGET_OBJECT) -> {
                handleObject(VARIABLE_TARGET_OBJECT, input.targetObject)
            }

            variable == VARIABLE_CURRENT_TIME -> {
                actValue = ScreenConfigValuesLoader.getJsValidValue(
                    TimeUtil.format("dd-MM-yyyy-HH-mm-ss", System.currentTimeMillis()),
                    null, null, null
                )
            }
        }

        // Unknown variables fall through with a null value and no error flag.
        return EvaluationResult(actValue, true, exception, variable)
    }

    private fun resolveDTOValue(variable: String, prefix: String, objectDTO: DTOSyncObject?): String {
        // Everything after the prefix is the field name, e.g. "targetObjectcode" gives "code".
        val fieldName = variable.substringAfter(prefix)
        // Null or blank strings become "null"; non-string values, including empty collections,
        // pass through unchanged.
        val actValue = objectDTO?.getFieldValue(fieldName).takeIf {
            !when (it) {
                is String? -> it.isNullOrBlank()
                else -> false
            }
        } ?: DEFAULT_VARIABLE_VALUE

        return ScreenConfigValuesLoader.getJsValidValue(actValue, null, null, objectDTO)
    }

    /**
     * Must be called when finished to free the evaluator created in init; the instance should not
     * be used afterwards.
     */
    fun release() {
        evaluator.cleanUp()
    }

    data class Input(
        val expression: String,
        val sourceObject: DTOSyncObject?,
        val targetObject: DTOSyncObject?
    )
}
