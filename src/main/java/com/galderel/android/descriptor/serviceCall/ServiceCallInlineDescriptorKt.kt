@file:JvmName("ServiceCallInlineDescriptorKt")

package com.galderel.android.descriptor.serviceCall

/**
 * Limits on code, free text and order reference lengths, and how many activity rows show while
 * collapsed.
 */
private const val MAX_CODE_LENGTH: Int = 12
private const val MAX_TEXT_LENGTH: Int = 65000
private const val ORDER_REFERENCE_MAX_LENGTH: Int = 512
private const val ACTIVITIES_COLLAPSE_DESCRIPTORS_SIZE: Int = 4
