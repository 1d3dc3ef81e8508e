/*
 * Checks how screen configurations are read from JSON text into field, layout, action and
 * barcode-mapping objects. It also checks how a measurement reading takes a default date, and how
 * a list screen waits on a configuration load already under way. Each test builds its input inline
 * and asserts on the parsed result. Only the first test keeps state: an anonymous component whose
 * captured callback stands for the load in progress.
 */
package com.galderel.android.components.screenconfig.single

import android.view.Menu
import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.ui.screenconfig.BindDataToUiInput
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent
import com.galderel.android.ui.screenconfig.MeasurementReadingConfigValuesLoader
import com.galderel.android.ui.screenconfig.OnLoadingFinished
import com.galderel.android.ui.screenconfig.list.initializeScreenConfigurationIfNeeded
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Screen configurations: the fields, layout, actions and barcode mapping a screen is set up from, and the defaults put on a new object. */
class ScreenConfigurationReadingTest {

    /** A list screen asking for its configuration again while the first load runs (a new search, another day picked) goes on once it is loaded. */
    @Test
    fun aListAskingWhileItsConfigurationLoadsGoesOnWhenTheLoadEnds() {
        // This component's load never finishes by itself. It keeps the callback, and isLoading
        // stays true while one is kept, so the test ends the load when it chooses.
        val component = object : IListScreenConfigurationComponent<DTOSyncObject> {
            var loaded: OnLoadingFinished? = null
            override val isInitialized = false
            override val isLoading get() = loaded != null
            override val barcodeConfiguration: IBarcodeParserConfiguration? = null
            override fun loadScreenConfiguration(scope: CoroutineScope, loadFinishedCallback: OnLoadingFinished?) { loaded = loadFinishedCallback }
            override fun bindDataToUi(input: BindDataToUiInput<DTOSyncObject>) {}
            override fun invalidateOptionsMenu(menu: Menu) {}
        }
        val wentOn = mutableListOf<String>()
        val scope = CoroutineScope(Job())
        // Both calls return false because the component is not initialized. The one callback the
        // component ends up holding must then run both continuations, in the order they were asked
        // for.
        assertFalse(component.initializeScreenConfigurationIfNeeded(scope, null) { wentOn += "first day" })
        assertFalse(component.initializeScreenConfigurationIfNeeded(scope, null) { wentOn += "second day" })
        component.loaded!!.invoke()
        assertEquals(listOf("first day", "second day"), wentOn)
    }

    @Test
    fun fieldsAreReadByNameAndUnsetSettingsStayUnset() {
        // Four entries over three names, with settings given, left out or set to JSON null, so an
        // unset value can be told apart from an explicit one.
        val fields = FieldConfigurations("""{"title": "Work time", "fields": [
            {"name": "workTime.notes", "visible": true},
            {"name": "workTime.task", "property": "task.name", "editableExpression": "isNew()", "defaultValue": "T1"},
            {"name": "workTime.end"},
            {"name": "workTime.notes", "visible": false, "required": null, "defaultValue": null}]}""")

        val notes = fields.fields["workTime.notes"]!!
        val task = fields.fields["workTime.task"]!!
        val end = fields.fields["workTime.end"]!!

        assertEquals("Work time", fields.title)
        assertEquals(3, fields.fields.size)
        assertEquals(false, notes.visible)  // the later entry of a name replaces the earlier one
        // An explicit JSON null for required reads as unset, the same as leaving it out.
        assertNull(notes.required)
        assertTrue(notes.isDefaultValueProvided)  // an explicit null default is still a default
        // getFieldPropertyByName maps a field name to its property path, here workTime.task to
        // task.name.
        assertEquals("task.name", fields.getFieldPropertyByName("workTime.task"))
        assertEquals("isNew()", task.editableExpression)
        assertEquals("T1", task.defaultValue)
        assertNull(end.visible)
        assertFalse(end.isDefaultValueProvided)
    }

    @Test
    fun layoutGroupsKeepTheirOrderAndSkipEmptyEntries() {
        // The input holds a null group and a group with no title or fields. The null one is
        // dropped, and the other stays with a null title and an empty field list.
        val layout = LayoutConfiguration("""{"groups": [
            {"title": "General", "groupId": "g1", "fields": ["workTime.start", "workTime.end"]},
            null,
            {"groupId": "g2"}],
            "actionGroups": [{"fields": ["save"]}]}""")

        assertEquals(listOf("General", null), layout.groups.map { it.title })
        assertEquals(listOf(listOf("workTime.start", "workTime.end"), emptyList()), layout.groups.map { it.fields })
        assertEquals(listOf("save"), layout.actionGroups.single().fields)
        // DEFAULT is a layout with no groups.
        assertTrue(LayoutConfiguration.DEFAULT.groups.isEmpty())
    }

    @Test
    fun actionsAreReadByName() {
        // The null entry is skipped, so only the two named actions become keys.
        val actions = ActionConfigurations("""{"actions": [{"name": "delete", "visible": false},
            null, {"name": "copy", "visibleExpression": "canCopy()"}]}""").actions

        assertEquals(setOf("delete", "copy"), actions.keys)
        assertEquals(false, actions["delete"]!!.visible)
        // visible and visibleExpression are read separately: an action given only an expression
        // has visible null.
        assertNull(actions["copy"]!!.visible)
        assertEquals("canCopy()", actions["copy"]!!.visibleExpression)
    }

    @Test
    fun barcodeMappingIsReadAndMissingPartsFallBackToEmpty() {
        val mapping = IBarcodeParserConfiguration.newBarcodeParserConfiguration(
            """{"valuesSeparator": "|", "keyValueSeparator": "=", "fieldsMapping": {"SN": "equipment.serialNumber"}}""")
        // A null JSON text still gives a configuration, with every part empty.
        val none = IBarcodeParserConfiguration.newBarcodeParserConfiguration(null)

        assertEquals("|", mapping.getValuesSeparator())
        assertEquals("=", mapping.getKeyValueSeparator())
        assertEquals(mapOf("SN" to "equipment.serialNumber"), mapping.getFieldsMapping())
        // fieldsOrder is absent from the JSON and reads as an empty list.
        assertEquals(emptyList<String>(), mapping.getFieldsOrder())
        assertEquals("", none.getValuesSeparator())
        assertEquals(emptyMap<String, String>(), none.getFieldsMapping())
    }

    @Test
    fun aReadingDateDefaultIsReadAsAnIsoDateLikeOtherDateFields() {
        val reading = DTOMeasurementReading()
        // setup binds the loader to the reading, so setValue writes the parsed date into that
        // object.
        MeasurementReadingConfigValuesLoader().apply { setup(reading) }
            .setValue("measurementReading.readingDateTime", "2024-03-05T10:30:00Z")

        // The ISO text is stored as epoch milliseconds.
        assertEquals(Instant.parse("2024-03-05T10:30:00Z").toEpochMilli(), reading.readingDateTime)
    }

    @Test
    fun aDisplayPropertyWithNullValuesDoesNotStopTheFieldsBeingRead() {
        // The display property's translationKey and defaultValue are JSON null; both fields must
        // still be read.
        val fields = FieldConfigurations("""{"fields": [
            {"name": "equipment.name", "displayProperties": [{"translationKey": null, "property": "name", "defaultValue": null}]},
            {"name": "equipment.code"}]}""")

        assertEquals(setOf("equipment.name", "equipment.code"), fields.fields.keys)
    }
}
