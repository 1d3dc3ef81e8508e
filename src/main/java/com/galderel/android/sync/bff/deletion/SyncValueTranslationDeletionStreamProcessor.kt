/*
 * Replaces the per-guid deletion with deleteFromTranslationTables, passing all ids at once. super
 * is not called, and nothing is deleted when no SQL repository is available.
 */
package com.galderel.android.sync.bff.deletion

import com.galderel.android.entities.dto.DTOValueTranslation
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.entities.util.translations.deleteFromTranslationTables

class SyncValueTranslationDeletionStreamProcessor : SyncDeletionStreamProcessor<DTOValueTranslation>() {

    override fun deleteObjects(persistentClass: Class<DTOValueTranslation>, ids: List<String>) {
        RepositoryProvider.getSqlRepository()?.let { repository ->
            deleteFromTranslationTables(repository, ids)
        }
    }
}
