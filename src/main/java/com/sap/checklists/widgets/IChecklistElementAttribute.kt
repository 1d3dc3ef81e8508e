/*
 * Declares queries for a checklist element's mode, closed state and editability.
 */
package com.sap.checklists.widgets

interface IChecklistElementAttribute {
    fun isReportGeneration() : Boolean
    fun isClosed() : Boolean
    fun isShownAttachmentPicker() : Boolean

    fun canBeEdited() : Boolean
}
