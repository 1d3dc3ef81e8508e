/*
 * Tests the table-reference processor through a fake that looks up cell and column values by
 * table, column and row. It also checks isChecklistExpressionCyclic on a calculation that names
 * the cell it belongs to.
 */
package com.sap.checklists.utilities

import com.galderel.android.entities.checklist.isChecklistExpressionCyclic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Smart-form calculations: references to table cells and columns are replaced by their values. */
class TableReferencesProcessorTest {

    /** Values by "table:column:row"; a cell counts one argument, a whole column three. */
    private class Tables(val values: Map<String, String>) : TableReferencesProcessor() {
        /**
         * The key joins table, column and row, with null written as text for a whole column; a
         * missing key gives null.
         */
        override fun getRealValue(expression: String, callerSeriesAbsoluteId: String, table: String, column: Int?, row: Int?) =
            values["$table:$column:$row"]

        /**
         * Row null marks a whole column, which counts three arguments; a single cell counts one.
         */
        override fun getArgumentsCount(table: String, callerSeriesAbsoluteId: String, column: Int?, row: Int?) =
            if (row == null) 3 else 1
    }

    @Test
    fun cellColumnAndCurrentRowReferencesAreReplacedAndCounted() {
        val tables = Tables(mapOf("T1:2:0" to "4", "Parts:1:null" to "1,2,3", "T1:2:5" to "7"))

        // With current row 5, row[currentRowIndex] reads T1:2:5; the argument counts add up to 1 +
        // 3 + 1 = 5.
        val result = tables.process("T1.col[2].row[0] + sum(Parts.col[1]) * T1.col[2].row[currentRowIndex]", "S", 5)

        assertEquals("4 + sum(1,2,3) * 7", result.expression)
        assertEquals(5, result.argumentsCount)
    }

    @Test
    fun referenceInsideALongerOneIsNotReplacedThere() {
        val tables = Tables(mapOf("T1:1:null" to "1,2", "AT1:1:null" to "9"))

        // AT1.col[1] ends with T1.col[1], yet it is replaced only as a whole, giving sum(9) and
        // not an A in front of 1,2.
        assertEquals("sum(1,2) + sum(9)", tables.process("sum(T1.col[1]) + sum(AT1.col[1])", "S", null).expression)
    }

    @Test
    fun referenceWithoutAValueStaysInTheExpression() {
        val result = Tables(emptyMap()).process("T1.col[9].row[0] > 0", "S", null)

        assertEquals("T1.col[9].row[0] > 0", result.expression)
        // The unresolved cell still counts as one argument.
        assertEquals(1, result.argumentsCount)
    }

    @Test(expected = IllegalArgumentException::class)
    fun currentRowReferenceOutsideARowIsRefused() {
        // The current row is null here, so the currentRowIndex reference throws.
        Tables(emptyMap()).process("T1.col[0].row[currentRowIndex]", "S", null)
    }

    @Test
    fun calculationNamingTheCellThatCallsItIsCyclic() {
        // The second argument is the calling cell: a reference to that cell is cyclic, while one
        // to another row of the same column is not.
        assertTrue(isChecklistExpressionCyclic("T1.col[0].row[1] * 2", "T1.col[0].row[1]", "c", emptyList()))
        assertFalse(isChecklistExpressionCyclic("T1.col[0].row[2] * 2", "T1.col[0].row[1]", "c", emptyList()))
        // With a null expression, the result is true when the list holds c.
        assertTrue(isChecklistExpressionCyclic(null, "T1.col[0].row[1]", "c", listOf("c")))
    }
}
