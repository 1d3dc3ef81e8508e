package com.galderel.android.components.deeplink

import com.galderel.extensions.StringExtensions

/**
 * Value object containing required data for smartform creation requests.
 *
 * @property objectType the type of the object to which the smartform will be attached
 * @property objectId the id of the object to which the smartform will be attached
 * @property templateId the id of the smartform template to be attached to the object
 */
internal data class SmartformCreationData(
    val objectType: String?,
    val objectId: String?,
    val templateId: String?
) {
    /** @return true when all values are not null nor empty string. */
    fun isComplete(): Boolean {
        // Any null or empty value makes the data incomplete, so a caller should check this before
        // creating a smartform rather than passing nulls on.
        return StringExtensions.areNotNullNorEmptyStrings(objectType, objectId, templateId)
    }
}
