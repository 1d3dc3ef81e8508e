/*
 * Wraps ActivityInlineDescriptor.canDeleteAttachment as a one-argument function value bound to the
 * given receiver. It serves as a (DTOAttachment) -> Any? predicate for checkout report
 * attachments.
 */
package com.galderel.android.descriptor.activity

import com.galderel.android.entities.dto.DTOAttachment

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress(
        "ClassName",
        "RedundantVisibilityModifier"
)
internal class ActivityInlineDescriptorCheckoutReportAttachmentsFilter(binder: Any) : FunctionReferenceImpl(
        1,
        binder,
        ActivityInlineDescriptor::class.java,
        "canDeleteAttachment",
        "canDeleteAttachment(Lcom/galderel/android/entities/dto/DTOAttachment;)Z",
        0,
), (DTOAttachment) -> Any? {

    /**
     * The cast fails with ClassCastException if the bound receiver is not an
     * ActivityInlineDescriptor.
     */
    override fun invoke(attachment: DTOAttachment): Boolean = (receiver as ActivityInlineDescriptor).canDeleteAttachment(attachment)
}
