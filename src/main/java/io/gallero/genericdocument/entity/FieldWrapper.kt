/*
 * Copies a Field's type and image into read-only properties.
 */
package io.gallero.genericdocument.entity

import android.graphics.Bitmap

open class FieldWrapper internal constructor(field: Field) {
    val type: Field.Type = field.type
    val image: Bitmap? = field.image
}
