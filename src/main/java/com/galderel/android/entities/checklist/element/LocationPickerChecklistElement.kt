/*
 * Models a checklist element that captures one location, or several in multipoint mode, and keeps
 * them in an in-memory list mirrored into instance keys. initialize rebuilds the list from those
 * keys. handleResult and removeLocation change the list and then rewrite the keys, while
 * serializeElementValues and writeToHtmlReportData output the list. The top-level helpers package
 * the element's capture settings into a UserInfo that opens either the single-location picker or
 * the locations container, and handleResult later reads that screen's result back. In single mode
 * only the first location is ever stored.
 */
package com.galderel.android.entities.checklist.element

import android.content.Context
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.android.entities.checklist.element.utils.writeBaseToHtmlReportData
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.widgets.checklist.location.LocationPicker
import com.galderel.android.widgets.checklist.location.LocationPickerChecklistElementView
import com.galderel.android.widgets.checklist.location.LocationsContainer
import com.galderel.extensions.TAG
import com.galderel.extensions.addOrReplace
import com.galderel.extensions.isNotNullNorBlank
import com.sap.fsm.R
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlSerializer
import utilities.Trace
import com.galderel.android.modules.checklistInstance.getJsValidStringChecklistElementValue

class LocationPickerChecklistElement : AbstractChecklistElement() {

    var isMultipoint = false
    var isCaptureAltitude = false

    /**
     * Desired accuracy of the captured location.
     */
    var accuracy = 0.0
    var isForceAccuracy = false
    var isManualEntry = false

    /**
     * Ordered list of captured locations; index i matches the instance key ".value" plus i in
     * multipoint mode.
     */
    val locations: MutableList<LocationPickerData> = ArrayList()

    override fun parseElementDescription(parser: XmlPullParser, absoluteParentId: String) {
        super.parseElementDescription(parser, absoluteParentId)
        // String?.toBoolean() is true only for "true" in any case, so a missing attribute gives
        // false.
        isMultipoint = parser.getAttributeValue("", DESCRIPTION_KEY_MULTIPOINT).toBoolean()
        isCaptureAltitude =
            parser.getAttributeValue("", DESCRIPTION_KEY_CAPTURE_ALTITUDE).toBoolean()
        // A missing or non-numeric accuracy attribute leaves the previous value, initially 0.0.
        parser.getAttributeValue("", DESCRIPTION_KEY_ACCURACY)?.toDoubleOrNull()?.let { accuracy = it }
        isForceAccuracy =
            parser.getAttributeValue("", DESCRIPTION_KEY_FORCE_ACCURACY).toBoolean()
        isManualEntry = parser.getAttributeValue("", DESCRIPTION_KEY_MANUAL_ENTRY).toBoolean()
    }

    override fun initialize() {
        super.initialize()
        // Clearing first lets a repeated initialize rebuild the list instead of appending
        // duplicates.
        locations.clear()
        if (isMultipoint) {
            val valueFromInstance = getValueFromInstance(seriesAbsoluteId, ".count")
            // A missing or non-numeric count reads as 0, so no locations are loaded. With count
            // "3" and ".value1" blank, only entries 0 and 2 are tried, and any that
            // fromChecklistValue cannot parse are skipped as well.
            val count = valueFromInstance?.toIntOrNull() ?: 0
            for (i in 0 until count) {
                val locationValue =
                    getValueFromInstance(seriesAbsoluteId, ".value$i")
                if (locationValue.isNotNullNorBlank()) {
                    LocationPickerData.fromChecklistValue(locationValue!!)?.let { locationData ->
                        locations.add(locationData)
                    }
                }
            }
        } else {
            val locationValue = getValueFromInstance(seriesAbsoluteId, ".value")
            if (locationValue.isNotNullNorBlank()) {
                LocationPickerData.fromChecklistValue(locationValue!!)?.let { locationData ->
                    locations.add(locationData)
                }
            }
        }
    }

    override fun serializeElementValues(serializer: XmlSerializer) {
        // Writes one location tag per entry, but the index attribute and the location text appear
        // only in multipoint mode. An exception is logged and the loop moves on to the next
        // location.
        locations.forEachIndexed { index, location ->
            try {
                serializer.startTag(null, "location")
                if (isMultipoint) {
                    serializer.attribute(null, DESCRIPTION_KEY_LOCATION_PICKER_INDEX, index.toString())
                }
                addValuesToSerializer(serializer)
                if (isMultipoint) {
                    serializer.text(location.toChecklistValue())
                }
                serializer.endTag(null, "location")
            } catch (e: Exception) {
                Trace.w(TAG, "Error while serializing LocationPickerChecklistElement", e)
            }
        }
    }

