/*
 * Bundle key and log tag used by the PDF attachment fragment.
 */
@file:JvmName("AttachmentPdfFragmentKt")

package com.galderel.android.widgets.attachment

internal const val ATTACHMENT_FRAGMENT_KEY = "attachment_fragment_key"
internal const val TAG = "AttachmentPdfFragment"
