/*
 * Helpers for mileage distance units: picker entries for no unit, kilometres and miles, a default
 * unit picked from the locale's country, and a translated label that formats a distance in a given
 * unit.
 */
package com.galderel.android.entities.util

import com.galderel.android.components.translation.Language
import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.android.utilities.JavaUtils
import com.galderel.extensions.LocaleExtensions
import com.galderel.extensions.StringExtensions
import com.sap.fsm.R
import java.math.BigDecimal
import java.util.Locale

fun getDistanceUnitPickerItems(unit: String?): ArrayList<TextArrayPickerItem?> {
    // Fixed order: a "-" entry with a null value for no unit, then KM, then MILE; each entry also
    // receives the current unit for selection.
    val distanceUnitAdapter = ArrayList<TextArrayPickerItem?>(3)
    distanceUnitAdapter.add(TextArrayPickerItem("-", null, unit))
    distanceUnitAdapter.add(
        TextArrayPickerItem(
            StringExtensions.toLowerCase("KM", true),
            "KM",
            unit
        )
    )
    distanceUnitAdapter.add(
        TextArrayPickerItem(
            StringExtensions.toLowerCase("MILE", true),
            "MILE",
            unit
        )
    )
    return distanceUnitAdapter
}

fun getDefaultMileageDistanceUnit(): String {
    // The country code is uppercased with the root locale so matching does not depend on the
    // device language; US, MM and LR give MILE, every other country KM.
    return when (
        LocaleExtensions.getLocale(true).country.uppercase(Locale.ROOT)
    ) {
        "US", "MM", "LR" -> "MILE"
        else -> "KM"
    }
}

internal fun getDistanceDescription(
    distance: BigDecimal?, unit: String?,
    maxNoOfDecimals: Int = 2
): String {
    // Only "MILE" and "KM" have labels; any other unit, including null, leaves the bare number.
    val distanceLabel: String? = when (unit) {
        "MILE" -> Language.trans(R.string.no_of_mile)
        "KM" -> Language.trans(R.string.no_of_km)
        else -> null
    }
    // A null distance is formatted as zero, with 0 and maxNoOfDecimals (default 2) passed to the
    // formatter.
    val changeDigitFormat = JavaUtils.changeDigitFormat(distance ?: BigDecimal.ZERO, 0,maxNoOfDecimals)
    // The translated label serves as a format pattern that receives the number string.
    return distanceLabel?.format(changeDigitFormat) ?: changeDigitFormat
}
