package com.galderel.android.modules.reservedMaterial.model

import android.content.Intent

/**
 * Pass on the reserved material intent for serial number selection
 */
data class ShowSerialNumberListEvent(
    val intent: Intent,
    val reservedMaterialId: String
)
