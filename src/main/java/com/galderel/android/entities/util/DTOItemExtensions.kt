/*
 * Builds display text for a DTOItem: its name translated into the repository's language,
 * optionally prefixed by the item code in brackets.
 */
package com.galderel.android.entities.util

import com.galderel.android.components.translation.Language
import com.galderel.android.components.translation.TranslationComponent
import com.galderel.android.components.translation.TranslationRepository
import com.galderel.android.entities.dto.DTOItem

fun DTOItem.fetchTranslatedDescription(
    translationComponent: TranslationRepository = TranslationComponent.getDefault()
): String {
    val transDesc = Language.trans(this.nameTranslations, this.name, translationComponent.language)
    // A null or blank translation becomes one space, so callers never receive empty text.
    return if (transDesc.isNullOrBlank()) {
        " "
    } else {
        transDesc
    }
}

fun DTOItem.getItemPickerSmartformDescription(): String {
    // For code A1 and translated name Bolt, this gives "[A1] Bolt".
    return if (this.code.isNullOrEmpty()) {
        fetchTranslatedDescription()
    } else {
        "[" + this.code + "] " + fetchTranslatedDescription()
    }
}
