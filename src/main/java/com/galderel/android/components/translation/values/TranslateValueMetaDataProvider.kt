/*
 * Keeps the set of languages that have translation tables and answers the query builders' checks
 * against it. The set is null until updateSupportedLanguageSet runs, and until then every language
 * counts as unsupported.
 */
package com.galderel.android.components.translation.values

import com.galderel.android.components.translation.TranslationComponent
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.util.translations.getSupportedLanguages
import com.galderel.android.entities.util.translations.hasTableTranslatableColumns

object TranslateValueMetaDataProvider {
    @Volatile
    private var supportedLanguageSet: Set<String>? = null

    fun updateSupportedLanguageSet() {
        supportedLanguageSet = getSupportedLanguages()
    }

    fun <T : Persistent> isTranslationSupportedForDto(dtoClass: Class<T>): Boolean {
        // Translation applies only when the current language is supported and the DTO's table has
        // translatable columns.
        return isCurrentLanguageInSupportedSet() && isLocalizationColumnsAvailableForDto(dtoClass)
    }

    fun isLanguageInSupportedSet(languageCode: String): Boolean {
        // The volatile field is read once into a local so that a concurrent refresh cannot change
        // it between the null check and contains.
        val languageSet = supportedLanguageSet
        return languageSet?.contains(languageCode) ?: false
    }

    fun isCurrentLanguageInSupportedSet(): Boolean =
        isLanguageInSupportedSet(TranslationComponent.getDefaultLanguage())

    private fun <T : Persistent> isLocalizationColumnsAvailableForDto(dtoClass: Class<T>): Boolean {
        return hasTableTranslatableColumns(dtoClass)
    }
}
