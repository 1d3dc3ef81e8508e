/*
 * Decides whether a calculation must be reported as cyclic. It is cyclic when the expression
 * equals the caller's non-empty expression, when any table reference found in the expression
 * equals the caller's expression, or when the calculation's relative id is in the precomputed
 * cyclic list.
 */
@file:JvmName("ChecklistValuesAccessorUtils")

package com.galderel.android.entities.checklist

import com.galderel.extensions.isNotNullOrEmpty
import com.sap.checklists.utilities.TableReferencesProcessor

fun isChecklistExpressionCyclic(
    expression: String?, callerExpression: String?, relativeId: String,
    cyclicElementList: List<String>,
): Boolean {
    var isCyclic = false
    if (isNotNullOrEmpty(expression) && expression == callerExpression) {
        isCyclic = true
    } else {
        expression?.let {
            val m: Sequence<MatchResult> =
                TableReferencesProcessor.patternTableReferences.findAll(expression, 0)
            m.forEach {
                if (it.value == callerExpression) {
                    isCyclic = true
                }
            }
        }
    }
    return isCyclic || cyclicElementList.contains(relativeId)
}
