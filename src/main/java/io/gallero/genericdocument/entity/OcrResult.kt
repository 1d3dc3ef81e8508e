package io.gallero.genericdocument.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * OCR recognized string together with recognition confidence estimation.
 *
 * @property text OCR recognized string.
 * @property confidence float which determines confidence for
 *                 recognized text.
 */
@Parcelize
data class OcrResult(val text: String, val confidence: Float) : Parcelable
