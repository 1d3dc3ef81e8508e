/*
 * Holds a geographic position with optional altitude, altitude reference and accuracy, and
 * converts it to and from a checklist value of five semicolon-separated fields. Equality and
 * hashing use only an identifier generated per instance, so two objects with the same coordinates
 * are not equal.
 */
package com.galderel.android.entities.checklist.element

import com.galderel.android.database.IDHelper
import com.galderel.extensions.countOccurences
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullNorEmpty
import java.io.Serializable
import kotlin.math.abs

data class LocationPickerData(
    var latitude: Double? = null,
    var longitude: Double? = null,
    var altitude: Double? = null,
    var altitudeReferenceSystem: String? = Ellipsoid,
    var accuracy: Double? = null
) : Serializable {

    /**
     * Assigned in the class body, so every construction, including a data class copy(), gets a new
     * identifier.
     */
    val uniqueId: String = IDHelper.generateNew()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LocationPickerData
        if (uniqueId != other.uniqueId) return false
        return true
    }

    override fun hashCode(): Int {
        return uniqueId.hashCode()
    }

    fun toChecklistValue(): String {
        // Null altitude, reference or accuracy become empty fields, while a null latitude or
        // longitude is written as "null"; for example latitude 1.5, longitude 2.0 and defaults
        // give "1.5;2.0;;ellipsoid;".
        return "$latitude;$longitude;${altitude ?: String.empty()};${altitudeReferenceSystem ?: String.empty()};${accuracy ?: String.empty()}"
    }

    fun toNSWEString(): String {
        if (!isValid()) return String.empty()
        val eastOrWest = if (longitude!! < 0) "W" else "E"
        val northOrSouth = if (latitude!! < 0) "S" else "N"
        // Formats with the default locale, so the separator may be a comma; latitude -12.3456
        // gives "12.35S" or "12,35S".
        val latitude = String.format("%.2f", abs(latitude!!))
        val longitude = String.format("%.2f", abs(longitude!!))
        return "$latitude$northOrSouth $longitude$eastOrWest"
    }

    fun isValid(): Boolean = (latitude != null && longitude != null)

    companion object {
        const val Ellipsoid = "ellipsoid"
        const val Geoid = "geoid"

        fun fromChecklistValue(value: String): LocationPickerData? {
            // Exactly four separators are required; commas become dots so decimal commas parse,
            // and a non-numeric latitude or longitude throws NumberFormatException.
            if (!value.isNotNullNorEmpty() || value.countOccurences(";") != 4) return null

            val values = value.replace(',', '.').split(";")
            return LocationPickerData(
                latitude = values[0].toDouble(),
                longitude = values[1].toDouble(),
                altitude = values[2].toDoubleOrNull(),
                altitudeReferenceSystem = values[3],
                accuracy = values[4].toDoubleOrNull()
            )
        }
    }
}
