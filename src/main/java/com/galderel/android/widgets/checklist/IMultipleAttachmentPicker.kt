/*
 * Contract for an attachment picker: refresh its data, set editing limits, show it.
 */
package com.galderel.android.widgets.checklist

interface IMultipleAttachmentPicker {
    fun notifyDataChanged()
    fun setReadOnly(readOnly: Boolean)
    fun setCanAddAttachments(canAddAttachments: Boolean)
    fun show()
}
