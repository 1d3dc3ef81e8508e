/*
 * Names the SDK features by integer code, with each real feature holding its own bit. The
 * companion fills a SparseArray from all entries on first load, so getByCode can map a code back
 * to its feature.
 */
package io.gallero.sap

import android.util.SparseArray
import kotlin.jvm.JvmStatic

enum class SdkFeature(val code: Int) {
    NoSdkFeature(Int.MIN_VALUE),
    PayformDetection(1 shl 0),
    EdgeDetection(1 shl 1),
    EdgeDetectionUI(1 shl 2),
    ImageProcessing(1 shl 3),
    OCR(1 shl 4),
    DataIntelligence(1 shl 5),
    PDFCreation(1 shl 6),
    CloudUpload(1 shl 7),
    CreditCardRecognition(1 shl 8),
    Barcode(1 shl 9),
    W2Detection(1 shl 10),
    Check(1 shl 11),
    InvoiceDetection(1 shl 12),
    MRZRecognition(1 shl 13),
    MedicalCertRecognition(1 shl 14),
    MultipleObjectsDetection(1 shl 15),
    TextOrientationDetection(1 shl 16),
    EHICRecognition(1 shl 17),
    IdCardScanning(1 shl 18),
    TextLineRecognition(1 shl 20),
    FeatureLicensePlateScanning(1 shl 21),
    FeatureDriverLicenseRecognition(1 shl 22);

    companion object {
        private val code2Type: SparseArray<SdkFeature> = SparseArray()

        init {
            values().forEach {
                code2Type.put(it.code, it)
            }
        }

        @JvmStatic
        fun getByCode(code: Int): SdkFeature {
            // Only exact entry codes match: 2 gives EdgeDetection, but a combined mask such as 3,
            // or the unassigned 1 shl 19, throws.
            return code2Type[code] ?: throw IllegalStateException("No SdkFeature for code: $code")
        }
    }
}
