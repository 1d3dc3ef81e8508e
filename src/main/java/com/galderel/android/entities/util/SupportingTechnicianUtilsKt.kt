/*
 * Counts the activities a person supports, on a worker thread, and turns that count into a
 * translated label.
 */
package com.galderel.android.entities.util

import androidx.annotation.WorkerThread
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBAssociationUtils
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.query.QueryBuilder
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.repository.RepositoryProvider
import com.sap.fsm.R

@WorkerThread
private fun DTOPerson.getSupportingActivitiesCount(): Int {
    // Without an SQL repository the count falls back to 0; otherwise the inner return exits the
    // function directly with the cursor count.
    return RepositoryProvider.getSqlRepository()?.let { repository ->
        val associationTableName = DBAssociationUtils.getAssociationTableName(
            DTOActivity::class.java,
            DTOActivity::supportingPersons.name
        )
        // Counts rows of the activity supporting-persons association table whose pk2 equals this
        // person's real GUID.
        val sqlQuery = QueryBuilder(associationTableName)
            .addSelectCount(null)
            .addWhereEqualClause("pk2", realGuid())
        return DBUtilities.getCountFromCursor(QueryFactory.queryForCursor(repository, sqlQuery))
    } ?: 0
}

@WorkerThread
fun DTOPerson.getSupportingActivitiesCountLabel(): String {
    val count = getSupportingActivitiesCount()
    // A count of exactly 1 uses the singular string; any other count, including 0, uses the plural
    // string with the number inserted, so 3 fills it with "3". A null translation yields an empty
    // string.
    return (if (count == 1) Language.trans(R.string.supporting_technicians_count_label_for_one)
    else Language.trans(R.string.supporting_technicians_count_label_for_multiple, count.toString())) ?: ""
}
