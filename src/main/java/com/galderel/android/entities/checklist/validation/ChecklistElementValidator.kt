package com.galderel.android.entities.checklist.validation

import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.android.entities.checklist.element.AttachmentChecklistElement
import com.galderel.android.entities.checklist.element.AttachmentPickerChecklistElement
import com.galderel.android.entities.checklist.element.BoolInputChecklistElement
import com.galderel.android.entities.checklist.element.CalculationChecklistElement
import com.galderel.android.entities.checklist.element.DropDownChecklistElement
import com.galderel.android.entities.checklist.element.LocationPickerChecklistElement
import com.galderel.android.entities.checklist.element.NumberInputChecklistElement
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement
import com.galderel.android.entities.checklist.element.SeriesChecklistElement
import com.galderel.android.entities.checklist.element.SignatureChecklistElement
import com.galderel.android.entities.checklist.element.StateChecklistElement
import com.galderel.android.entities.checklist.table.TableChecklistElement
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader
import com.galderel.android.utilities.javascript.IJavaScriptEvaluator
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.isNullOrBlank
import java.math.BigDecimal
import com.galderel.android.modules.checklistInstance.getJsValidNonStringChecklistElementValue
import com.galderel.android.modules.checklistInstance.getJsValidStringChecklistElementValue

private const val TITLE_KEY = "title"
private const val ELEMENT_ID_KEY = "elementId"
private const val VALUE_KEY = "value"
private const val QUANTITY_KEY = "quantity"
private const val COMMENT_KEY = "comment"
private const val DESCRIPTION_KEY = "description"
private const val CURRENT_ROW_INDEX = "currentRowIndex"

object ChecklistElementValidator {

    /**
     * Matches row[<digits>] or the current-row placeholder. The group value is later converted
     * with toInt, so digit runs that exceed the Int range throw an exception.
     */
    private val rowPattern = Regex("""row\[([0-9]+|${CURRENT_ROW_INDEX})]""")
    private val columnPatter = Regex("""col\[([0-9]+)]""")

    /**
     * Used to get validation message from checklist element
     *
     * Returns null if [AbstractChecklistElement.validationMessage] is null or blank
     */
    fun parseValidationMessage(
        elementToValidate: AbstractChecklistElement,
        idToElements: Map<String, AbstractChecklistElement>,
    ): String? {
        // The returned message has its variables replaced with the current values of the
        // referenced elements.
        return elementToValidate.validationMessage.takeIf { !it.isNullOrBlank() }
            ?.let { replaceVariablesWithValues(elementToValidate, it, idToElements) }
    }

    /**
     * Validates [elementToValidate] by checking [AbstractChecklistElement.validationQuery] expression
     *
     * Returns true if [elementToValidate.validationQuery] is null or blank
     */
    fun validate(
        elementToValidate: AbstractChecklistElement,
        idToElements: Map<String, AbstractChecklistElement>,
        evaluator: IJavaScriptEvaluator,
    ): Boolean {
        return elementToValidate.validationQuery.takeIf { !it.isNullOrBlank() }?.let {
            val expressionWithVariablesReplaced = replaceVariablesWithValues(elementToValidate, it, idToElements)
            val evaluationResult = evaluator.evaluate(expressionWithVariablesReplaced)
            evaluationResult.takeIf { it.isExpressionValid }?.let {
                // The result string is interpreted with String.toBoolean, so only "true", in any
                // case, passes. Any other output of the expression, including "1", counts as a
                // failed validation.
                evaluationResult.result.toBoolean()
            } ?: false
        } ?: true
    }

