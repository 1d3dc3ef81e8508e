package io.gallero.barcodescanner.entity

import io.gallero.genericdocument.entity.Field
import io.gallero.genericdocument.entity.TextFieldWrapper

internal object TextFieldWrapperFactory {
    // The source field must be present; the wrapper itself is built from the given field.
    @JvmStatic
    fun wrap(sourceField: Field?, field: Field?): TextFieldWrapper {
        // Throws NullPointerException when sourceField is null; only the presence check uses it,
        // not its value.
        sourceField!!
        return TextFieldWrapper(field!!)
    }
}
