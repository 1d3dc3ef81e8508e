package com.galderel.android.modules.reservedMaterial.model

import android.content.Intent

/**
 * Pass on the reserved material intent for batch selection
 */
data class ShowBatchQuantityListEvent(
    val intent: Intent,
    val reservedMaterialId: String
)
