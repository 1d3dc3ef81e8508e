/*
 * Resolves checklist variables whose conditions refer through ${NAME.FIELD} placeholders to fields
 * of other variables or of the checklist instance. processChecklistVariables makes repeated passes
 * over all variables, sharing a map from placeholder text to value across passes. In each pass a
 * condition is prepared by the subclass, known values are substituted, the placeholders left are
 * looked up and stored, and a variable with no placeholders left is queried for its real object.
 * Subclasses supply value conversion, condition preparation and the query.
 */
package com.sap.checklists.utilities

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.galderel.extensions.empty
import com.galderel.extensions.getTAG
import com.sap.checklists.model.ChecklistVariable
import com.sap.checklists.model.ChecklistVariableValueProvider
import java.util.regex.Pattern
import utilities.Trace

abstract class ChecklistVariableProcessor<T : ChecklistVariableValueProvider> {

    abstract fun convertRealValueToString(realValue: Any?): String?
    abstract fun prepareChecklistVariableCondition(condition: String): String
    abstract fun queryItemsForChecklistVariable(variable: ChecklistVariable<T>): List<T>?

    @WorkerThread
    fun processChecklistVariables(variables: List<ChecklistVariable<T>>, checklistInstance: T): List<ChecklistVariable<T>> {
        // An empty list comes back as the same instance, without logging.
        if (variables.isEmpty()) {
            return variables
        }

        val parametersValuesMap = HashMap<String, String>()
        // The copy holds the same variable objects, so conditions and real objects set here also
        // change the caller's variables.
        val processedVariables = ArrayList(variables)

        //the max number of passes will be parameters*parameters+1
        val maxIteration = countChecklistVariablesParameters(processedVariables)
        // Example: three placeholders across all conditions allow 3*3+1 = 10 passes; none allow
        // one pass, which still queries variables with plain or empty conditions.
        val maxPassesCount: Int = (maxIteration * maxIteration + 1)
        var passesCount = 0
        var missingParameters: Int

        do {
            passesCount++
            missingParameters = 0

            processedVariables.forEach { processedVariable ->
                missingParameters = processSingleVariable(processedVariable, parametersValuesMap, processedVariables, missingParameters, checklistInstance)

                // Runs right after this variable's substitution, so a real object found here is
                // already visible to later variables in the same pass.
                queryChecklistVariableForRealObject(processedVariable)
            }

        } while (shouldContinueParsingVariables(missingParameters, passesCount, maxPassesCount))

        Trace.i(getTAG(),
                "Processed checklist variables '${variables.joinToString(", ")}' " +
                "with result ${processedVariables.joinToString(", ")}.")

        return processedVariables
    }

    private fun queryChecklistVariableForRealObject(it: ChecklistVariable<T>) {
        if (canQueryChecklistVariableForRealObject(it)) {
            val items = queryItemsForChecklistVariable(it)
            setRealObjectOnChecklistVariable(items, it)
        }
    }

    private fun processSingleVariable(processedVariable: ChecklistVariable<T>, parametersValuesMap: HashMap<String, String>, processedVariables: ArrayList<ChecklistVariable<T>>, missingParameters: Int, checklistInstance: T): Int {
        var missingParametersCount = missingParameters

        if (!processedVariable.condition.isNullOrEmpty()) {
            processedVariable.condition = prepareChecklistVariableCondition(processedVariable.condition!!)
            // Only values stored earlier are substituted; placeholders read below are replaced on
            // a later pass. Example: "id = ${V1.KEY}" stores "42" under "${V1.KEY}" now and reads
            // "id = 42" next pass.
            processedVariable.condition = replaceChecklistVariableConditionParametersWithValues(processedVariable.condition!!, parametersValuesMap)

            getParametersFromChecklistVariableCondition(processedVariable.condition!!).forEach { parameter ->
                val cleanParameter = parameter.replace("\${", String.empty()).replace("}", String.empty())

                // Overwritten for each placeholder, so with several placeholders the last one's
                // owning variable sets the flag.
                processedVariable.realObjectNotAvailable = checkRealObjectNotAvailableInChecklistVariables(cleanParameter, processedVariables)

                // Counts the placeholder as missing unless its owner is marked unavailable,
                // including placeholders no variable owns, such as checklistInstance ones.
                if (!processedVariable.realObjectNotAvailable) {
                    missingParametersCount++
                }

                val realObject = getRealObjectFromChecklistVariables(cleanParameter, checklistInstance, processedVariables)
                if (realObject != null) {
                    val realValue = realObject.getFieldValue(cleanParameter)

                    var stringValue = convertRealValueToString(realValue)
                    if (stringValue != null) {
                        // The key is the raw placeholder text so the next substitution replaces it
                        // verbatim; a null string leaves it unresolved.
                        parametersValuesMap[parameter] = stringValue
                    }
                }
            }
        }
        return missingParametersCount
    }

