package io.gallero.sdk.barcode.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Entity for the barcode format data.
 *
 * @param title Title of the barcode format data (for example, EMAIL)
 * @param subtitle Value of the barcode format data (for example, operator@example.com)
 */
@Parcelize
data class BarcodeFormattedData(
    val title: String,
    val subtitle: String
) : Parcelable
