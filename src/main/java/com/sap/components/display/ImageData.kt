package com.sap.components.display

import android.graphics.BitmapFactory
import android.net.Uri

/**
 * Image data used as model for Glide loader
 */
data class ImageData(
    val uri: Uri?,
    val bitmapOptions: BitmapFactory.Options?,
    val mimeType: String?
)