    @VisibleForTesting
    internal fun countChecklistVariablesParameters(processedVariables: List<ChecklistVariable<T>>): Int {
        // Counts every placeholder occurrence, repeats included, over non-empty conditions.
        return processedVariables
            .filter { !it.condition.isNullOrEmpty() }
            .sumBy { getParametersFromChecklistVariableCondition(it.condition!!).size }
    }

    internal fun getParametersFromChecklistVariableCondition(condition: String): List<String> {
        val pattern = Pattern.compile(VARIABLE_PATTERN)
        val matcher = pattern.matcher(condition)
        val parameters = ArrayList<String>()
        while (matcher.find()) {
            parameters.add(matcher.group())
        }
        return parameters
    }

    internal fun checkRealObjectNotAvailableInChecklistVariables(cleanParameter: String, processedVariables: List<ChecklistVariable<T>>): Boolean {
        processedVariables
            .forEach { processedVariable ->
                if (cleanParameter.startsWith("${processedVariable.name}.", true)) {
                    return processedVariable.realObjectNotAvailable
                }
            }

        return false
    }

    internal fun getRealObjectFromChecklistVariables(cleanParameter: String, checklistInstance: T, processedVariables: List<ChecklistVariable<T>>): T? {
        // This prefix check is case-sensitive, unlike the name checks below.
        if (cleanParameter.startsWith(VARIABLE_CHECKLISTINSTANCE_PATTERN)) {
            return checklistInstance
        }

        processedVariables
            .forEach { processedVariable ->
                if (cleanParameter.startsWith("${processedVariable.name}.", true)) {
                    // A matching variable without a real object is passed over, so a later match
                    // can still supply one.
                    processedVariable.realObject?.let { return it }
                }
            }

        return null
    }

    internal fun replaceChecklistVariableConditionParametersWithValues(condition: String, parametersValuesMap: HashMap<String, String>) : String {
        var value = condition
        parametersValuesMap.forEach { (parameterName, parameterValue) ->
            value = value.replace(parameterName, parameterValue)
        }
        return value
    }

    internal fun canQueryChecklistVariableForRealObject(it: ChecklistVariable<T>): Boolean {
        // Only a variable not marked unavailable whose condition is null, empty or free of
        // placeholders can be queried.
        return !it.realObjectNotAvailable
                   && !(!it.condition.isNullOrEmpty()
                            && Pattern.compile(VARIABLE_PATTERN).matcher(it.condition!!).find())
    }

    internal fun setRealObjectOnChecklistVariable(items: List<T>?, it: ChecklistVariable<T>) {
        if (items != null && items.size > 0 && it.offset < items.size) {
            // The offset picks one item from the query result; a null result, or one with no item
            // at the offset, marks the variable unavailable instead.
            it.realObject = items[it.offset]
        } else {
            it.realObjectNotAvailable = true
        }
    }

    private fun shouldContinueParsingVariables(missingParameters: Int, passesCount: Int, maxPassesCount: Int): Boolean {
        // Stops once a pass finds nothing missing or the cap is hit; variables still holding
        // placeholders are then never queried.
        return missingParameters != 0 && passesCount < maxPassesCount
    }
}
