/*
 * Immutable number input state with an inclusive min..max range, all three values defaulting to
 * zero; every accepted change returns a copy and leaves the receiver unchanged.
 */
package com.galderel.android.widgets

import com.galderel.extensions.BigDecimalExtensions
import java.math.BigDecimal

data class NumberInputData(
    val minValue: BigDecimal = BigDecimal.ZERO,
    val maxValue: BigDecimal = BigDecimal.ZERO,
    val value: BigDecimal = BigDecimal.ZERO
) {

    companion object {
        fun create(
            minValue: BigDecimal = BigDecimal.ZERO, maxValue: BigDecimal, value: BigDecimal
        ) = NumberInputData(minValue, maxValue, value)
    }

    @Throws(IllegalArgumentException::class)
    fun offerUpdate(newValue: BigDecimal): NumberInputData {
        // The range check uses compareTo, so 2.0 and 2.00 count as equal. A value outside the
        // bounds throws instead of being clamped.
        require(newValue in minValue..maxValue) { "Invalid new value: $newValue" }
        return copy(value = newValue)
    }

    fun increment(): NumberInputData {
        val updatedValue = value + BigDecimal.ONE
        // A step past the bound returns this unchanged. For example, with max 5 and value 4.5,
        // increment computes 5.5, which fails the check.
        return copy(value = updatedValue).takeIf { BigDecimalExtensions.isLessOrEqual(it.value, maxValue) } ?: this
    }

    fun decrement(): NumberInputData {
        val updatedValue = value - BigDecimal.ONE
        return copy(value = updatedValue).takeIf { BigDecimalExtensions.isGreaterOrEqual(it.value, minValue) } ?: this
    }

}
