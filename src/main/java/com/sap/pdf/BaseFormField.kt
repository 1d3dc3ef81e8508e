/*
 * Holds a form field's attributes and current value, and answers the IFormField index, position,
 * size and font colour by reading them from the attributes.
 */
package com.sap.pdf

abstract class BaseFormField(
    val attributes: FormFieldAttributes,
    val currentValue: String?
) : IFormField {
    override val index get() = attributes.index
    override val x get() = attributes.x
    override val y get() = attributes.y
    override val width get() = attributes.width
    override val height get() = attributes.height
    override val fontColor get() = attributes.fontColor
}
