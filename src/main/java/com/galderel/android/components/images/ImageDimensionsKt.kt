/*
 * Constants shared by the image sizing code: a resize tolerance and a log tag.
 */
@file:JvmName("ImageDimensionsKt")

package com.galderel.android.components.images

/**
 * requiresScaling lets sources exceed targets by this fraction: target 1000 accepts up to 1050.
 */
internal const val ALLOWANCE_RESIZE_REQUIRED = 5.0 / 100.0

internal val TAG = ImageDimensions::class.simpleName!!
