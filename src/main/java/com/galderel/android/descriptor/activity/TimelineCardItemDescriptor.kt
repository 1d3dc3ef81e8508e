package com.galderel.android.descriptor.activity

import com.galderel.extensions.empty

/**
 * This object is used to wrap data which should be visible for timeline list items.
 * @param imageResource Drawable icon resource for left part of timeline item.
 * @param itemId The timeline item view id.
 * @param labelText Describes the title of item.
 * @param detailText Describes information of item.
 * @param detailSubText Describes the subtitle of information.
 */
data class TimelineCardItemDescriptor
/**
 * JvmOverloads lets Java callers omit detailSubText, which then defaults to an empty string rather
 * than null.
 */
@JvmOverloads constructor(
    val imageResource: Int,
    val itemId: Int,
    val labelText: String?,
    val detailText: String?,
    val detailSubText: String? = String.empty()
)
