/*
 * Tests the variable processor against a fake store. Obj answers a field lookup from a map, using
 * the part of the name after the first dot, and Processor returns the objects listed under entity
 * plus condition while recording each condition it is asked about. Each test passes variables in
 * order and checks which object each one gets, how a condition naming another variable is
 * rewritten, and when a variable is marked as having no object.
 */
package com.sap.checklists.utilities

import com.sap.checklists.model.ChecklistVariable
import com.sap.checklists.model.ChecklistVariableValueProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Smart-form variables: a condition that names another variable's field is filled in from it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChecklistVariableProcessorTest {

    private class Obj(val fields: Map<String, Any?>) : ChecklistVariableValueProvider {
        /**
         * substringAfter returns the whole name when there is no dot, so both BP.id and id read
         * the id field.
         */
        override fun getFieldValue(fieldName: String): Any? = fields[fieldName.substringAfter('.')]
    }

    /** Answers a query by the condition text it is given: the store of objects a form can name. */
    private class Processor(val store: Map<String, List<Obj>>) : ChecklistVariableProcessor<Obj>() {
        /**
         * Every condition that reached the query, in order, so a test can tell which variables
         * were never queried.
         */
        val queried = ArrayList<String?>()
        override fun convertRealValueToString(realValue: Any?) = realValue?.toString()
        /**
         * The condition is used exactly as given, so the store key must match it character for
         * character.
         */
        override fun prepareChecklistVariableCondition(condition: String) = condition
        override fun queryItemsForChecklistVariable(variable: ChecklistVariable<Obj>): List<Obj>? {
            queried.add(variable.condition)
            // The key is the entity and the condition joined by a colon, e.g.
            // Contact:businessPartner='BP-7'; an unknown key gives null.
            return store[variable.entity + ":" + variable.condition]
        }
    }

    @Test
    fun chainedVariableIsResolvedFromTheVariableItNames() {
        val customer = Obj(mapOf("id" to "BP-7"))
        val contact = Obj(mapOf("name" to "Ann"))
        val processor = Processor(mapOf(
            "BusinessPartner:code='C1'" to listOf(customer),
            "Contact:businessPartner='BP-7'" to listOf(contact)))
        // The fourth argument is the offset, which the third test sets to 1.
        val bp = ChecklistVariable<Obj>("BP", "BusinessPartner", "code='C1'", 0, null)
        // The escaped dollar leaves the reference for the processor, which fills in BP-7 from the
        // id of the first variable's object.
        val ct = ChecklistVariable<Obj>("CT", "Contact", "businessPartner='\${BP.id}'", 0, null)

        // The third argument is an object with no fields.
        val result = processor.processChecklistVariables(listOf(bp, ct), Obj(emptyMap()))

        assertEquals(customer, result[0].realObject)
        // The variable's stored condition is rewritten with the filled-in value.
        assertEquals("businessPartner='BP-7'", result[1].condition)
        assertEquals(contact, result[1].realObject)
    }

    @Test
    fun variableWithNoMatchIsMarkedUnavailableAndItsDependantStopsWaiting() {
        val processor = Processor(emptyMap())
        val bp = ChecklistVariable<Obj>("BP", "BusinessPartner", "code='none'", 0, null)
        val ct = ChecklistVariable<Obj>("CT", "Contact", "businessPartner='\${BP.id}'", 0, null)

        val result = processor.processChecklistVariables(listOf(bp, ct), Obj(emptyMap()))

        assertTrue(result[0].realObjectNotAvailable)
        assertNull(result[1].realObject)
        // the dependant's condition still names the missing value, so it is never queried
        assertEquals(listOf<String?>("code='none'"), processor.queried)
    }

    @Test
    fun variableWhoseOffsetIsPastItsResultIsMarkedUnavailable() {
        val first = Obj(mapOf("id" to "BP-1"))
        val processor = Processor(mapOf("BusinessPartner:code='C1'" to listOf(first)))
        // Offset 1 asks for the second match of a query that finds only one object.
        val second = ChecklistVariable<Obj>("BP2", "BusinessPartner", "code='C1'", 1, null)

        val result = processor.processChecklistVariables(listOf(second), Obj(emptyMap()))

        assertTrue(result[0].realObjectNotAvailable)
        assertNull(result[0].realObject)
    }
}
