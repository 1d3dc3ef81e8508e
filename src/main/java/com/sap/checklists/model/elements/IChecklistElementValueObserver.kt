/*
 * Callback interface with a single hook, called when a checklist element's value changes.
 */
package com.sap.checklists.model.elements

interface IChecklistElementValueObserver {
    fun onValueChanged()
}
