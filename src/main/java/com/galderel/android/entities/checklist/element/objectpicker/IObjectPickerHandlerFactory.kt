/*
 * Maps an object type string to its picker handler.
 */
package com.galderel.android.entities.checklist.element.objectpicker

interface IObjectPickerHandlerFactory {
    fun createHandler(objectType: String): IObjectPickerChecklistElementHandler
}
