/*
 * Turns a currency code into display text: it trims the code, looks up the translation key
 * CURRENCY_ plus that code, and returns the trimmed translation when it is not blank, otherwise
 * the trimmed code, or empty text for null or blank input.
 */
package com.galderel.android.entities.util

import com.galderel.android.components.translation.Language
import com.galderel.extensions.empty
import com.galderel.extensions.isNullOrBlank

object DTOCurrencyUtils {

    @JvmStatic
    fun getCurrencyName(code: String?): String {
        var currencyCodeTrim = if (code.isNullOrBlank()) {
            String.empty()
        } else {
            code!!.trim()
        }

        val tempCurrencyCodeTrim = Language.trans("CURRENCY_$currencyCodeTrim")

        if (!tempCurrencyCodeTrim.isNullOrBlank()) currencyCodeTrim = tempCurrencyCodeTrim!!.trim()

        return currencyCodeTrim
    }
}
