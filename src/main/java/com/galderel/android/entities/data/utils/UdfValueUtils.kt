package com.galderel.android.entities.data.utils

import androidx.annotation.StringRes
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.data.UdfValue
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.utilities.JavaUtils
import com.galderel.extensions.isNotNullNorBlank
import com.sap.fsm.R
import utilities.Trace
import java.math.BigDecimal
import java.text.NumberFormat

private const val TAG = "UdfValueUtils"

/**
 * Parse any unknown format string to number, then retrieve formatted string.
 *
 * @param number   [String] in unknown format.
 * @param digitNum number of possible fraction digits. (-1 as default, means no limitation).
 * @return formatted number in [String], or the input itself if it can't be parsed.
 */
fun getStringValueFromUnknownFormat(number: String?, digitNum: Int = -1): String? {
    var result = number

    if (number.isNotNullNorBlank()) {
        val numberFormat = NumberFormat.getNumberInstance()
        // With -1 the format keeps its default maximum fraction digits.
        if (digitNum != -1) {
            numberFormat.maximumFractionDigits = digitNum
        }
        try {
            // Plain BigDecimal parsing covers dot-decimal input such as "1234.5"; locale-formatted
            // input like "1.234,5" throws here and falls back to locale parsing.
            result = numberFormat.format(BigDecimal(number))
        } catch (defaultException: Exception) {
            try {
                result = numberFormat.format(JavaUtils.getBigDecimalFromLocaledString(number))
            } catch (e: Exception) {
                // If both parses fail the original input is returned unchanged, so callers still
                // get a displayable value.
                Trace.e(TAG, "Failed to parse string from unknown format: $number", e)
            }
        }
    }
    return result
}

/**
 * Extract UDF value by udf name from DTO, formatted according to the type in its UDF meta.
 *
 * @param dto     [DTOSyncObject] that contains UDF value collection.
 * @param udfName UDF name that need to be found.
 * @return formatted UDF value, or null if none was found.
 */
fun getUdfValueFromDTO(dto: DTOSyncObject, udfName: String?): String? {
    if (udfName.isNotNullNorBlank()) {
        val inlineContainer = dto.udfValueList
        // udfName is non-blank here, so the non-null assertion cannot fail.
        return getUdfValueFromInlineContainer(inlineContainer, udfName!!)
    }
    return null
}

private fun getUdfValueFromInlineContainer(
    udfValues: Collection<UdfValue>,
    udfName: String,
): String? {
    var returnValue: String? = null
    for (udfValue in udfValues) {
        // Values whose meta is not DTO-available are skipped even when the name matches.
        if (udfValue.udfMeta.dtoAvailable) {
            if (udfName == udfValue.udfMeta.name) {
                returnValue = udfValue.value
                // Output is a JavaScript expression: text types become quoted literals, date types
                // become Date constructors, booleans become translated words; other types pass
                // through raw.
                when (udfValue.udfMeta.type) {
                    "STRING" -> returnValue =
                        formatStringAsJavaScriptText(returnValue)

                    "DATETIME" -> returnValue =
                        formatStringAsJavaScriptDate(returnValue)

                    "SELECTIONLIST" -> returnValue =
                        formatStringAsJavaScriptText(returnValue)

                    "DATE" -> returnValue =
                        formatStringAsJavaScriptDate(returnValue)

                    "TIME" -> returnValue =
                        formatStringAsJavaScriptDate(returnValue)

                    "SELECTIONLISTWITHFREETEXT" ->
                        returnValue = formatStringAsJavaScriptText(
                            returnValue
                        )

                    "BOOLEAN" -> returnValue = getBooleanUdfValue(returnValue)
                }
                // Only the first matching value is used; later duplicates with the same name are
                // ignored.
                break
            }
        }
    }
    return returnValue
}

// Escapes a value so it can be placed inside a single-quoted JavaScript string literal
private fun escapeForJavaScript(value: String): String =
    value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")

/**
 * Blank or null dates become the JavaScript undefined literal rather than an invalid Date.
 */
private fun formatStringAsJavaScriptDate(inputString: String?): String {
    return if (inputString.isNotNullNorBlank()) {
        "new Date('${escapeForJavaScript(inputString!!)}')"
    } else {
        "undefined"
    }
}

/**
 * Null stays null, unlike dates; an empty string becomes an empty quoted literal.
 */
private fun formatStringAsJavaScriptText(inputString: String?): String? {
    if (inputString != null) {
        return "'${escapeForJavaScript(inputString)}'"
    }
    return inputString
}

/**
 * Matching is against translated strings, so the accepted words depend on the current language;
 * anything else, including null or empty, is false.
 */
fun getBooleanFromUdfValue(booleanAsString: String?): Boolean {
    return if (booleanAsString == null || booleanAsString.isEmpty()) {
        false
    } else {
        valueIs(
            booleanAsString,
            R.string.Udf_Boolean_Yes
        ) || valueIs(
            booleanAsString,
            R.string.Udf_Boolean_true
        )
    }
}

private fun valueIs(str: String?, @StringRes strRes: Int): Boolean {
    return Language.trans(strRes)?.equals(str, ignoreCase = true) == true
}

/**
 * Normalises any input to the translated true or false word, or empty if translation yields null.
 */
fun getBooleanUdfValue(booleanUdfValue: String?): String {
    return if (getBooleanFromUdfValue(booleanUdfValue)) {
        Language.trans(R.string.Udf_Boolean_true)
    } else {
        Language.trans(R.string.Udf_Boolean_false)
    } ?: ""
}

/**
 * Merge [UdfValue] list from mergeFrom to mergeTo
 */
fun mergeUdfValues(
    mergeFrom: List<UdfValue>,
    mergeTo: List<UdfValue>,
): List<UdfValue> {
    mergeFrom.forEach {
        for (udfValue in mergeTo) {
            // GUIDs are compared ignoring case; only the first matching target gets the value.
            if (it.udfMeta.realGuid().equals(udfValue.udfMeta.realGuid(), ignoreCase = true)) {
                udfValue.value = it.value
                break
            }
        }
    }
    // The target list is changed in place and returned; source values without a match are dropped,
    // not appended.
    return mergeTo
}
