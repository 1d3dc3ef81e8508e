package com.galderel.android.sync.obsolete

import com.galderel.android.entities.dto.DTOSyncObject

import net.sqlcipher.Cursor

/**
 * This interface provides a Sync implementation agnostic definition of reading methods required to
 * fulfill [ObsoleteItemsWorker] requirements:
 *
 *  - Decide if a given DTO item should be accepted as obsolete item.
 *  - Provide sql query and arguments to read associated DTOs for a given DTO decided as obsolete in
 *  the first step.
 *  - Read the given DTO from cursor and join the read values with the associated items read at
 *  [getQuery] and [getArguments].
 */
interface ObsoleteItemReadHelper {

    /**
     * Checks if the given [dto] date is older than the [maxDateTime].
     *
     * @param dto The business information entity that is being analysed.
     * @param maxDateTime The date a DTO must be older than in order to be eligible to be deleted.
     *
     * @return `true` if the given [dto] is an obsolete object and can be deleted.
     */
    fun <T : DTOSyncObject> checkCondition(dto: T, maxDateTime: Long): Boolean

    /**
     * Get sql query associated with the given `childDto` class.
     *
     * @param childDto The business information entity.
     *
     * @return sql query associated with the given [childDto] or empty string if there's no query
     * known for the given class.
     */
    fun <T : DTOSyncObject> getQuery(childDto: Class<T>): String

    /**
     * Provides all the right arguments associated with [getQuery] method.
     *
     * @param parentDto The business information entity that will be deleted or not according to the rules
     * under [checkCondition] method.
     *
     * @return a list of parameters that can be placed into [getQuery] method.
     */
    fun <T : DTOSyncObject> getArguments(parentDto: T): Array<String>

    /**
     * Read the given [dto] from passed [cursor].
     *
     * @param dto The business information entity that will be deleted or not according to the rules
     * under [checkCondition] method.
     * @param cursor The query cursor previously prepared with [getQuery] and [getArguments].
     */
    fun <T : DTOSyncObject> readFromCursor(dto: T, cursor: Cursor): T
}
