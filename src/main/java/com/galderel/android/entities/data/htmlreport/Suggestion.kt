/*
 * Pairs any value with its display text, which toString returns in place of the value.
 */
package com.galderel.android.entities.data.htmlreport

data class Suggestion<T>(val displayValue: String, val value: T) {
    override fun toString() = displayValue
}