    private fun replaceVariablesWithValues(
        elementToValidate: AbstractChecklistElement,
        expressionWithVariables: String,
        idToElements: Map<String, AbstractChecklistElement>,
    ): String {
        val parametersFromExpression = ScreenConfigValuesLoader.getParametersFromExpression(expressionWithVariables)
        // Keep every variable once together with its query
        return parametersFromExpression.keys.distinct()
            .associateWithTo(HashMap<String, String>()) { parametersFromExpression[it]!! }
            .let {
            // Iterate over all variables
            it.entries.fold(expressionWithVariables) { queryWithVariables, itemFromReferenceMap ->
                val elementsStringKey = itemFromReferenceMap.key
                val elementsQuery = itemFromReferenceMap.value

                // Get the element id to identify it
                val elementString = elementsQuery.substringBefore("[")
                    .substringBefore(".")
                // Find the element whose id ends with the referenced element id
                val element = idToElements.keys.find { it.endsWith(elementString) }?.let {
                    idToElements[it]
                }
                // Get the element index; tables and series keep the nested address between the dots
                val elementIndexString = when (element) {
                    is TableChecklistElement, is SeriesChecklistElement -> {
                        // For a table or series, the index is the dotted middle part. For example,
                        // "t1.col[0].row[2].value" gives "col[0].row[2]". For a query with a
                        // single dot, substringAfter and substringBeforeLast both yield the
                        // property name, which is then discarded below.
                        elementsQuery.substringAfter(".").substringBeforeLast(".")
                    }
                    else -> {
                        if (elementsQuery.contains("[") && elementsQuery.contains("]")) {
                            elementsQuery.substringAfter("[").substringBeforeLast("]")
                        } else {
                            null
                        }
                    }
                }
                // Get the property of the element that is queried
                val elementValueQueryString = elementsQuery.substringAfterLast(".")
                // Indexes equal to property query should be null, as it means that query didn't have index parameter in it
                val elementIndex = elementIndexString.takeIf { it != elementValueQueryString }

                // Referenced elements that are unknown are left as their variable text, so the
                // evaluator receives the unreplaced placeholder.
                if (element != null) {
                    getValueFromElement(
                        element,
                        elementToValidate,
                        elementIndex,
                        elementValueQueryString,
                        idToElements
                    )?.let { elementValue ->
                        // Replace occurrence of variable with value
                        queryWithVariables.replace(elementsStringKey, elementValue)
                    } ?: queryWithVariables
                } else {
                    queryWithVariables
                }
            }
        }
    }

    /**
     * Parses element value from [element] depending on what actual element's type is
     *
     * [elementIndex] used identify row, column or index of the element in if it's [TableChecklistElement] or [SeriesChecklistElement]
     *
     * [elementValueQuery] is the property of the [element] that is requested
     *
     * Returns evaluated value or null if there is no value for the query
     */
    private fun getValueFromElement(
        element: AbstractChecklistElement,
        elementToValidate: AbstractChecklistElement,
        elementIndex: String?,
        elementValueQuery: String,
        idToElements: Map<String, AbstractChecklistElement>,
    ): String? {
        return when (element) {
            is SignatureChecklistElement -> {
                getValueFromSignatureElement(
                    element = element,
                    elementValueQuery = elementValueQuery
                )
            }
            is StateChecklistElement -> {
                getValueFromStateElement(
                    element = element,
                    elementIndex = elementIndex,
                    elementValueQuery = elementValueQuery
                )
            }
            is LocationPickerChecklistElement -> {
                getValueFromLocationElement(
                    element = element,
                    elementIndex = elementIndex,
                    elementValueQuery = elementValueQuery
                )
            }
            is AttachmentPickerChecklistElement -> {
                getValueFromAttachmentPickerElement(
                    element = element,
                    elementIndex = elementIndex,
                    elementValueQuery = elementValueQuery
                )
            }
            is AttachmentChecklistElement -> {
                getValueFromAttachmentElement(
                    element = element,
                    elementValueQuery = elementValueQuery
                )
            }
            is SeriesChecklistElement -> {
                getValueFromSeriesElement(
                    element = element,
                    elementToValidate = elementToValidate,
                    elementIndex = elementIndex,
                    elementValueQuery = elementValueQuery,
                    availableElements = idToElements
                )
            }
            is TableChecklistElement -> {
                getValueFromTableElement(
                    element = element,
                    elementToValidate = elementToValidate,
                    elementIndex = elementIndex,
                    elementValueQuery = elementValueQuery
                )
            }
            is ObjectPickerChecklistElement -> {
                getValueFromObjectPickerElement(
                    element = element,
                    elementValueQuery = elementValueQuery
                )
            }
            is BoolInputChecklistElement -> {
                getValueFromPlainElement(
                    element = element,
                    elementValueQuery = elementValueQuery
                )
            }
            is DropDownChecklistElement -> {
                getValueFromDropDownElement(
                    element = element,
                    elementValueQuery = elementValueQuery
                )
            }
            is NumberInputChecklistElement -> {
                getValueFromNumberElement(
                    element = element,
                    elementValueQuery = elementValueQuery
                )
            }
            is CalculationChecklistElement -> {
                getValueFromNumberElement(
                    element = element,
                    elementValueQuery = elementValueQuery
                )
            }
            else -> {
                getValueFromTextElement(
                    element = element,
                    elementValueQuery = elementValueQuery
                )
            }
        }
    }

