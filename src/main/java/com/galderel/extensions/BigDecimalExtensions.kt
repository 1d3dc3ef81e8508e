package com.galderel.extensions

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.text.ParsePosition
import java.util.Locale

/*
 * Comparisons use compareTo, so the scale does not matter (1.0 equals 1.00). A null on either
 * side makes a comparison false.
 */

fun BigDecimal?.isGreaterThanZero(): Boolean = this != null && signum() > 0

val BigDecimal?.isGreaterThanZero: Boolean
    @JvmName("isGreaterThanZeroProperty")
    get() = isGreaterThanZero()

infix fun BigDecimal?.isGreaterThan(other: BigDecimal?): Boolean =
    this != null && other != null && this > other

infix fun BigDecimal?.isLessThan(other: BigDecimal?): Boolean =
    this != null && other != null && this < other

infix fun BigDecimal?.isGreaterOrEqual(other: BigDecimal?): Boolean =
    this != null && other != null && this >= other

infix fun BigDecimal?.isLessOrEqual(other: BigDecimal?): Boolean =
    this != null && other != null && this <= other

/**
 * Same value whatever the scale, e.g. 2.50 is the same as 2.5; two nulls are the same.
 */
infix fun BigDecimal?.isSameAs(other: BigDecimal?): Boolean =
    if (this == null || other == null) this == other else compareTo(other) == 0

fun BigDecimal?.isDefined(): Boolean = this != null

/**
 * The value in the locale with exactly decimalPlaces decimals, rounded half up, e.g. 1234.5 with
 * 2 gives "1,234.50" in English. Null gives "".
 */
fun BigDecimal?.changeDigitFormat(decimalPlaces: Int, locale: Locale): String =
    if (this == null) String.empty() else NumberFormat.getNumberInstance(locale).apply {
        isGroupingUsed = true
        roundingMode = RoundingMode.HALF_UP
        minimumFractionDigits = decimalPlaces
        maximumFractionDigits = decimalPlaces
    }.format(this)

/**
 * The number format of the locale, reading numbers as BigDecimal.
 */
fun Locale.getDecimalFormat(): DecimalFormat =
    (NumberFormat.getNumberInstance(this) as DecimalFormat).apply { isParseBigDecimal = true }

/**
 * True for input that stops at the decimal separator, such as "," or "12," in German: a number
 * still being typed.
 */
fun DecimalFormat.isValidDecimalSeparator(value: String?): Boolean {
    if (value.isNullOrEmpty()) return false
    val separator = decimalFormatSymbols.decimalSeparator
    if (value.last() != separator || value.count { it == separator } != 1) return false
    val number = value.dropLast(1).removePrefix(decimalFormatSymbols.minusSign.toString())
    return number.isEmpty() || number.all { it.isDigit() || it == decimalFormatSymbols.groupingSeparator }
}

/**
 * Reads a number written in the locale, e.g. "1.234,5" in German. Throws ParseException when the
 * whole text is not a number.
 */
@Throws(ParseException::class)
fun String.parseBigDecimal(locale: Locale): BigDecimal {
    val text = trim()
    val position = ParsePosition(0)
    val number = locale.getDecimalFormat().parse(text, position)
    if (number == null || position.index != text.length) {
        throw ParseException("Not a number: $this", position.errorIndex.coerceAtLeast(0))
    }
    return number as? BigDecimal ?: BigDecimal(number.toString())
}

/**
 * Entry point for Java callers and for Kotlin callers that name the class.
 */
object BigDecimalExtensions {

    @JvmStatic
    fun isGreaterThanZero(value: BigDecimal?): Boolean = value.isGreaterThanZero()

    @JvmStatic
    fun isGreaterThan(value: BigDecimal?, other: BigDecimal?): Boolean = value isGreaterThan other

    @JvmStatic
    fun isLessThan(value: BigDecimal?, other: BigDecimal?): Boolean = value isLessThan other

    @JvmStatic
    fun isGreaterOrEqual(value: BigDecimal?, other: BigDecimal?): Boolean = value isGreaterOrEqual other

    @JvmStatic
    fun isLessOrEqual(value: BigDecimal?, other: BigDecimal?): Boolean = value isLessOrEqual other

    @JvmStatic
    fun isDefined(value: BigDecimal?): Boolean = value.isDefined()

    @JvmStatic
    @Throws(ParseException::class)
    fun parseBigDecimal(value: String, locale: Locale): BigDecimal = value.parseBigDecimal(locale)
}
