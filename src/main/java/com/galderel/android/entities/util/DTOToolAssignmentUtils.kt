/*
 * SQL fragments and a count query for the tool assignments of an activity. A join links each
 * assignment to the equipment row it points at, and a suspend function counts the activity's
 * reserved tools off the calling thread.
 */
package com.galderel.android.entities.util

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.DtoObjectType
import com.galderel.android.database.query.QueryBuilder
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOToolAssignment
import com.galderel.android.repository.RepositoryProvider
import kotlinx.coroutines.withContext

fun getReservedToolsJoinStmt(): String {
    val equipmentTableName: String = DBUtilities.getReguarTableName(DTOEquipment::class.java)
    val toolAssignmentTableName = DBUtilities.getReguarTableName(DTOToolAssignment::class.java)
    val equipmentObjectType = DtoObjectType.EQUIPMENT

    // Only assignments whose objectType is the equipment type are matched. The leading and
    // trailing spaces let the fragment be concatenated directly into a larger statement.
    return " inner join $equipmentTableName " +
            "on $toolAssignmentTableName.objectType = '$equipmentObjectType' " +
            "and $toolAssignmentTableName.objectId = $equipmentTableName.id "
}

@Suppress("BlockingMethodInNonBlockingContext")
suspend fun getToolAssignmentCount(activityId: String): Int =
    withContext(DispatcherProvider.default) {
        val whereDefinition: String = DTOActivityUtils.getReservedToolsFilter(activityId)
        val table: String = DBUtilities.getReguarTableName(DTOToolAssignment::class.java)
        val query = QueryBuilder(table).addSelectCount("id").addWhereDefinition(whereDefinition)
        val cursor = RepositoryProvider.getSqlRepository()?.let { repository ->
            QueryFactory.queryForCursor(repository, query)
        }
        DBUtilities.getCountFromCursor(cursor)
    }
