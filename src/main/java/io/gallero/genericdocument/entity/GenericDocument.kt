package io.gallero.genericdocument.entity

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Generic document represents document according to specified document definition.
 *
 * Document may contain fields and children documents.
 */
@Parcelize
data class GenericDocument(
    val type: Type,
    val fields: List<Field>,
    val children: List<GenericDocument>,
    val confidence: Float,
    val confidenceWeight: Float,
    val quad: List<PointF>?,
    val quadInRoot: List<PointF>?,
    // Not written to the parcel; a restored document has no crop.
    @IgnoredOnParcel
    val crop: Bitmap? = null,
) : Parcelable {

    /**
     * The document type, identified by its name, full name and normalized name.
     * List documents additionally carry a listIndex.
     */
    @Parcelize
    data class Type(
        val name: String,
        val fullName: String,
        val normalizedName: String,
        val listIndex: Int? = null,
    ) : Parcelable

    /**
     * Returns first found child document by document definition type name.
     *
     * @param name document type name
     */
    fun childByDocumentType(name: String): GenericDocument? = children.firstOrNull { it.type.name == name }

    /**
     * Returns list of found children documents by document definition type name.
     *
     * @param name document type name
     */
    fun childrenByDocumentType(name: String): List<GenericDocument> = children.filter { it.type.name == name }

    /**
     * Returns field or null according to name, falling back to the common field type name.
     * @param name type name
     */
    fun fieldByTypeName(name: String): Field? = fields.firstOrNull { it.type.name == name }
        ?: fields.firstOrNull { it.type.commonType?.name == name }


    /**
     * Returns fields or empty list.
     *
     * @param name type name
     * @return list fields by type name
     */
    fun fieldsByTypeName(name: String): List<Field> = fields.filter { it.type.name == name }

}
