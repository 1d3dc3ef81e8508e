/*
 * Creates attachment pickers typed as IMultipleAttachmentPicker, so callers depend only on the
 * interface; the adapter callback may be omitted and defaults to null.
 */
package com.galderel.android.widgets.checklist

import android.content.Context

import com.galderel.android.entities.checklist.element.AttachmentPickerChecklistElement

object MultipleAttachmentPickerFactory {
    @JvmStatic
    fun getMultipleAttachmentPickerInstance(
        context: Context, checklistElement: AttachmentPickerChecklistElement,
        listener: IAttachmentPickerItemsAdapterCallback? = null
    ): IMultipleAttachmentPicker {
        return MultipleAttachmentPicker(context, checklistElement, listener)
    }
}
