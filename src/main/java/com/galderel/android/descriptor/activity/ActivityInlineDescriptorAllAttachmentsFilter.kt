/*
 * Wraps ActivityInlineDescriptor.canDeleteAttachment as a one-argument function value bound to the
 * given receiver. It can be passed wherever a (DTOAttachment) -> Any? predicate is expected.
 */
package com.galderel.android.descriptor.activity

import com.galderel.android.entities.dto.DTOAttachment

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress(
        "ClassName",
        "RedundantVisibilityModifier"
)
internal class ActivityInlineDescriptorAllAttachmentsFilter(binder: Any) : FunctionReferenceImpl(
        1,
        binder,
        ActivityInlineDescriptor::class.java,
        "canDeleteAttachment",
        "canDeleteAttachment(Lcom/galderel/android/entities/dto/DTOAttachment;)Z",
        0,
), (DTOAttachment) -> Any? {

    /**
     * The receiver must be an ActivityInlineDescriptor, or this cast throws ClassCastException
     * when the function is invoked.
     */
    override fun invoke(attachment: DTOAttachment): Boolean = (receiver as ActivityInlineDescriptor).canDeleteAttachment(attachment)
}
