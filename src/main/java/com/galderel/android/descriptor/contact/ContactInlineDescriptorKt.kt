/*
 * Declares file-private constants: three text length limits and an activities descriptor collapse
 * size.
 */
@file:JvmName("ContactInlineDescriptorKt")

package com.galderel.android.descriptor.contact

private const val SHORT_MAX_LENGTH = 128

private const val NORMAL_MAX_LENGTH = 256

private const val LONG_MAX_LENGTH = 512

private const val ACTIVITIES_COLLAPSE_DESCRIPTORS_SIZE = 4