    /**
     * Parses data from [element] by [elementValueQuery] property passed in
     * Returns title, element id or value
     */
    private fun getValueFromAttachmentElement(
        element: AttachmentChecklistElement,
        elementValueQuery: String,
    ): String? {
        return when (elementValueQuery) {
            TITLE_KEY -> {
                element.label
            }
            ELEMENT_ID_KEY -> {
                element.relativeElementId
            }
            VALUE_KEY -> {
                getJsValidStringChecklistElementValue(
                    value = element.attachmentId,
                    true,
                ).orEmpty()
            }
            else -> {
                "undefined"
            }
        }
    }

    /**
     * Returns evaluated value from plain checklist element
     * Supports [BoolInputChecklistElement] and single select [DropDownChecklistElement]
     */
    private fun getValueFromPlainElement(
        element: AbstractChecklistElement,
        elementValueQuery: String,
    ): String? {
        return when (elementValueQuery) {
            TITLE_KEY -> {
                element.label
            }
            ELEMENT_ID_KEY -> {
                element.relativeElementId
            }
            VALUE_KEY -> {
                getJsValidNonStringChecklistElementValue(
                    value = element.valueFromInstance,
                    true,
                ).orEmpty()
            }
            else -> {
                "undefined"
            }
        }
    }

    /**
     * Parses data from [element] by [elementValueQuery] property passed in
     * Returns title, element id or value
     */
    private fun getValueFromTextElement(
        element: AbstractChecklistElement,
        elementValueQuery: String,
    ): String? {
        return when (elementValueQuery) {
            TITLE_KEY -> {
                element.label
            }
            ELEMENT_ID_KEY -> {
                element.relativeElementId
            }
            VALUE_KEY -> {
                getJsValidStringChecklistElementValue(
                    value = element.valueFromInstance,
                    true,
                ).orEmpty()
            }
            else -> {
                "undefined"
            }
        }
    }

    /**
     * Parses data from [element] by [elementValueQuery] property passed in
     * Returns title, element id or value
     */
    private fun getValueFromNumberElement(
        element: AbstractChecklistElement,
        elementValueQuery: String,
    ): String? {
        return when (elementValueQuery) {
            TITLE_KEY -> {
                element.label
            }
            ELEMENT_ID_KEY -> {
                element.relativeElementId
            }
            VALUE_KEY -> {
                val valueFromInstance = element.valueFromInstance
                try {
                    // Numeric input is passed as a plain JavaScript number without an exponent;
                    // for example, "1E+3" becomes "1000". Input that does not parse as a number is
                    // passed as a quoted string instead.
                    BigDecimal(valueFromInstance).toPlainString()
                } catch (e: Exception) {
                    getJsValidStringChecklistElementValue(
                        value = valueFromInstance,
                        true,
                    ).orEmpty()
                }
            }
            else -> {
                "undefined"
            }
        }
    }

    /**
     * Parses data from [element] by [elementValueQuery] property passed in
     * Returns title, element id or value
     */
    private fun getValueFromObjectPickerElement(
        element: ObjectPickerChecklistElement,
        elementValueQuery: String,
    ): String? {
        return when (elementValueQuery) {
            TITLE_KEY -> {
                element.label
            }
            ELEMENT_ID_KEY -> {
                element.relativeElementId
            }
            VALUE_KEY -> {
                getJsValidStringChecklistElementValue(
                    value = element.valueFromInstance,
                    true,
                ).orEmpty()
            }
            else -> {
                "undefined"
            }
        }
    }

