package com.galderel.android.entities.data

import com.galderel.android.utilities.AndroidUtils
import java.io.Serializable

data class ExternalAppEntity(
    private val name: String,
    private val title: String? = null,
    val configuration: String? = null,
    private val titleTranslations: Map<String, String>? = null,
    val order: Int = 0
) :
    Serializable {
    /**
     * Get the title of the external app
     * @return The title of the external app, or, if it is not set, the technical name of the external app.
     */
    val localizedTitle: String?
        get() {
            // Only the language part of the locale is matched, so a translation key like "de"
            // serves every German region.
            val currentLanguage = AndroidUtils.getCurrentLocale().language
            val translation: String? = titleTranslations?.get(currentLanguage)
            // A blank translation counts as missing and falls through to the title, then to the
            // name.
            return if (!translation.isNullOrBlank()) {
                translation
            } else if (!title.isNullOrBlank()) {
                title
            } else name
        }
}
