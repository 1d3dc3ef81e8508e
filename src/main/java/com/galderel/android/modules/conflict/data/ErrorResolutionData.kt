package com.galderel.android.modules.conflict.data

/**
 * The parameters that contain the resolution.
 *
 * @property [title] text that is to be displayed as title for possible resolutions.
 *
 * @property [shortDescription] text that is to be displayed as short description for possible resolutions.
 */
data class ErrorResolutionData(val title: String?, val shortDescription: String?)
