/*
 * Holds the original sync object that was cached before an edit and, on rollback, undoes the
 * change in the repository by comparing it with the newly assigned object. The three private
 * checks sort the case by null-ness and realGuid into cleared, set or replaced. If
 * cacheOriginalObject was never called, the cache is null, so any non-null newDto counts as newly
 * set and is deleted.
 */
package com.galderel.android.modules.relatedtoremoval

import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.DTOSyncObjectUtils
import com.galderel.android.repository.RepositoryProvider

class RelatedDtoRemovalComponent<T : DTOSyncObject> {

    private var _cachedDto: T? = null

    val cachedDto get() = _cachedDto

    fun cacheOriginalObject(cachedDto: T?) {
        _cachedDto = cachedDto
    }

    /**
     * Restores the cached original object and removes a newly assigned one.
     * Returns false when nothing had to be rolled back.
     */
    fun rollbackDtoEdition(newDto: T?): Boolean {
        // With cached A: a null newDto saves A back, and B with a different guid is deleted before
        // A is saved back. With no cache, B is deleted. The same guid, or both values null,
        // returns false.
        return when {
            isDtoCleared(newDto) -> {
                _cachedDto?.let { cachedDto ->
                    RepositoryProvider.getSqlRepository()?.newOrUpdateObj(cachedDto)
                }
                true
            }
            isDtoSet(newDto) -> {
                newDto?.run(DTOSyncObjectUtils::deleteOrMarkAsDeleted)
                true
            }
            isDtoReplaced(newDto) -> {
                newDto?.run(DTOSyncObjectUtils::deleteOrMarkAsDeleted)
                _cachedDto?.let { cachedDto ->
                    RepositoryProvider.getSqlRepository()?.newOrUpdateObj(cachedDto)
                }
                true
            }
            else -> false
        }
    }

    private fun isDtoReplaced(newDto: DTOSyncObject?): Boolean {
        // An object with the same realGuid counts as unchanged, even if its other fields differ.
        return newDto != null && _cachedDto != null && newDto.realGuid() != _cachedDto?.realGuid()
    }

    private fun isDtoSet(newDto: DTOSyncObject?): Boolean {
        return newDto != null && _cachedDto == null
    }

    private fun isDtoCleared(newDto: DTOSyncObject?): Boolean {
        return newDto == null && _cachedDto != null
    }
}
