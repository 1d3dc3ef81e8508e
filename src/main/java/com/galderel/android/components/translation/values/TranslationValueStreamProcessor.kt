/*
 * Stores translated values read from the sync stream, one translation table per language. setup
 * must run before any object is processed, because it loads the lateinit set of existing
 * languages. When a value arrives for a language outside that set, the table is created first and
 * the set is reloaded. onFinishRead then removes unused tables and refreshes
 * TranslateValueMetaDataProvider, so query builders see the new languages.
 */
package com.galderel.android.components.translation.values

import com.galderel.android.GalderelException
import com.galderel.android.components.translation.values.sync.readTranslationValueFromStream
import com.galderel.android.entities.dto.DTOValueTranslation
import com.galderel.android.entities.util.translations.cleanUnusedTables
import com.galderel.android.entities.util.translations.createTranslationTable
import com.galderel.android.entities.util.translations.getSupportedLanguages
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.sync.bff.context.BffSyncContext
import com.galderel.android.sync.persistent.PersistentStreamProcessor
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

class TranslationValueStreamProcessor : PersistentStreamProcessor<DTOValueTranslation>() {

    /**
     * Holds the languages that already have a table. Reading it before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentLanguages: Set<String>

    @Throws(
        GalderelException::class,
        IOException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        InvocationTargetException::class
    )
    override fun processPersistObject(reader: SyncStreamReader, constructor: Constructor<DTOValueTranslation>, updateLatestTimeStamp: (Long) -> Unit) {
        val repository = RepositoryProvider.getSqlRepository()
        if (repository != null) {
            val myLocalizationDTOMap = readTranslationValueFromStream(reader, constructor)
            myLocalizationDTOMap?.forEach {
                val language = it.key
                val myLocalizationDTO = it.value
                // Reloading the set after creating a table means later entries for the same
                // language do not create it again.
                if (language !in currentLanguages) {
                    createTranslationTable(language)
                    setupCurrentLanguage()
                }

                // The language argument sends the DTO to that language's table. The timestamp
                // advances only when the write reports success.
                if (repository.newOrUpdateObjs(
                            listOf(myLocalizationDTO),
                            useDbTransaction,
                            true,
                            language)) {
                    updateLatestTimeStamp.invoke(myLocalizationDTO.lastChangedDateTime)
                }
            }
        }
    }

    override fun setup(context: BffSyncContext) {
        // Runs before super.setup so the language set is ready before the base class begins
        // processing.
        setupCurrentLanguage()
        super.setup(context)
    }

    private fun setupCurrentLanguage() {
        currentLanguages = getSupportedLanguages()
    }

    override fun onFinishRead() {
        // Cleanup runs before the provider refresh, so the refreshed set reflects the tables that
        // remain.
        cleanUnusedTables()
        TranslateValueMetaDataProvider.updateSupportedLanguageSet()
    }
}
