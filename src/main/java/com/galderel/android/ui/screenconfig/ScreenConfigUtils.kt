/*
 * Answers per-field screen-configuration questions (visibility, editability, requirement,
 * validity, labels) by reading a ScreenConfigValuesLoader, with no state of its own between calls.
 * The visibility, validity, editability and requirement helpers return an EvaluationResult pairing
 * a Boolean with expression-evaluation flags; label helpers return strings. A null result, or a
 * null EvaluationResult, means the configuration gives no answer, so the caller keeps its own
 * default. Labels and error messages are looked up through the default TranslationComponent.
 */
package com.galderel.android.ui.screenconfig

import com.galderel.android.components.translation.TranslationComponent
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.isNotEmpty
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.extensions.isBooleanValue
import com.galderel.extensions.isNotNullAndTrue
import com.galderel.extensions.isNotNullNorEmpty
import com.galderel.extensions.isNotNullOrEmpty

object ScreenConfigUtils {
    /**
     * True only when some layout group lists exactly this name; a null layoutGroups gives false.
     */
    @JvmStatic
    fun isFieldExistsInConfig(
        screenConfigValuesLoader: ScreenConfigValuesLoader<*>,
        name: String,
    ): Boolean =
        screenConfigValuesLoader.layoutGroups
            ?.find { it.fields.any { field -> field == name } } != null

    // return EvaluationResult<Boolean> combining visibility value (or null if field not available) and
    // the result of javascript expression validation if available

    @JvmStatic
    fun getFieldVisibilityResult(
        screenConfigValuesLoader: ScreenConfigValuesLoader<*>,
        name: String,
    ): EvaluationResult<Boolean> {
        var evaluationError = false
        var javaScriptExpressionValid = true

        // getting the field visibility in configuration,
        // if the value isVisible equal true or false (not null), update the value
        val configurationField = screenConfigValuesLoader.configurationFields[name]

        // Stays null until a source answers. Sources are tried in order: visible expression, then
        // the static visible flag, then the always-visible field kinds. The first non-null answer
        // wins.
        var isVisible: Boolean? = null

        if (configurationField?.visibleExpression.isNotNullOrEmpty()) {
            val result = screenConfigValuesLoader.evaluateExpression(
                configurationField!!.visibleExpression!!
            )
            evaluationError = result.isEvaluationError
            javaScriptExpressionValid = result.isJavaScriptExpressionValid
            // Once an expression is configured, isVisible is never null. A null, invalid or
            // non-boolean result becomes false, so the static visible flag below is then ignored.
            isVisible = result.result != null && result.isValid &&
                    result.result.isBooleanValue() &&
                    result.result.toBoolean()
        }
        if (isVisible == null) {
            configurationField?.visible?.let {
                isVisible = it
            }
        }

        // UDFs, UDF groups, relation UDFs, relation UDF groups and KPIs with no configured
        // visibility default to visible. Any other such field returns a null result.
        if (isVisible == null && isAlwaysVisibleField(screenConfigValuesLoader, name)) {
            isVisible = true
        }

        return EvaluationResult(
            result = isVisible,
            isJavaScriptExpressionValid = javaScriptExpressionValid,
            isEvaluationError = evaluationError,
            failedExpression = configurationField?.visibleExpression
        )
    }

    private fun isAlwaysVisibleField(
        screenConfigValuesLoader: ScreenConfigValuesLoader<*>,
        name: String,
    ): Boolean {
        // True if the field matches any of the five kinds; the order of the checks does not change
        // the outcome.
        return screenConfigValuesLoader.isFieldARelationUdfs(name) || screenConfigValuesLoader.isFieldAnUdfGroup(
            name
        ) ||
                screenConfigValuesLoader.isFieldAnUdf(name) ||
                screenConfigValuesLoader.isFieldARelationUdfGroups(name) ||
                screenConfigValuesLoader.isFieldAKpi(name)
    }

    @JvmStatic
    fun getFieldTranslatedLabel(
        screenConfigValuesLoader: ScreenConfigValuesLoader<*>,
        fieldName: String,
    ): String? {
        val translationKey = screenConfigValuesLoader.getTranslationKey(fieldName)
        // A null or empty key returns null without asking the translation component.
        return if (translationKey.isNotNullNorEmpty()) {
            TranslationComponent.getDefault().getTranslation(translationKey)
        } else {
            null
        }
    }

    @JvmStatic
    fun isFieldEditable(
        screenConfigValuesLoader: ScreenConfigValuesLoader<*>,
        fieldName: String,
        defaultValue: Boolean,
    ): EvaluationResult<Boolean>? =
        if (screenConfigValuesLoader.isFieldEditionProvided(fieldName)) {
            screenConfigValuesLoader.isFieldEditable(fieldName, defaultValue)
        } else {
            null
        }

