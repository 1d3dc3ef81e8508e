/*
 * Supplies currency helpers: formatting an amount with an optional currency code, searching a
 * fixed set of three-letter codes by substring, and looking up a translated name for a code
 * through a string resource named after it. getAllCurrencyList builds the code set anew on every
 * call, and filterCurrencies is its only reader here, so each search works on a fresh list that
 * the caller may change without affecting later calls. No state is kept between calls.
 */
package com.galderel.android.utilities;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.dto.DTOCurrency;
import com.galderel.android.entities.dtoData.DTOCurrencyData;
import com.galderel.extensions.StringExtensions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Final with a private constructor, so it only holds static helpers and can't be subclassed or
 * instantiated.
 */
public final class CurrencyUtil {
    /**
     * Never called; it exists only to block instantiation from outside.
     */
    private CurrencyUtil() {
    }

    /**
     * Formats given value with two digits and appends the currency code, if any
     *
     * @param value value to be formatted
     * @param currencyCode currency code
     * @return already formatted currency value
     */
    @NonNull
    public static String formatCurrencyValue(@NonNull BigDecimal value, @Nullable String currencyCode) {
        // TextUtils.isEmpty treats both null and "" as empty, so either gives just the number,
        // formatted by JavaUtils.changeDigitFormat with 2 as the digit argument. A non-empty code
        // such as "EUR" is appended after a single space, giving the formatted number followed by
        // " EUR".
        if (TextUtils.isEmpty(currencyCode)) {
            // if the currency is not set, only number is returned
            return JavaUtils.changeDigitFormat(value, 2);
        } else {
            // otherwise both the price and the currency code are returned
            return JavaUtils.changeDigitFormat(value, 2) + " " + JavaUtils.getEmptyWhenNull(currencyCode);
        }
    }

    /**
     * Filter currency list by search keyword.
     *
     * @param keyword search keyword, if it is null or empty, return all currency list directly
     * @return filtered currency list against {@link DTOCurrency#getIsoCode()}
     */
    @NonNull
    public static List<DTOCurrency> filterCurrencies(@Nullable String keyword) {
        // The full list is fetched before the keyword check because both the early return and the
        // filter loop need it. Since it is a fresh list each time, returning it directly hands the
        // caller its own copy.
        final List<DTOCurrency> currencyList = getAllCurrencyList();
        // A null or empty keyword skips filtering and returns every code, in the alphabetical
        // order in which the codes were added.
        if (JavaUtils.isNullOrEmptyString(keyword)) {
            return currencyList;
        }
        // The keyword is upper-cased because all stored codes are upper case and contains is
        // case-sensitive; without this step "eur" would match nothing.
        keyword = StringExtensions.toUpperCase(keyword, false);
        List<DTOCurrency> filterCurrencyList = new ArrayList<>();
        // The size is read once into count; the list is local and never changes inside the loop,
        // so the cached size stays correct.
        for (int i = 0, count = currencyList.size(); i < count; i++) {
            final DTOCurrency currency = currencyList.get(i);
            // Matching is by substring anywhere in the code, not by prefix. For example, "ur"
            // becomes "UR" and keeps both EUR and MUR, while "us" becomes "US" and keeps only USD.
            // The result keeps the order of the full list.
            if (currency.getIsoCode().contains(keyword)) {
                filterCurrencyList.add(currency);
            }
        }
        // A keyword that matches nothing, such as "QQ", gives an empty list rather than null.
        return filterCurrencyList;
    }

