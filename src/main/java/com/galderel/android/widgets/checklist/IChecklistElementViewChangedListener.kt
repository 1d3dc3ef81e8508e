/*
 * Notifications of checklist changes: one element changed, values reset, checklist closed or
 * reopened, attachments shown or hidden.
 */
package com.galderel.android.widgets.checklist

import com.galderel.android.entities.checklist.AbstractChecklistElement

interface IChecklistElementViewChangedListener {
    fun onElementChanged(element: AbstractChecklistElement)
    fun onValuesReset()
    fun onChecklistStatusChanged(closed: Boolean)
    fun onAttachmentVisibility(visible: Boolean)
}
