/*
 * Builds SQL fragments for used tools, meaning equipment recorded as used on an activity, and
 * counts them. getEquipmentForUsedToolCreationFilter combines a tool filter with two not-exists
 * subqueries, so only equipment that is neither used nor booked for the activity is offered. The
 * join and sort fragments fit queries on the used-tool table. The permission checks gate reading
 * and creating used tools.
 */
package com.galderel.android.entities.util

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.query.QueryBuilder
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOToolAssignment
import com.galderel.android.entities.dto.DTOUsedTool
import com.galderel.android.permission.Permission
import com.galderel.android.repository.RepositoryProvider
import kotlinx.coroutines.withContext

object DTOUsedToolUtils {

    /**
     * Returns SQL filter for querying equipment used for a given service appointment
     *
     * @param activityId - service appointment guid
     * @return sql filter
     */
    @Suppress("IMPLICIT_CAST_TO_ANY")
    @JvmStatic
    fun  getUsedToolsFilter(activityId: String): String {
        val table: String = DBUtilities.getReguarTableName(DTOUsedTool::class.java)

        // The activity id is quoted with doubled single quotes, and soft-deleted rows are
        // excluded. Example: activity a1 gives table.activity = 'a1' and table.isDeleted = 0.
        return "$table.activity = '${activityId.replace("'", "''")}' " +
                "and $table.isDeleted = 0 "
    }

    /**
     * Returns SQL filter excluding equipment already used for a given service appointment
     *
     * @param activityId - service appointment guid
     * @return sql filter
     */
    @JvmStatic
    private fun getUnusedToolEquipmentsFilter(activityId: String): String {
        val usedToolTable: String = DBUtilities.getReguarTableName(DTOUsedTool::class.java)
        val equipmentTable = DBUtilities.getReguarTableName(DTOEquipment::class.java)
        // The subquery is correlated on the outer equipment table, so an equipment row passes only
        // if no non-deleted used-tool row of this activity references it.
        return " not exists (" +
                "select id from $usedToolTable " +
                "where activity = '${activityId.replace("'", "''")}' " +
                "and equipment = $equipmentTable.id " +
                "and isDeleted = 0) "
    }

    @JvmStatic
    private fun getNotReservedToolEquipmentsFilter(activityId: String): String {
        val reservedToolTable: String = DBUtilities.getReguarTableName(DTOToolAssignment::class.java)
        val equipmentTable = DBUtilities.getReguarTableName(DTOEquipment::class.java)

        // Equipment passes only if the tool-assignment table has no row for this activity that
        // books it with status BOOKED. Assignments in other statuses do not exclude it.
        return " not exists(" +
                "select id from $reservedToolTable " +
                "where activity = '${activityId.replace("'", "''")}' " +
                "and bookedEquipment = $equipmentTable.id " +
                "and status = 'BOOKED') "
    }

    /**
     * Returns SQL filter for querying equipment available for used tool creation
     *
     * @param activityId - service appointment guid
     * @return sql filter
     */
    @JvmStatic
    fun getEquipmentForUsedToolCreationFilter(activityId: String): String {
        // The three conditions are joined with and, so equipment must satisfy all of them.
        return " ${getToolEquipmentFilter()} " +
                "and ${getUnusedToolEquipmentsFilter(activityId)} " +
                "and ${getNotReservedToolEquipmentsFilter(activityId)} "
    }

    @JvmStatic
    fun hasReadPermissionsForUsedTools(): Boolean {
        // True when the user's read permission for used tools has the value OWN or ALL.
        return GalderelApplication.getPermissions()
            .hasPermissionsForReadWithValueOWNorALL(Permission.Target.USEDTOOL)
    }

    @JvmStatic
    fun hasCreatePermissionsForUsedTools(): Boolean {
        // The same check as above, for create permission.
        return GalderelApplication.getPermissions()
            .hasPermissionsForCreateWithValueOWNorALL(Permission.Target.USEDTOOL)
    }

    @JvmStatic
    val toolsSortStmt: String
        get() {
            val equipmentTable = DBUtilities.getReguarTableName(DTOEquipment::class.java)
            // The sort key is the equipment serial number, qualified with the table name so it
            // stays unambiguous when equipment is joined with other tables.
            return "$equipmentTable.serialNumber"
        }

    @JvmStatic
    val usedToolsJoinStmt: String
        get() {
            val equipmentTable: String = DBUtilities.getReguarTableName(DTOEquipment::class.java)
            // Unlike getReservedToolsJoinStmt, this fragment has no surrounding spaces, so callers
            // must add a separator before and after it. Each used tool is paired with its
            // equipment row through the equipment column.
            return "inner join $equipmentTable " +
                    "on ${DBUtilities.getReguarTableName(DTOUsedTool::class.java)}.equipment = $equipmentTable.id"

        }

    @Suppress("BlockingMethodInNonBlockingContext")
    @JvmStatic
    suspend fun getUsedToolCount(activityId: String): Int {
        // Counts the ids of the activity's non-deleted used tools on the default dispatcher. A
        // missing SQL repository leaves the cursor null, and it is passed as is to
        // getCountFromCursor.
        return withContext(DispatcherProvider.default) {
            val whereDefinition = getUsedToolsFilter(activityId)
            val table: String = DBUtilities.getReguarTableName(DTOUsedTool::class.java)
            val query = QueryBuilder(table).addSelectCount("id").addWhereDefinition(whereDefinition)
            val cursor = RepositoryProvider.getSqlRepository()?.let { repository ->
                QueryFactory.queryForCursor(repository, query)
            }
            DBUtilities.getCountFromCursor(cursor)
        }
    }

}
