/*
 * Checks smart-form values. A template and saved answers are written to temporary files and
 * parsed, then wired to a values accessor and the script evaluator; calculated labels and
 * visibility are read from the resulting elements. Other tests drive the accessor or utilities
 * directly: moving a series row, resetting a chapter's values, and the input filters of a number
 * field. Element keys are absolute ids (chapter id, then element id), and saved answers add a
 * value suffix.
 */
package com.galderel.android.entities.checklist

import android.widget.EditText
import com.galderel.android.entities.checklist.element.NumberInputChecklistElement
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.modules.checklistInstance.ChecklistParser
import com.galderel.android.utilities.js.JavaScriptEvaluatorsProvider
import com.galderel.android.utilities.widgets.checklist.NumberInputElementUtils
import com.galderel.host.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.BeforeClass
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Smart forms: a parsed template with saved answers gives its calculated values and hides elements by condition. */
@RunWith(RobolectricTestRunner::class)
class ChecklistValueEvaluationTest {

    companion object {
        /** The application of the manifest starts as on a device: it needs the device key store. */
        @JvmStatic @BeforeClass fun installDeviceServices() = AndroidKeyStoreStandIn.install()
    }

    /**
     * Holds the template and values files each test writes; JUnit deletes them after the test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun calculationsAndVisibilityAreWorkedOutFromTheSavedAnswers() {
        // With qty 4 and price 6.5, total is 26. none has no answer, and qty - 4 is 0. note is not
        // blank, so bigOrder's condition is true and smallOrder's is false.
        val elements = evaluated("""<checklistTemplate><chapters>
            <chapter elementID="chapter_1" name="Parts">
              <numberinput elementID="qty"/><numberinput elementID="price"/><numberinput elementID="none"/>
              <calculation elementID="total" expression="qty * price"/>
              <calculation elementID="perNone" expression="price / none"/>
              <calculation elementID="zero" expression="price / (qty - 4)"/>
              <textinput elementID="bigOrder" visibilityCondition="total &gt; 20 and not isblank(note)"/>
              <textinput elementID="smallOrder" visibilityCondition="total &lt; 20 or isblank(note)"/>
              <textinput elementID="note"/>
            </chapter></chapters></checklistTemplate>""",
            """<values>
            <number key="chapter_1.qty.value">4</number><number key="chapter_1.price.value">6.5</number>
            <string key="chapter_1.note.value">fragile</string></values>""")

        assertEquals("26", elements.getValue("chapter_1.total").detailLabel)
        assertEquals("@error|null", elements.getValue("chapter_1.perNone").detailLabel)  // an unanswered operand stops it
        // The failed calculation leaves no value in the instance.
        assertNull(elements.getValue("chapter_1.perNone").valueFromInstance)
        // price / (qty - 4) is 6.5 / 0; the label names the zero divisor instead of giving a
        // number.
        assertEquals("@error|zero", elements.getValue("chapter_1.zero").detailLabel)
        assertFalse(elements.getValue("chapter_1.bigOrder").isInvisibleByCondition)
        // 26 is not below 20 and note is not blank, so smallOrder's condition is false and it is
        // hidden.
        assertTrue(elements.getValue("chapter_1.smallOrder").isInvisibleByCondition)
    }

    @Test
    fun aReferenceNamesTheWholeElementIdNotAnEnding() {
        // pretotal ends with total. With pretotal 100 and total 5, reading the wrong one would
        // give 200 instead of 10.
        val elements = evaluated("""<checklistTemplate><chapters>
            <chapter elementID="chapter_1" name="Parts">
              <numberinput elementID="pretotal"/><numberinput elementID="total"/>
              <calculation elementID="twice" expression="total * 2"/>
            </chapter></chapters></checklistTemplate>""",
            """<values>
            <number key="chapter_1.pretotal.value">100</number><number key="chapter_1.total.value">5</number></values>""")

        assertEquals("10", elements.getValue("chapter_1.twice").detailLabel)
    }

    @Test
    fun aCalculationThatNamesItselfIsMarkedCyclic() {
        // total refers to itself, so its value can never be worked out.
        val elements = evaluated("""<checklistTemplate><chapters>
            <chapter elementID="chapter_1" name="Parts">
              <numberinput elementID="qty"/>
              <calculation elementID="total" expression="qty + total"/>
            </chapter></chapters></checklistTemplate>""",
            """<values>
            <number key="chapter_1.qty.value">4</number></values>""")

        assertEquals("@error|cyclic", elements.getValue("chapter_1.total").detailLabel)
    }

    @Test
    fun movingASeriesRowMovesOnlyTheValuesOfThatElement() {
        // A series element at index 1 of chapter_1.parts; only its series absolute id is
        // registered with the accessor.
        val price = NumberInputChecklistElement().apply {
            relativeElementId = "price"; isSeriesElement = true; seriesId = "chapter_1.parts"; seriesIndex = 1
        }
        // priceTotal shares the row and begins with price, but it belongs to another element.
        val instanceValues = mutableMapOf(
            "chapter_1.parts.1.price.value" to ChecklistInstanceValue("7"),
            "chapter_1.parts.1.priceTotal.value" to ChecklistInstanceValue("70"))
        val accessor = ChecklistValuesAccessorImpl(emptyMap(), mutableMapOf(price.seriesAbsoluteId to price), instanceValues, mutableMapOf(), emptyList(),
            emptyList(), null, DTOChecklistInstance(), JavaScriptEvaluatorsProvider.provideEvaluatorForChecklist())

        // Moves the row's values from index 1 to index 0.
        accessor.switchSeries(price, 0)

        assertEquals("7", instanceValues.getValue("chapter_1.parts.0.price.value").value)
        // Although priceTotal starts with price, its value stays at index 1.
        assertEquals("70", instanceValues.getValue("chapter_1.parts.1.priceTotal.value").value)
    }

    @Test
    fun resettingAChapterKeepsTheValuesOfAnotherChapterWhoseIdsContainItsIds() {
        // preintro ends with intro, and intro.parts holds a nested series value. Only values under
        // the listed ids are expected to go.
        val instanceValues = mutableMapOf(
            "intro.qty.value" to ChecklistInstanceValue("4"),
            "intro.parts.0.price.value" to ChecklistInstanceValue("7"),
            "outro.qty.value" to ChecklistInstanceValue("5"),
            "preintro.qty.value" to ChecklistInstanceValue("6"))

        // The empty map passed last has nothing to reset here; only instanceValues changes.
        ChecklistDataSourceUtils.resetValuesInChapter(mutableListOf("intro.qty", "intro.parts"), instanceValues, mutableMapOf())

        assertEquals(setOf("outro.qty.value", "preintro.qty.value"), instanceValues.keys)
    }

    @Test
    fun conditionComparingWithAnEmptyTextIsEvaluated() {
        // The condition compares note with an empty text literal, escaped for XML. With note set
        // to fragile it holds, so reason stays visible.
        val elements = evaluated("""<checklistTemplate><chapters>
            <chapter elementID="chapter_1" name="Notes">
              <textinput elementID="note"/>
              <textinput elementID="reason" visibilityCondition="note &lt;&gt; &quot;&quot;"/>
            </chapter></chapters></checklistTemplate>""",
            """<values>
            <string key="chapter_1.note.value">fragile</string></values>""")

        assertFalse(elements.getValue("chapter_1.reason").isInvisibleByCondition)
    }

    @Test
    fun aDigitTypedOverASelectedOneIsCheckedAgainstTheMaximumWithoutIt() {
        // An empty values file leaves qty unanswered; only its max of 100 matters here.
        val qty = evaluated("""<checklistTemplate><chapters>
            <chapter elementID="chapter_1" name="Parts"><numberinput elementID="qty" max="100"/></chapter></chapters></checklistTemplate>""",
            "<values></values>").getValue("chapter_1.qty") as NumberInputChecklistElement
        val field = EditText(RuntimeEnvironment.getApplication())
        // The filters built from the element's limits judge each edit before the text changes.
        field.filters = NumberInputElementUtils.createInputFiltersForElement(qty, null)
        field.setText("95")

        field.text.replace(0, 1, "1")  // the 9 selected and 1 typed over it

        // Typing 1 over the 9 of 95 gives 15, which is within 100. The filter must judge 15, not a
        // number that still holds the replaced digit.
        assertEquals("15", field.text.toString())
    }

    /** Parses the template and the saved answers, then works out calculations and visibility as the smart form does. */
    private fun evaluated(template: String, values: String) = ChecklistParser("", folder.newFile("template.xml").apply { writeText(template) }.path,
            folder.newFile("values.xml").apply { writeText(values) }.path, "", "", "").let { parser ->
        parser.parse()
        // One evaluator serves both the accessor and the visibility pass.
        val evaluator = JavaScriptEvaluatorsProvider.provideEvaluatorForChecklist()
        val elements = parser.idToElements
        val accessor = ChecklistValuesAccessorImpl(parser.idToTemplateTranslationsMap, elements, parser.idToInstanceValuesMap,
            parser.relativeIdToAbsoluteIds, parser.chapters, emptyList(), null, DTOChecklistInstance(), evaluator)
        // Every element gets the accessor as its translation listener before visibility is worked
        // out.
        elements.values.forEach { it.setOnTranslationListener(accessor) }
        // Visibility conditions are evaluated over all elements, with the relative-to-absolute id
        // map used to resolve the names they mention.
        ChecklistDataSourceUtils.parseElementsVisibility(evaluator, elements, parser.relativeIdToAbsoluteIds)
        // The map from absolute id to element is what each test reads.
        elements
    }
}
