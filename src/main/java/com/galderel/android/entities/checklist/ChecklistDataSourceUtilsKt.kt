/*
 * Applies deep-link preset values from user info to a checklist data source, and checks whether
 * any visible element still needs a value or validation.
 */
@file:JvmName("ChecklistDataSourceUtilsKt")

package com.galderel.android.entities.checklist

import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.validation.ChecklistElementValidator
import com.galderel.android.utilities.javascript.IJavaScriptEvaluator
import com.galderel.android.modules.checklistInstance.isElementVisible

fun ChecklistDataSource?.applyDeepLinkPresets(userInfo: UserInfo?) {
    if (this != null) {
        userInfo?.apply {
            // A null receiver, null userInfo or missing entry does nothing. A stored value that is
            // not a Map fails the cast.
            val presetValuesMap = getValue("preset_value_map") as Map<String, String>?

            presetValuesMap?.let {
                updateChecklistElementValues(it)
            }
        }
    }
}

fun hasUnfilledRequiredValues(
    idToElementsMap: Map<String, AbstractChecklistElement>,
    idToChaptersMap: Map<String, ChecklistChapter>,
    evaluator: IJavaScriptEvaluator
): Boolean {
    // Stops at the first visible element needing input, so only visible elements up to that one
    // get a new validation result.
    return idToElementsMap.values.any { element ->
        element.isElementVisible(idToElementsMap, idToChaptersMap) && run {
            element.setValidationResult(ChecklistElementValidator.validate(element, idToElementsMap, evaluator))
            (element.isRequiredFromTemplate() && element.isRequired())
                    || element.isValidationRequired()
        }
    }
}
