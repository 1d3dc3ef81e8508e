/*
 * Reads a list screen configuration from JSON and answers layout and action questions about it.
 * parse walks the top-level keys. From layout.groups it keeps the field names of the first group
 * as ordered layout elements, actionsConfiguration.actions fills a map keyed by action name, and
 * barcodeParserConfiguration is stored as a parser configuration. Afterwards, callers look up
 * layout elements by position and ask whether a menu action is visible. That check may run a
 * JavaScript expression through the evaluator once screen variables are substituted into it.
 */
package com.galderel.android.components.screenconfig.list

import androidx.annotation.VisibleForTesting
import com.galderel.android.components.screenconfig.single.ActionConfiguration
import com.galderel.android.components.screenconfig.single.BarcodeParserConfiguration
import com.galderel.android.entities.dto.DTOScreenConfiguration
import com.galderel.android.entities.menuactions.ExtraMenuAction
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader
import com.galderel.android.ui.screenconfig.variables.ScreenConfigurationVariablesProvider
import com.galderel.android.utilities.javascript.RhinoJavaScriptEvaluator
import com.galderel.android.utilities.js.JavaScriptEvaluatorsProvider
import com.galderel.extensions.isNotNullNorBlank
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import utilities.Trace

class ListConfigurationParser {

    private val TAG = ListConfigurationParser::class.simpleName!!

    /**
     * Initialized in init with an empty list only if not already initialized, so every visibility
     * expression evaluates against it.
     */
    private val jsEvaluator: RhinoJavaScriptEvaluator = JavaScriptEvaluatorsProvider.provideEvaluatorForScreenConfiguration()
    private val jsVariablesProvider = ScreenConfigurationVariablesProvider()

    /**
     * The element in the set should be ordered as they appear in the original configuration json
     * (first field to be displayed first in the layout)
     */
    private var layoutSet: Set<ListLayoutElement> = emptySet()

    /**
     * Nothing in this class changes it; hasConfiguration needs it true as well as a non-empty
     * layout.
     */
    internal var isValidConfiguration = true

    /**
     * Insertion-ordered and never cleared between parse calls, so actions from earlier
     * configurations stay unless a later one reuses the name.
     */
    val actionsConfiguration: MutableMap<String, ActionConfiguration> = LinkedHashMap()
    var barcodeParserConfiguration: BarcodeParserConfiguration? = null
        private set

    init {
        if (!jsEvaluator.isInitialized) {
            jsEvaluator.initialize(listOf())
        }
    }

    fun parse(configuration: DTOScreenConfiguration) {
        val element = JsonParser().parse(configuration.configuration)
        // JSON text of null parses to a JSON null, which leaves all state untouched; unrecognized
        // top-level keys are skipped the same way.
        if (element.isJsonNull) {
            Trace.w(TAG, "Skipped parsing List configuration, json element is not set")
            return
        }
        element.asJsonObject.entrySet().forEach { entry ->
            when (entry.key) {
                "layout" -> onParseLayout(entry)
                "actionsConfiguration" -> onParseActionsConfiguration(entry)
                "barcodeParserConfiguration" -> onParseBarcodeParserConfiguration(entry)
            }
        }
    }

    private fun onParseLayout(element: Map.Entry<String, JsonElement>) {
        element.value.asJsonObject.entrySet().forEach {
            when (it.key) {
                "groups" -> onParseGroup(it)
            }
        }
    }

    private fun onParseActionsConfiguration(element: Map.Entry<String, JsonElement>) {
        element.value.asJsonObject.entrySet().forEach {
            when (it.key) {
                "actions" -> onParseActions(it.value)
            }
        }
    }

    private fun onParseGroup(subElement: Map.Entry<String, JsonElement>) {
        // Only the first group is read; an empty groups array or a group without fields throws.
        val groupElement = subElement.value.asJsonArray.elementAt(0) as JsonObject
        val element = groupElement.asJsonObject.entrySet().first { it.key == "fields" }
        onParseFields(element.value)
    }

    private fun onParseActions(element: JsonElement) {
        element.asJsonArray.forEach {
            val actionConfiguration = ActionConfiguration(it)
            // A missing name becomes the empty-string key, and a repeated name overwrites the
            // earlier entry.
            actionsConfiguration[actionConfiguration.name.orEmpty()] = actionConfiguration
        }
    }

    @VisibleForTesting
    fun onParseFields(element: JsonElement) {
        // Insertion-ordered, and ListLayoutElement has no equals, so repeated names are all kept;
        // ["subject","name"] gives subject at 0 and name at 1.
        val resultSet = mutableSetOf<ListLayoutElement>()
        element.asJsonArray.forEachIndexed { index, jsonElement ->
            resultSet.add(
                ListLayoutElement(
                    jsonElement.asString,
                    index
                )
            )
        }
        // Each call replaces the previous layout rather than adding to it.
        layoutSet = resultSet
        Trace.i(TAG, "Parsed List configuration with ${resultSet.size} elements")
    }

    fun getListLayoutElementAt(position: Int): ListLayoutElement? {
        // With two elements, position 1 returns the second and position 2 returns null.
        return if (getElementCount() > position) {
            layoutSet.elementAt(position)
        } else null
    }

    fun getElementCount(): Int = layoutSet.size

    fun hasConfiguration(): Boolean = layoutSet.isNotEmpty() && isValidConfiguration

    /**
     * Actions without a configuration, or whose visibility expression cannot be evaluated, stay visible.
     */
    fun isActionVisible(actionType: ExtraMenuAction.ExtraMenuActionType): Boolean {
        var isVisible = true
        actionsConfiguration[ExtraMenuAction.getActionName(actionType)]?.let {
            isVisible = when {
                // An explicit visible flag wins over any expression.
                it.visible != null -> it.visible!!
                it.visibleExpression.isNotNullNorBlank() -> calculateVisibleExpression(it.visibleExpression!!) ?: true
                else -> true
            }
        }
        return isVisible
    }

    private fun calculateVisibleExpression(visibleExpression: String): Boolean? {
        val parameters = ScreenConfigValuesLoader.getParametersFromExpression(visibleExpression)
        var visibleExpressionResult = visibleExpression

        // Each placeholder key is replaced everywhere in the text by the JS-ready value of its
        // variable; unsupported or unresolved variables stay as written.
        for ((key, param) in parameters) {
            if (param.isNotNullNorBlank() && jsVariablesProvider.isVariableTypeSupported(param)) {
                val result = jsVariablesProvider.getScreenConfigurationVariableValue(param)
                if (result != null) {
                    val finalValue = ScreenConfigValuesLoader.getJsValidValue(result, null, null, null)
                    visibleExpressionResult = visibleExpressionResult.replace(key, finalValue)
                }
            }
        }
        val expressionValue = jsEvaluator.evaluate(visibleExpressionResult)
        return if (expressionValue.isExpressionValid) expressionValue.result.toBoolean() else null
    }

    private fun onParseBarcodeParserConfiguration(element: Map.Entry<String, JsonElement>) {
        // The raw JSON text of the value is handed over, and a later parse replaces the stored
        // object.
        val barcodeParserConfiguration = BarcodeParserConfiguration(element.value.toString())
        this.barcodeParserConfiguration = barcodeParserConfiguration
    }
}
