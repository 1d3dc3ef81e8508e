/*
 * Gives a display name for a possibly null enumeration. Null gives an empty string. Otherwise a
 * non-empty localized name is used first. Next comes a non-empty translation looked up from
 * nameTranslations, then the original name. If none of these is present, the result is empty.
 */
@file:JvmName("EnumerationExtensions")

package com.galderel.android.entities.util

import com.galderel.android.components.translation.TranslationComponent
import com.galderel.android.entities.dto.DTOEnumeration
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullOrEmpty

fun DTOEnumeration?.getTranslatedName(): String {
    return when {
        this == null -> String.empty()

        name?.localized.isNotNullOrEmpty() -> {
            name?.localized.orEmpty()
        }

        else -> {
            val translation = TranslationComponent.getTranslation(nameTranslations)
            if (translation.isNotNullOrEmpty()) translation.orEmpty() else name?.original.orEmpty()
        }
    }
}
