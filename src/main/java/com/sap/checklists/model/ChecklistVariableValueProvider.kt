/*
 * Lets an object bound to a checklist variable report field values by name.
 */
package com.sap.checklists.model

interface ChecklistVariableValueProvider {
    fun getFieldValue(fieldName: String): Any?
}