    override fun clearValues() {
        super.clearValues()
        // Iterates over a copy because removeLocation changes locations while it runs. Each
        // removal also rewrites the instance keys.
        for (location in locations.toList()) removeLocation(location)
        locations.clear()
    }

    @Throws(IOException::class)
    override fun writeToHtmlReportData(writer: IStreamWriter) {
        writer.beginObject()
        writer.name("id").value(relativeElementId)
        writer.name("type").value("locationPicker")
        writer.name("title").value(getLabel())
        writer.name("isVisible").value(!isInvisibleByCondition)
        writer.name("multipoint").value(isMultipoint)
        writer.name("captureAltitude").value(isCaptureAltitude)
        writer.name("accuracy").value(accuracy)
        writer.name("forceAccuracy").value(isForceAccuracy)
        writer.name("manualEntry").value(isManualEntry)
        writer.name("value")
        writer.beginArray()
        // Each location becomes one object in the value array. Coordinates or accuracy that are
        // null are left out rather than written as null.
        locations.forEachIndexed { index, location ->
            writer.beginObject()
            if (isMultipoint) {
                writer.name("locationPickerIndex").value(index)
            }
            location.latitude?.let {
                writer.name("latitude").value(it)
            }
            location.longitude?.let {
                writer.name("longitude").value(it)
            }
            location.altitude?.let {
                writer.name("altitude").value(it)
            }
            location.accuracy?.let {
                writer.name("accuracy").value(it)
            }
            writer.endObject()
        }
        writer.endArray()
        writeBaseToHtmlReportData(writer)
        writer.endObject()
    }

    override fun isElementRequired(): Boolean {
        // The element stays required until at least one location exists.
        return locations.isEmpty()
    }

    override fun isError(): Boolean {
        // An error needs both the template's required flag and an empty list.
        return isRequiredFromTemplate && locations.isEmpty()
    }

    override fun cloneElement(): LocationPickerChecklistElement {
        // Only the capture settings are copied; the clone starts with an empty locations list.
        val element = LocationPickerChecklistElement()
        cloneElement(element)

        element.isMultipoint = isMultipoint
        element.isCaptureAltitude = isCaptureAltitude
        element.accuracy = accuracy
        element.isForceAccuracy = isForceAccuracy
        element.isManualEntry = isManualEntry
        return element
    }

    /**
     * Returns true if the element has been filled with a value
     * @return boolean
     */
    override fun isElementFilled(): Boolean {
        return locations.isNotEmpty()
    }

    override fun createElementView(context: Context): LocationPickerChecklistElementView {
        return LocationPickerChecklistElementView(context)
    }

    override fun getJavaScriptValidValue(isJsSyntax: Boolean): String? {
        return getJsValidStringChecklistElementValue(getDetailLabel(), isJsSyntax)
    }

    /**
     * Gets result from [com.galderel.android.widgets.checklist.location.LocationPicker] and
     * updates the checklist element value
     * @param info
     */
    override fun handleResult(info: UserInfo?) {
        // The keys for the current indices are nulled before the merge. That way, when the list
        // shrinks, the higher indices do not keep stale values.
        if (isMultipoint) {
            locations.forEachIndexed { index, _ ->
                setValueToInstance(".value$index", null)
            }
        } else {
            setValueToInstance(".value", null)
        }

        // handle a single result
        val location = info?.getInfoValue("location") as LocationPickerData?
        if (location != null) {
            locations.addOrReplace(location)
        }

        // handle a multiple result
        val locations = info?.getInfoValue("locations") as List<LocationPickerData>?
        if (locations != null) {
            for (loc in locations) {
                this.locations.addOrReplace(loc)
            }
            // After the merge, any location absent from the returned list is dropped, so
            // membership matches the result, judged by equals. For example, three stored locations
            // and a two-item result give value0, value1 and count "2", while value2 stays null
            // from the clearing above.
            this.locations.removeAll { !locations.contains(it) }
        }
        if (isMultipoint) {
            this.locations.forEachIndexed { i, location ->
                setValueToInstance(".value$i", location.toChecklistValue())
            }
            setValueToInstance(".count", this.locations.size.toString())
        } else if (this.locations.isNotEmpty()) {
            // Single mode stores only the first location; when the list is empty, ".value" stays
            // null.
            setValueToInstance(".value", this.locations[0].toChecklistValue())
        }
    }