    /**
     * Parses data from [element] by searching for the exact cell element and parsing its value by [elementValueQuery]
     *
     * [elementValueQuery] can possibly be
     * + [TITLE_KEY]
     * + [ELEMENT_ID_KEY]
     * + [VALUE_KEY]
     *
     * [elementIndex] holds the cell address with its column and row index;
     * without it the title or element id of the table itself is returned
     */
    private fun getValueFromTableElement(
        element: TableChecklistElement,
        elementToValidate: AbstractChecklistElement,
        elementIndex: String?,
        elementValueQuery: String,
    ): String? {
        if (elementIndex.isNullOrEmpty()) {
            return when (elementValueQuery) {
                TITLE_KEY -> element.label
                ELEMENT_ID_KEY -> element.relativeElementId
                else -> "undefined"
            }
        }

        // A currentRowIndex placeholder is swapped for the row of the element being validated
        // before any parsing. This lets a cell in the same row be referenced without a fixed
        // number; for example, row[currentRowIndex] becomes row[3] when the validated element sits
        // in row 3.
        val indexStrippedFromRowCurrentIndex =
            elementIndex.replace(CURRENT_ROW_INDEX, elementToValidate.getRowIndex().toString())
        val columnIndex = parseColumnIndex(indexStrippedFromRowCurrentIndex)
        val rowIndex = parseRowIndex(indexStrippedFromRowCurrentIndex)
        // Removing the col[n] and row[n] parts leaves only an optional third bracket, which is
        // passed on as the cell's own index. For "col[1].row[2].value" nothing bracketed remains,
        // so the cell's own index is an empty string.
        val elementValueIndex = indexStrippedFromRowCurrentIndex
            .replace("col[$columnIndex]", "")
            .replace("row[$rowIndex]", "")
            .substringAfter("[", "")
            .substringBefore("]", "")
        // A cell is looked up, or created if absent, only when both the column and the row could
        // be parsed. If either is missing, every query on the table falls through to "undefined".
        val cellOrCreateNew = columnIndex?.let { column -> rowIndex?.let { row -> element.getCellOrCreateNew(column, row)} }

        return when (elementValueQuery) {
            TITLE_KEY -> cellOrCreateNew?.label
            ELEMENT_ID_KEY -> cellOrCreateNew?.relativeElementId
            // The cell is resolved with an empty id map, so a cell that is itself a series finds
            // no nested elements and yields no value, which becomes "undefined".
            VALUE_KEY -> cellOrCreateNew?.let {
                getValueFromElement(
                    element = it,
                    elementToValidate = elementToValidate,
                    elementIndex = elementValueIndex,
                    elementValueQuery = elementValueQuery,
                    idToElements = emptyMap(),
                )
            }
            else -> null
        } ?: "undefined"
    }

    /**
     * The value returns null when no col[n] is present. A digit run too large for an Int throws
     * NumberFormatException.
     */
    private fun parseColumnIndex(tableAddress: String) = columnPatter.find(tableAddress)?.groupValues?.getOrNull(1)?.toInt()
    private fun parseRowIndex(tableAddress: String) = rowPattern.find(tableAddress)?.groupValues?.getOrNull(1)?.toInt()

