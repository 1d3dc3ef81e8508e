/*
 * Checkbox field whose toggle returns the opposite of currentValue without changing it; null or
 * any value other than Yes gives Yes.
 */
package com.sap.pdf

class BoolFormField(
    attributes: FormFieldAttributes,
    currentValue: String?
) : BaseFormField(attributes, currentValue) {

    private val checkedValue = "Yes"
    private val notCheckedValue = "No"

    fun toggle(): String {
        return if (currentValue == checkedValue) notCheckedValue else checkedValue
    }
}
