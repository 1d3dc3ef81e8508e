/*
 * Keeps two lazily created Rhino evaluators. One is loaded with every stored function that passes
 * validation, for screen configuration. The other holds only the checklist's ISBLANK function.
 * Each provide call creates its evaluator on first use and initializes it whenever isInitialized
 * is false, so after cleanUp the next call reloads the functions.
 */
package com.galderel.android.utilities.js

import com.galderel.android.entities.dto.DTOFunction
import com.galderel.android.entities.dto.extensions.checkFunctionValid
import com.galderel.android.modules.checklistConditions.VisibilityConditionCalculator
import com.galderel.android.utilities.javascript.JavaScriptFunction
import com.galderel.android.utilities.javascript.RhinoJavaScriptEvaluator

import java.util.ArrayList

import kotlin.jvm.JvmStatic
import kotlin.math.max

object JavaScriptEvaluatorsProvider {

    private var checklistJsEvaluator: RhinoJavaScriptEvaluator? = null
    private var screenConfigurationJsEvaluator: RhinoJavaScriptEvaluator? = null

    fun provideEvaluatorForScreenConfiguration(): RhinoJavaScriptEvaluator {
        if (screenConfigurationJsEvaluator == null) screenConfigurationJsEvaluator = RhinoJavaScriptEvaluator()
        screenConfigurationJsEvaluator?.let {
            if (!it.isInitialized) {
                // Only functions passing checkFunctionValid are converted, and their name and body
                // must be non-null here or the !! throws.
                val functionsList = DTOFunction.fetchAllFunctions()
                val size = max(functionsList.size, 0)
                val jsFunctionsList = ArrayList<JavaScriptFunction>(size)
                for (i in 0 until size) {
                    val function = functionsList[i]
                    if (function.checkFunctionValid())
                        jsFunctionsList.add(JavaScriptFunction(function.name!!, function.parameterNames, function.body!!))
                }
                it.initialize(functions = jsFunctionsList)
            }
        }

        return screenConfigurationJsEvaluator!!
    }

    @JvmStatic
    fun provideEvaluatorForChecklist(): RhinoJavaScriptEvaluator {
        if (checklistJsEvaluator == null) checklistJsEvaluator = RhinoJavaScriptEvaluator()
        checklistJsEvaluator?.let {
            if (!it.isInitialized) it.initialize(listOf(VisibilityConditionCalculator.ISBLANK_FUNCTION))
        }

        return checklistJsEvaluator!!
    }

}
