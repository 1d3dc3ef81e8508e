package io.gallero.genericdocument.entity

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Field is a main building block of a [GenericDocument] structure.
 *
 * Represents some type of information (fullName, addressHome, etc.) that is usually found on an identity document,
 * coordinate, bounds and value.
 */
@Parcelize
data class Field(
    /**
     * Field type
     */
    val type: Type,

    /**
     * OCR result inside the frame. Provided only for the document fields and only if options
     * `returnOCRResult` and `returnOCRFullResult` are on.
     */
    val value: OcrResult?,

    /**
     * Image of the field provided if `cropImages = true`. Can be null otherwise.
     * All images are available only in corresponding fields.
     */
    val image: Bitmap?,

    /**
     * Field frame in root document coordinates.
     * The list contains four [PointF]s representing four points of the field frame in the original document's coordinate system.
     * The points define the four edges/corners of the frame polygon aligned with the sides of the document.
     * You can use them to locate the field in the found document from the original image or video stream.
     */
    val polygonInRoot: List<PointF>,

    /**
     * Field validation result passed from the Data Extractor module. Null if validation disabled for this document
     */
    val validationStatus: ValidationStatus?
) : Parcelable {

    /**
     * Class that contains all types of fields that can appear on any document
     */
    @Parcelize
    data class Type(

        /**
         * Normalized type name
         */
        val name: String,

        /**
         * Normalized field type name with parent name included
         */
        val fullName: String,

        /**
         * Normalized field type name
         */
        val normalizedName: String,

        /**
         * If type is matched with a specific field e.g fullName, frontMRZ
         */
        val commonType: CommonFieldType?,

        /**
         * If the field is list element, then `listIndex`
         * defines its order in list starting from zero;
         * otherwise `listIndex = null`.
         */
        val listIndex: Int?
    ) : Parcelable
}