    /**
     * Removes a location
     * @param location
     */
    internal fun removeLocation(location: LocationPickerData) {
        // Uses the same clear-then-rewrite order as handleResult, so after a removal the remaining
        // locations are renumbered from 0 without gaps. For example, removing the first of three
        // moves the old entries 1 and 2 to ".value0" and ".value1", and count becomes "2".
        if (isMultipoint) {
            locations.forEachIndexed { index, _ ->
                setValueToInstance(".value$index", null)
            }
        } else {
            setValueToInstance(".value", null)
        }
        locations.remove(location)
        if (isMultipoint) {
            locations.forEachIndexed { i, location1 ->
                setValueToInstance(".value$i", location1.toChecklistValue())
            }
            setValueToInstance(".count", locations.size.toString())
        } else if (locations.isNotEmpty()) {
            setValueToInstance(".value", locations[0].toChecklistValue())
        }
    }
}

const val DESCRIPTION_KEY_LOCATION_PICKER_INDEX = "locationPickerIndex"
private const val DESCRIPTION_KEY_MULTIPOINT = "multipoint"
private const val DESCRIPTION_KEY_CAPTURE_ALTITUDE = "captureAltitude"
private const val DESCRIPTION_KEY_ACCURACY = "accuracy"
private const val DESCRIPTION_KEY_FORCE_ACCURACY = "forceAccuracy"
private const val DESCRIPTION_KEY_MANUAL_ENTRY = "manualEntry"

private const val SERIALIZATION_KEY_ALTITUDE = "altitude"
private const val SERIALIZATION_KEY_ACCURACY = "accuracy"

/**
 * Builds the launch info for the LocationPicker screen from the element's own settings and its
 * series id. The location passed in travels under the "location" key, the same key handleResult
 * reads back.
 */
internal fun createLocationPickerUserInfo(
    isEditable: Boolean,
    location: LocationPickerData?,
    element: LocationPickerChecklistElement
): UserInfo {
    val activityUserInfo = UserInfo.getActivityUserInfo(
        LocationPicker::class.java,
        Language.trans(R.string.checklist_location_picker_capture_location).orEmpty(),
        null
    )
    createBasicUserInfoForLocation(
        activityUserInfo,
        isEditable,
        element.seriesAbsoluteId,
        element.isCaptureAltitude,
        element.isForceAccuracy,
        element.accuracy,
        element.isManualEntry
    )
    activityUserInfo.putInfo("location", location)

    return activityUserInfo
}

/**
 * Same as the overload above but takes the settings directly, so callers without an element can
 * open the picker. Here accuracy may be null.
 */
internal fun createLocationPickerUserInfo(
    isEditable: Boolean,
    location: LocationPickerData?,
    elementId: String?,
    isCaptureAltitude: Boolean,
    isForceAccuracy: Boolean,
    accuracy: Double?,
    isManualEntry: Boolean
): UserInfo {
    val activityUserInfo = UserInfo.getActivityUserInfo(
        LocationPicker::class.java,
        Language.trans(R.string.checklist_location_picker_capture_location).orEmpty(),
        null
    )
    activityUserInfo.putInfo("location", location)
    createBasicUserInfoForLocation(
        activityUserInfo, isEditable, elementId, isCaptureAltitude,
        isForceAccuracy, accuracy, isManualEntry
    )
    return activityUserInfo
}

/**
 * Opens the LocationsContainer screen with the element's list and multipoint flag. handleResult
 * reads the returned list back under the "locations" key.
 */
internal fun createLocationsContainerUserInfo(
    isEditable: Boolean,
    element: LocationPickerChecklistElement
): UserInfo {
    val activityUserInfo = UserInfo.getActivityUserInfo(
        LocationsContainer::class.java,
        Language.trans(R.string.checklist_location_picker_capture_location).orEmpty(), null
    )
    createBasicUserInfoForLocation(
        activityUserInfo,
        isEditable,
        element.seriesAbsoluteId,
        element.isCaptureAltitude,
        element.isForceAccuracy,
        element.accuracy,
        element.isManualEntry
    )
    activityUserInfo.putInfo("locations", element.locations)
    activityUserInfo.putInfo("multiple", element.isMultipoint)
    return activityUserInfo
}

/**
 * Puts the settings shared by both screens into the UserInfo.
 */
private fun createBasicUserInfoForLocation(
    activityUserInfo: UserInfo,
    editable: Boolean,
    absoluteId: String?,
    captureAltitude: Boolean,
    forceAccuracy: Boolean,
    accuracy: Double?,
    manualEntry: Boolean
) {
    activityUserInfo.putInfo("editable", editable)
    activityUserInfo.putInfo("checklist_element_absolute_id", absoluteId)
    activityUserInfo.putInfo("captureAltitude", captureAltitude)
    // Manual entry turns off forced accuracy: forceAccuracy true with manualEntry true is sent as
    // false.
    activityUserInfo.putInfo("forceAccuracy", forceAccuracy && !manualEntry)
    activityUserInfo.putInfo("accuracy", accuracy)
    activityUserInfo.putInfo("manualEntry", manualEntry)
}
