package com.sap.pdf

/**
 * Represents a single pdf form field.
 */
interface IFormField {
    /**
     * Field number used to address the field in the renderer.
     */
    val index: Int
    val x: Float
    val y: Float
    val width: Float
    val height: Float
    /**
     * Packed colour int as built by Color.rgb.
     */
    val fontColor: Int
}
