/*
 * Actions that an attachment picker adapter reports: viewing, editing or deleting an attachment,
 * or adding a new one.
 */
package com.galderel.android.widgets.checklist

import com.galderel.android.entities.dto.DTOAttachment

interface IAttachmentPickerItemsAdapterCallback {

    fun onViewAttachment(attachment: DTOAttachment)

    fun onEditAttachment(attachment: DTOAttachment)

    fun onDeleteAttachment(attachment: DTOAttachment)

    fun onNewAttachment()
}
