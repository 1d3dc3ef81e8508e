/*
 * Describes a form field of no handled kind, where every property, from index and font color to
 * position and size, reports -1.
 */
package com.sap.pdf

class UnsupportedFormField : IFormField {
    /**
     * Float -1 converts to Int -1, so all six properties share one value.
     */
    private val unsupportedNumber = -1f

    override val index: Int
        get() = unsupportedNumber.toInt()

    override val fontColor: Int
        get() = unsupportedNumber.toInt()

    override val x: Float
        get() = unsupportedNumber

    override val y: Float
        get() = unsupportedNumber

    override val width: Float
        get() = unsupportedNumber

    override val height: Float
        get() = unsupportedNumber
}