    /**
     * Parses data from [element] by [elementValueQuery] property passed in
     *
     * Without [elementIndex] the title or element id of the series is returned.
     * Otherwise, if [elementToValidate] belongs to the same series, [elementIndex] addresses the nested element
     * in the series row of [elementToValidate] and its value is returned
     */
    private fun getValueFromSeriesElement(
        element: SeriesChecklistElement,
        elementToValidate: AbstractChecklistElement,
        elementIndex: String?,
        elementValueQuery: String,
        availableElements: Map<String, AbstractChecklistElement>,
    ): String? {
        return when {
            // Title and id of the series itself are returned only when no nested address is given.
            elementIndex.isNullOrBlank() && elementValueQuery == TITLE_KEY -> element.label
            elementIndex.isNullOrBlank() && elementValueQuery == ELEMENT_ID_KEY -> element.relativeElementId
            // Nested values are only resolved when the validated element lives in the same series.
            // Its own series index selects the row, so a reference always reads from the sibling
            // in the same series row.
            elementIndex != null && elementToValidate.seriesId == element.seriesAbsoluteId -> {
                // Get the element id to identify it
                val elementString = elementIndex!!.substringBefore("[")
                    .substringBefore(".")
                // Series children are keyed as seriesAbsoluteId.seriesIndex.elementId. If an
                // element is not found under that key, the result is null, and the variable stays
                // unreplaced in the expression.
                val element =
                    availableElements[element.seriesAbsoluteId + "." + elementToValidate.getSeriesIndex() + "." + elementString]
                val elementIndexString = when (element) {
                    is TableChecklistElement -> {
                        elementIndex.substringAfter(".")
                    }
                    else -> {
                        if (elementIndex.contains("[") && elementIndex.contains("]")) {
                            elementIndex.substringAfter("[").substringBeforeLast("]")
                        } else {
                            null
                        }
                    }
                }
                // Indexes equal to property query should be null, as it means that query didn't have index parameter in it
                val newElementIndex = elementIndexString.takeIf { it != elementValueQuery }

                element?.let {
                    getValueFromElement(
                        element = it,
                        elementToValidate = elementToValidate,
                        elementIndex = newElementIndex,
                        elementValueQuery = elementValueQuery,
                        idToElements = availableElements
                    )
                }
            }
            else -> "undefined"
        }
    }

    /**
     * Parses data from [element] by [elementValueQuery] property passed in
     *
     * [elementValueQuery] can possibly be
     * + [TITLE_KEY]
     * + [ELEMENT_ID_KEY]
     * + [VALUE_KEY]
     *
     * For [VALUE_KEY], [elementIndex] is the index of the attachment in the list
     */
    private fun getValueFromAttachmentPickerElement(
        element: AttachmentPickerChecklistElement,
        elementIndex: String?,
        elementValueQuery: String,
    ): String? {
        return when (elementValueQuery) {
            TITLE_KEY -> {
                element.label
            }
            ELEMENT_ID_KEY -> {
                element.relativeElementId
            }
            VALUE_KEY -> {
                if (elementIndex.isNotNullOrEmpty()) {
                    // The index must be an integer, otherwise toInt throws. An index beyond the
                    // list gives a null file name, which is then handed to the string formatter.
                    val fileNameAtIndex = element.attachmentsFileNames.getOrNull(elementIndex!!.toInt())
                    getJsValidStringChecklistElementValue(
                        fileNameAtIndex,
                        true
                    ).orEmpty()
                } else {
                    "undefined"
                }
            }
            else -> {
                "undefined"
            }
        }
    }

    /**
     * Parses data from [element] by [elementValueQuery] property passed in
     *
     * [elementValueQuery] can possibly be
     * + [TITLE_KEY]
     * + [ELEMENT_ID_KEY]
     * + [VALUE_KEY]
     *
     * For [VALUE_KEY], [elementIndex] is the index of the location in the list
     */
    private fun getValueFromLocationElement(
        element: LocationPickerChecklistElement,
        elementIndex: String?,
        elementValueQuery: String,
    ): String? {
        return when (elementValueQuery) {
            TITLE_KEY -> {
                element.label
            }
            ELEMENT_ID_KEY -> {
                element.relativeElementId
            }
            VALUE_KEY -> {
                if (elementIndex.isNotNullOrEmpty()) {
                    // As with attachments, a non-numeric index throws, while an out-of-range index
                    // yields a null location.
                    val locationAtIndex =
                        element.locations.getOrNull(elementIndex!!.toInt())?.toChecklistValue()
                    getJsValidStringChecklistElementValue(
                        value = locationAtIndex,
                        true,
                    ).orEmpty()
                } else {
                    "undefined"
                }
            }
            else -> {
                "undefined"
            }
        }
    }

