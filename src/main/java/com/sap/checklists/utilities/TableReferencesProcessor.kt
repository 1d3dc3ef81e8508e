/*
 * Rewrites an expression by replacing each table reference such as T1.col[2].row[3] with the value
 * a subclass returns for it, and sums the argument counts the subclass reports. process scans
 * regex matches left to right and splits each into table name, column and row for the two abstract
 * lookups. A null or blank value keeps the reference text.
 */
package com.sap.checklists.utilities

import com.galderel.extensions.getTAG
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.checklists.model.TableReferenceResult
import utilities.Trace

abstract class TableReferencesProcessor {

    companion object {
        /**
         * The first index must be digits; later bracketed indexes may also be currentRowIndex.
         */
        val patternTableReferences = Regex("[a-zA-Z0-9_]+\\.(col|row)+\\[[0-9]+]((\\.(row|col))*\\[([0-9]|currentRowIndex)+])*")
    }

    abstract fun getRealValue(expression: String, callerSeriesAbsoluteId: String, table: String, column: Int?, row: Int?): String?
    abstract fun getArgumentsCount(table: String, callerSeriesAbsoluteId: String, column: Int?, row: Int?): Int

    fun process(expression: String?, callerSeriesAbsoluteId: String, currentRowIndex: Int?): TableReferenceResult {
        // A null or empty expression comes back unchanged with a count of 0.
        val result = TableReferenceResult(expression, 0)

        if (result.expression.isNotNullOrEmpty()) {
            val source = result.expression!!
            val processed = StringBuilder()
            var end = 0
            for (matchResult in patternTableReferences.findAll(source)) {
                // Both lookups parse the row, so a currentRowIndex reference with a null index
                // throws IllegalArgumentException out of process.
                var realValue = getRealValue(matchResult.value, callerSeriesAbsoluteId, currentRowIndex)

                result.argumentsCount += getArgumentsCount(matchResult.value, callerSeriesAbsoluteId, currentRowIndex)

                // Only this match's own text is replaced, so a reference that is part of a longer
                // one (T1.col[1] in T1.col[1].row[2] or AT1.col[1]) stays untouched.
                processed.append(source, end, matchResult.range.first)
                processed.append(if (realValue.isNotNullNorBlank()) realValue else matchResult.value)
                end = matchResult.range.last + 1
            }
            // Appends the text after the last match, or the whole source when nothing matched.
            processed.append(source, end, source.length)
            result.expression = processed.toString()
        }

        Trace.i(getTAG(),
                "Processed checklist table reference '${expression}' [${currentRowIndex}] " +
                "with result ${result}.")

        return result
    }

    /**
     * Only the first .col[n] is read; without one the column is null.
     */
    private fun getColumn(expression: String) =
        PATTERN_COLUMN
            .find(expression)
            ?.groupValues?.let { it[1].toInt() }

    /**
     * Text before the first dot, e.g. T1 from T1.col[2]; every regex match contains a dot.
     */
    private fun getTable(expression: String) = expression.substring(0, expression.indexOf('.'))

    private fun getRow(expression: String, currentRowIndex: Int?) =
        PATTERN_ROW
            .find(expression)
            ?.groupValues?.get(1)
            ?.let {
                // Example: T1.col[2].row[currentRowIndex] with currentRowIndex 4 gives row 4; only
                // the first .row[...] is read.
                if (it == "currentRowIndex") {

                    currentRowIndex
                        ?: throw IllegalArgumentException("Expected currentRowIndex, but not provided for expression $expression")

                } else {
                    it.toInt()
                }
            }

    private fun getRealValue(expression: String, callerSeriesAbsoluteId: String, currentRowIndex: Int?) =
            getRealValue(
                    expression,
                    callerSeriesAbsoluteId,
                    getTable(expression),
                    getColumn(expression),
                    getRow(expression, currentRowIndex))

    /**
     * Unlike getRealValue, the subclass gets the table name here, not the full reference text.
     */
    private fun getArgumentsCount(expression: String, callerSeriesAbsoluteId: String, currentRowIndex: Int?) =
            getArgumentsCount(
                    getTable(expression),
                    callerSeriesAbsoluteId,
                    getColumn(expression),
                    getRow(expression, currentRowIndex))
}