    /**
     * Get all supported currencies.
     *
     * @return all supported currencies
     */
    @NonNull
    private static List<DTOCurrency> getAllCurrencyList() {
        // A new ArrayList and new DTOCurrency objects are created on every call; nothing is
        // cached, so each search repeats this work.
        List<DTOCurrency> currencyList = new ArrayList<>();

        // Codes are added in alphabetical order and filterCurrencies keeps that order, so new
        // codes belong in sequence to keep search results sorted.
        currencyList.add(DTOCurrency.newInstance("AED"));
        currencyList.add(DTOCurrency.newInstance("AFN"));
        currencyList.add(DTOCurrency.newInstance("ALL"));
        currencyList.add(DTOCurrency.newInstance("AMD"));
        currencyList.add(DTOCurrency.newInstance("ANG"));
        currencyList.add(DTOCurrency.newInstance("AOA"));

        currencyList.add(DTOCurrency.newInstance("ARS"));
        currencyList.add(DTOCurrency.newInstance("AUD"));
        currencyList.add(DTOCurrency.newInstance("AWG"));
        currencyList.add(DTOCurrency.newInstance("AZN"));
        currencyList.add(DTOCurrency.newInstance("BAM"));
        currencyList.add(DTOCurrency.newInstance("BBD"));

        currencyList.add(DTOCurrency.newInstance("BDT"));
        currencyList.add(DTOCurrency.newInstance("BGN"));
        currencyList.add(DTOCurrency.newInstance("BHD"));
        currencyList.add(DTOCurrency.newInstance("BIF"));
        currencyList.add(DTOCurrency.newInstance("BMD"));
        currencyList.add(DTOCurrency.newInstance("BND"));

        currencyList.add(DTOCurrency.newInstance("BOB"));
        currencyList.add(DTOCurrency.newInstance("BRL"));
        currencyList.add(DTOCurrency.newInstance("BSD"));
        currencyList.add(DTOCurrency.newInstance("BTN"));
        currencyList.add(DTOCurrency.newInstance("BWP"));
        currencyList.add(DTOCurrency.newInstance("BYR"));

        currencyList.add(DTOCurrency.newInstance("BZD"));
        currencyList.add(DTOCurrency.newInstance("CAD"));
        currencyList.add(DTOCurrency.newInstance("CDF"));
        currencyList.add(DTOCurrency.newInstance("CHF"));
        currencyList.add(DTOCurrency.newInstance("CLP"));
        currencyList.add(DTOCurrency.newInstance("CNY"));

        currencyList.add(DTOCurrency.newInstance("COP"));
        currencyList.add(DTOCurrency.newInstance("CRC"));
        currencyList.add(DTOCurrency.newInstance("CUP"));
        currencyList.add(DTOCurrency.newInstance("CVE"));
        currencyList.add(DTOCurrency.newInstance("CZK"));
        currencyList.add(DTOCurrency.newInstance("DJF"));

        currencyList.add(DTOCurrency.newInstance("DKK"));
        currencyList.add(DTOCurrency.newInstance("DOP"));
        currencyList.add(DTOCurrency.newInstance("DZD"));
        currencyList.add(DTOCurrency.newInstance("EGP"));
        currencyList.add(DTOCurrency.newInstance("ERN"));
        currencyList.add(DTOCurrency.newInstance("ETB"));

        currencyList.add(DTOCurrency.newInstance("EUR"));
        currencyList.add(DTOCurrency.newInstance("FJD"));
        currencyList.add(DTOCurrency.newInstance("FKP"));
        currencyList.add(DTOCurrency.newInstance("GBP"));
        currencyList.add(DTOCurrency.newInstance("GEL"));
        currencyList.add(DTOCurrency.newInstance("GGP"));

        currencyList.add(DTOCurrency.newInstance("GHS"));
        currencyList.add(DTOCurrency.newInstance("GIP"));
        currencyList.add(DTOCurrency.newInstance("GMD"));
        currencyList.add(DTOCurrency.newInstance("GNF"));
        currencyList.add(DTOCurrency.newInstance("GTQ"));
        currencyList.add(DTOCurrency.newInstance("GYD"));

        currencyList.add(DTOCurrency.newInstance("HKD"));
        currencyList.add(DTOCurrency.newInstance("HNL"));
        currencyList.add(DTOCurrency.newInstance("HRK"));
        currencyList.add(DTOCurrency.newInstance("HTG"));
        currencyList.add(DTOCurrency.newInstance("HUF"));
        currencyList.add(DTOCurrency.newInstance("IDR"));

        currencyList.add(DTOCurrency.newInstance("ILS"));
        currencyList.add(DTOCurrency.newInstance("IMP"));
        currencyList.add(DTOCurrency.newInstance("INR"));
        currencyList.add(DTOCurrency.newInstance("IQD"));
        currencyList.add(DTOCurrency.newInstance("IRR"));
        currencyList.add(DTOCurrency.newInstance("ISK"));

        currencyList.add(DTOCurrency.newInstance("JEP"));
        currencyList.add(DTOCurrency.newInstance("JMD"));
        currencyList.add(DTOCurrency.newInstance("JOD"));
        currencyList.add(DTOCurrency.newInstance("JPY"));
        currencyList.add(DTOCurrency.newInstance("KES"));
        currencyList.add(DTOCurrency.newInstance("KGS"));

        currencyList.add(DTOCurrency.newInstance("KHR"));
        currencyList.add(DTOCurrency.newInstance("KMF"));
        currencyList.add(DTOCurrency.newInstance("KPW"));
        currencyList.add(DTOCurrency.newInstance("KRW"));
        currencyList.add(DTOCurrency.newInstance("KWD"));
        currencyList.add(DTOCurrency.newInstance("KYD"));

        currencyList.add(DTOCurrency.newInstance("KZT"));
        currencyList.add(DTOCurrency.newInstance("LAK"));
        currencyList.add(DTOCurrency.newInstance("LBP"));
        currencyList.add(DTOCurrency.newInstance("LKR"));
        currencyList.add(DTOCurrency.newInstance("LRD"));
        currencyList.add(DTOCurrency.newInstance("LSL"));

        currencyList.add(DTOCurrency.newInstance("LTL"));
        currencyList.add(DTOCurrency.newInstance("LVL"));
        currencyList.add(DTOCurrency.newInstance("LYD"));
        currencyList.add(DTOCurrency.newInstance("MAD"));
        currencyList.add(DTOCurrency.newInstance("MDL"));
        currencyList.add(DTOCurrency.newInstance("MGA"));

        currencyList.add(DTOCurrency.newInstance("MKD"));
        currencyList.add(DTOCurrency.newInstance("MMK"));
        currencyList.add(DTOCurrency.newInstance("MNT"));
        currencyList.add(DTOCurrency.newInstance("MOP"));
        currencyList.add(DTOCurrency.newInstance("MRO"));
        currencyList.add(DTOCurrency.newInstance("MUR"));

        currencyList.add(DTOCurrency.newInstance("MVR"));
        currencyList.add(DTOCurrency.newInstance("MWK"));
        currencyList.add(DTOCurrency.newInstance("MXN"));
        currencyList.add(DTOCurrency.newInstance("MYR"));
        currencyList.add(DTOCurrency.newInstance("MZN"));
        currencyList.add(DTOCurrency.newInstance("NAD"));

        currencyList.add(DTOCurrency.newInstance("NGN"));
        currencyList.add(DTOCurrency.newInstance("NIO"));
        currencyList.add(DTOCurrency.newInstance("NOK"));
        currencyList.add(DTOCurrency.newInstance("NPR"));
        currencyList.add(DTOCurrency.newInstance("NZD"));
        currencyList.add(DTOCurrency.newInstance("OMR"));

        currencyList.add(DTOCurrency.newInstance("PAB"));
        currencyList.add(DTOCurrency.newInstance("PEN"));
        currencyList.add(DTOCurrency.newInstance("PGK"));
        currencyList.add(DTOCurrency.newInstance("PHP"));
        currencyList.add(DTOCurrency.newInstance("PKR"));
        currencyList.add(DTOCurrency.newInstance("PLN"));

        currencyList.add(DTOCurrency.newInstance("PYG"));
        currencyList.add(DTOCurrency.newInstance("QAR"));
        currencyList.add(DTOCurrency.newInstance("RON"));
        currencyList.add(DTOCurrency.newInstance("RSD"));
        currencyList.add(DTOCurrency.newInstance("RUB"));
        currencyList.add(DTOCurrency.newInstance("RWF"));

        currencyList.add(DTOCurrency.newInstance("SAR"));
        currencyList.add(DTOCurrency.newInstance("SBD"));
        currencyList.add(DTOCurrency.newInstance("SCR"));
        currencyList.add(DTOCurrency.newInstance("SDG"));
        currencyList.add(DTOCurrency.newInstance("SEK"));
        currencyList.add(DTOCurrency.newInstance("SGD"));

        currencyList.add(DTOCurrency.newInstance("SHP"));
        currencyList.add(DTOCurrency.newInstance("SLL"));
        currencyList.add(DTOCurrency.newInstance("SOS"));
        currencyList.add(DTOCurrency.newInstance("SPL"));
        currencyList.add(DTOCurrency.newInstance("SRD"));
        currencyList.add(DTOCurrency.newInstance("STD"));

        currencyList.add(DTOCurrency.newInstance("SVC"));
        currencyList.add(DTOCurrency.newInstance("SYP"));
        currencyList.add(DTOCurrency.newInstance("SZL"));
        currencyList.add(DTOCurrency.newInstance("THB"));
        currencyList.add(DTOCurrency.newInstance("TJS"));
        currencyList.add(DTOCurrency.newInstance("TMM"));

        currencyList.add(DTOCurrency.newInstance("TND"));
        currencyList.add(DTOCurrency.newInstance("TOP"));
        currencyList.add(DTOCurrency.newInstance("TRY"));
        currencyList.add(DTOCurrency.newInstance("TTD"));
        currencyList.add(DTOCurrency.newInstance("TVD"));
        currencyList.add(DTOCurrency.newInstance("TWD"));

        currencyList.add(DTOCurrency.newInstance("TZS"));
        currencyList.add(DTOCurrency.newInstance("UAH"));
        currencyList.add(DTOCurrency.newInstance("UGX"));
        currencyList.add(DTOCurrency.newInstance("USD"));
        currencyList.add(DTOCurrency.newInstance("UYU"));
        currencyList.add(DTOCurrency.newInstance("UZS"));

        currencyList.add(DTOCurrency.newInstance("VEF"));
        currencyList.add(DTOCurrency.newInstance("VND"));
        currencyList.add(DTOCurrency.newInstance("VUV"));
        currencyList.add(DTOCurrency.newInstance("WST"));
        currencyList.add(DTOCurrency.newInstance("XAF"));
        currencyList.add(DTOCurrency.newInstance("XAG"));

        currencyList.add(DTOCurrency.newInstance("XAU"));
        currencyList.add(DTOCurrency.newInstance("XCD"));
        currencyList.add(DTOCurrency.newInstance("XDR"));
        currencyList.add(DTOCurrency.newInstance("XOF"));
        currencyList.add(DTOCurrency.newInstance("XPD"));
        currencyList.add(DTOCurrency.newInstance("XPF"));

        currencyList.add(DTOCurrency.newInstance("XPT"));
        currencyList.add(DTOCurrency.newInstance("YER"));
        currencyList.add(DTOCurrency.newInstance("ZAR"));
        currencyList.add(DTOCurrency.newInstance("ZMK"));
        currencyList.add(DTOCurrency.newInstance("ZWD"));

        // The returned list is mutable and belongs to the caller; filterCurrencies may pass it on
        // unchanged.
        return currencyList;
    }

    /**
     * Looks up a translated text for a currency code by resource name. For example, "USD" becomes
     * the name "CURRENCY_USD", which AndroidUtils.getStringResId turns into a string resource id.
     */
    @NonNull
    public static String transCurrencyCountryByCode(String iso) {
        String result = "";
        // String.format renders a null iso as "null", so a null code looks up "CURRENCY_null"
        // instead of throwing here.
        int resId = AndroidUtils.getStringResId(String.format("CURRENCY_%s", iso));
        // Only a positive id is passed to Language.trans; zero or below is treated as no matching
        // resource and leaves the result empty.
        if (resId > 0) {
            result = Language.trans(resId);
        }

        // Never null: unknown codes give "" rather than null, so callers must check for emptiness,
        // not null.
        return result;
    }
}
