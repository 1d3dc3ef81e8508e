/*
 * Carries whether attachments stream out, whether as binary, and both content forms.
 */
package com.galderel.android.entities.util

data class IsWriteAttachmentToStreamEnabledResult(
    val isWriteToStreamEnabled: Boolean,
    val isWriteDataAsBinaryEnabled: Boolean,
    val attachmentContent: String?,
    val binaryAttachmentContent: ByteArray?
)