    /**
     * Parses data from [element] by [elementValueQuery] property passed in
     *
     * [elementValueQuery] can possibly be
     * + [TITLE_KEY]
     * + [ELEMENT_ID_KEY]
     * + [VALUE_KEY]
     * + [QUANTITY_KEY]
     * + [COMMENT_KEY]
     *
     * If [elementIndex] is given, it is the index of the item in the element and
     * [VALUE_KEY] or [QUANTITY_KEY] of that item is returned
     */
    private fun getValueFromStateElement(
        element: StateChecklistElement,
        elementIndex: String?,
        elementValueQuery: String,
    ): String? {
        return when {
            elementValueQuery == TITLE_KEY -> {
                element.label
            }
            elementValueQuery == ELEMENT_ID_KEY -> {
                element.relativeElementId
            }
            // With an index present, only value and quantity are served. A comment query together
            // with an index returns "undefined" rather than the element comment.
            elementIndex.isNotNullOrEmpty() -> {
                // A non-numeric index or one at or beyond itemCount yields "undefined". Items are
                // fetched by a 1-based position, so index 0 maps to position 1.
                val intIndex = elementIndex!!.toIntOrNull()
                if (intIndex != null && element.itemCount > intIndex) {
                    val itemAtPosition = element.getChecklistItemByIndex(intIndex + 1)
                    when (elementValueQuery) {
                        VALUE_KEY -> {
                            getJsValidStringChecklistElementValue(
                                value = itemAtPosition.item,
                                true,
                            ).orEmpty()
                        }
                        QUANTITY_KEY -> {
                            getJsValidNonStringChecklistElementValue(
                                value = itemAtPosition.quantity.toString(),
                                true,
                            ).orEmpty()
                        }
                        else -> {
                            "undefined"
                        }
                    }
                } else {
                    "undefined"
                }
            }
            elementValueQuery == VALUE_KEY -> {
                element.getJavaScriptValidValue(false)
            }
            elementValueQuery == COMMENT_KEY -> {
                getJsValidStringChecklistElementValue(
                    element.comment,
                    true
                ).orEmpty()
            }
            else -> {
                "undefined"
            }
        }
    }

    /**
     * Parses data from [element] by [elementValueQuery] property passed in
     *
     * [elementValueQuery] can possibly be
     * + [TITLE_KEY]
     * + [ELEMENT_ID_KEY]
     * + [VALUE_KEY]
     * + [DESCRIPTION_KEY]
     */
    private fun getValueFromSignatureElement(
        element: SignatureChecklistElement,
        elementValueQuery: String,
    ): String? {
        return when (elementValueQuery) {
            TITLE_KEY -> {
                element.label
            }
            ELEMENT_ID_KEY -> {
                element.relativeElementId
            }
            VALUE_KEY -> {
                element.getJavaScriptValidValue(true)
            }
            DESCRIPTION_KEY -> {
                getJsValidStringChecklistElementValue(
                    value = element.description,
                    true,
                ).orEmpty()
            }
            else -> {
                "undefined"
            }
        }
    }

    /**
     * Parses data from [element] by [elementValueQuery] property passed in
     * Returns element value as single element if not multiple or as array otherwise
     */
    private fun getValueFromDropDownElement(
        element: DropDownChecklistElement,
        elementValueQuery: String,
    ): String? {
        return if (element.isAllowMultiple) {
            getValueFromMultipleDropDownElement(element, elementValueQuery)
        } else {
            getValueFromPlainElement(element, elementValueQuery)
        }
    }

    /**
     * Parses data from [element] by [elementValueQuery] property passed in
     * Returns element value as array if it is multiselect
     */
    private fun getValueFromMultipleDropDownElement(
        element: DropDownChecklistElement,
        elementValueQuery: String,
    ): String? {
        return when (elementValueQuery) {
            TITLE_KEY -> {
                element.label
            }
            ELEMENT_ID_KEY -> {
                element.relativeElementId
            }
            VALUE_KEY -> {
                "[" + getJsValidNonStringChecklistElementValue(
                    value = element.valueFromInstance,
                    true,
                ).orEmpty() + "]"
            }
            else -> {
                "undefined"
            }
        }
    }
}
