@file:JvmName("MultipleAttachmentPickerFactory")

package com.galderel.android.widgets.checklist

import android.content.Context

import com.galderel.android.entities.checklist.element.AttachmentPickerChecklistElement

/**
 * Returns the interface so callers only see refresh, read-only and show operations; the listener
 * may be null.
 */
fun getMultipleAttachmentPickerInstance(
    context: Context, checklistElement: AttachmentPickerChecklistElement,
    listener: IAttachmentPickerItemsAdapterCallback? = null
): IMultipleAttachmentPicker {
    return MultipleAttachmentPicker(context, checklistElement, listener)
}
