/*
 * Holds one form field's type, library index, bounds and font colour.
 */
package com.sap.pdf

data class FormFieldAttributes(
    val type: String,
    val index: Int,
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val fontColor: Int
)