    @JvmStatic
    fun isFieldRequired(
        screenConfigValuesLoader: ScreenConfigValuesLoader<*>,
        fieldName: String,
        defaultValue: Boolean,
    ): EvaluationResult<Boolean>? =
        if (screenConfigValuesLoader.isFieldRequirementProvided(fieldName)) {
            // Same contract as isFieldEditable: null means no requirement rule is configured.
            screenConfigValuesLoader.isFieldRequired(fieldName, defaultValue)
        } else {
            null
        }

    @JvmStatic
    fun isFieldValid(
        screenConfigValuesLoader: ScreenConfigValuesLoader<*>,
        fieldName: String,
        screenConfigurableDescriptor: ScreenConfigurableDescriptor<*>?,
        defaultRequiredValue: Boolean,
        defaultValidValue: Boolean,
    ): EvaluationResult<Boolean> {
        var result: Boolean? = null
        var isEvaluationError = false
        var isJavaScriptExpressionValid = true
        var failedExpression: String? = null

        // An explicit validation result takes precedence. The required-and-empty rule below runs
        // only when validation is absent or yields null.
        if (screenConfigValuesLoader.isValidationProvided(fieldName)) {
            val validateResult = screenConfigValuesLoader.isValidate(fieldName)
            result = validateResult.result
            isEvaluationError = validateResult.isEvaluationError
            failedExpression = validateResult.failedExpression
            isJavaScriptExpressionValid = validateResult.isJavaScriptExpressionValid
        }
        if (result == null) {
            val evaluationResult =
                screenConfigValuesLoader.isFieldRequired(fieldName, defaultRequiredValue)
            val dtoFieldValue = screenConfigValuesLoader.getDtoFieldValue(fieldName)
            val isEmpty = isFieldValueEmpty(dtoFieldValue)
            val doesFieldNotSupported =
                dtoFieldValue != null && dtoFieldValue is DTOSyncObject.FieldNotSupported
            // Required and empty gives false; required and filled gives defaultValidValue; not
            // required and empty gives true; not required and filled gives defaultValidValue.
            // Example: required, default valid true, value "" gives false.
            result = if (evaluationResult.result.isNotNullAndTrue()) {
                defaultValidValue && !isEmpty
            } else {
                isEmpty || defaultValidValue
            }
            // A FieldNotSupported value counts as empty and also puts the field name on the
            // descriptor's evaluation error list.
            if (doesFieldNotSupported) {
                screenConfigurableDescriptor?.addToExpressionEvaluationErrorList(
                    fieldName
                )
            }

            // Error flags from the required expression replace those from validation. A
            // failedExpression already taken from validation is kept.
            if (!evaluationResult.isValid && evaluationResult.failedExpression != null) {
                screenConfigurableDescriptor?.addToExpressionEvaluationErrorList(
                    evaluationResult.failedExpression
                )
                isEvaluationError = evaluationResult.isEvaluationError
                isJavaScriptExpressionValid = evaluationResult.isJavaScriptExpressionValid
                if (failedExpression == null) {
                    failedExpression = evaluationResult.failedExpression
                }
            }
        }
        return EvaluationResult(
            result = result,
            isJavaScriptExpressionValid = isJavaScriptExpressionValid,
            isEvaluationError = isEvaluationError,
            failedExpression = failedExpression
        )
    }

    @JvmStatic
    fun getFieldTranslatedErrorLabel(
        screenConfigValuesLoader: ScreenConfigValuesLoader<*>,
        fieldName: String,
    ): String? {
        // The configured message is treated as a translation key.
        val errorTranslationKey = screenConfigValuesLoader.getValidationErrorMessage(fieldName)
        return if (errorTranslationKey.isNotNullNorEmpty()) {
            val translation = TranslationComponent.getDefault().getTranslation(
                errorTranslationKey
            )
            // Falls back to the raw key when no non-empty translation exists.
            if (translation.isNotNullNorEmpty()) {
                translation
            } else {
                errorTranslationKey
            }
        } else {
            null
        }
    }

    @Suppress("USELESS_IS_CHECK")
    private fun isFieldValueEmpty(fieldValue: Any?): Boolean {
        var isEmpty = true
        // Null and FieldNotSupported count as empty. A lazy list is empty when it has no items,
        // and a DTO when its id is null or empty. Any other value is empty only when its toString
        // is empty, so 0 gives "0" and is not empty.
        if (fieldValue != null && fieldValue !is DTOSyncObject.FieldNotSupported) {
            isEmpty = if (fieldValue is ILazyLoadingDtoList<*>) {
                !fieldValue.isNotEmpty()
            } else if (fieldValue is DTOSyncObject) {
                fieldValue.id.isNullOrEmpty()
            } else {
                fieldValue.toString().isEmpty()
            }
        }
        return isEmpty
    }
}
