/*
 * Bundles a marker bitmap with its anchor point coordinates.
 */
package com.galderel.android.components.map

import android.graphics.Bitmap

data class MarkerOptionsIcon(
    val icon: Bitmap,
    val anchorX: Float,
    val anchorY: Float
)
