package com.galderel.android.sync.singledto

import androidx.annotation.WorkerThread
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.repository.RepositoryProvider

/**
 * Object, that handles the synchronization of the assigned users (owners of the documents).
 */
object PersonDtoSynchronizer {

    private fun getDtoPersonsToUpdate(): List<DTOPerson>? {
        // Only the columns needed to send a person are loaded, and only for rows where
        // isSynchronized is 0. Every other field keeps its default value.
        val query = QueryFactory.getDtoQueryBuilder(DTOPerson::class.java)
            .addSelect("id", "personStatus", "longitude", "latitude", "lastChanged")
            .addWhereEqualClause("isSynchronized", "0")
        // Returns null when there is no SQL repository or no cursor. A query with no matching rows
        // returns an empty list.
        return RepositoryProvider.getSqlRepository()?.let {
            val cursor = QueryFactory.queryForCursor(it, query)
            return cursor?.use { c ->
                val list = mutableListOf<DTOPerson>()
                while (c.moveToNext()) {
                    val person = DTOPerson()
                    DBUtilities.setValuesOfObj(person, c)
                    list.add(person)
                }
                return list
            }
        }
    }

    /**
     * Starts sending Person DTOs, that are marked as unsynchronized (i.e. they were edited locally,
     * but not yet sent to the cloud).
     */
    @WorkerThread
    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun syncPersonsIfNeeded() {
        // Each person is sent one at a time, and in order. Whether a send failure stops the rest
        // depends on sendObjectToServer.
        getDtoPersonsToUpdate()?.forEach { person -> SyncSingleDtoService.sendObjectToServer(person) }
    }
}
