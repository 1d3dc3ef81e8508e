/*
 * Builds a StatusPicker from its four arguments, with the listener defaulting to null. @JvmStatic
 * exposes the method as static to Java callers.
 */
package com.galderel.android.widgets.checklist

import android.content.Context

import com.galderel.android.entities.checklist.element.StateChecklistElement

object StatusPickerFactory {
    @JvmStatic
    fun getStatusPickerInstance(context: Context,
                                checklistElement: StateChecklistElement,
                                isEditable: Boolean,
                                listener: IStatusPickerCallback? = null): StatusPicker {
        return StatusPicker(context,
                checklistElement,
                isEditable,
                listener)
    }
}
