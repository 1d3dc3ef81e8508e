/*
 * Top-level helpers for team data that build raw SQL against table names from
 * DBUtilities.getReguarTableName, run it through the repository from RepositoryProvider, and turn
 * the cursors into picker items, persons or counts. The internal functions return WHERE, JOIN and
 * ORDER BY fragments that other list queries splice in, so each fragment assumes its referenced
 * tables are present in the outer query. Writes go through addTeamMembers, which wraps repeated
 * addTeamMember calls in one SQL transaction. The permission getters combine team UI visibility
 * with create, update or read rights on both teams and team time frames.
 */
@file:JvmName("DTOTeamUtils")

package com.galderel.android.entities.util

import androidx.annotation.WorkerThread

import com.galderel.android.components.GalderelApplication
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.IDHelper
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOProject
import com.galderel.android.entities.dto.DTOProjectMemberTimeFrame
import com.galderel.android.entities.dto.DTOProjectShift
import com.galderel.android.entities.dto.DTOShift
import com.galderel.android.entities.dto.DTOTeam
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTeamTimeFrame
import com.galderel.android.permission.Permission
import com.galderel.android.repository.RepositoryProvider
import com.galderel.extensions.isNotNullAndTrue
import com.galderel.android.modules.filter.FilterUtils

/**
 * Reads the id and subject of every project row into picker items, handing selectedValue to each
 * item unchanged; with no repository the cursor is null and an empty list is returned.
 */
@WorkerThread
fun getProjectList(selectedValue: Any?): MutableList<TextArrayPickerItem> {
    val result = mutableListOf<TextArrayPickerItem>()
    val projectTableName = DBUtilities.getReguarTableName(DTOProject::class.java)

    val query = "select id, subject from $projectTableName"
    val cursor = RepositoryProvider.getRepository()?.queryObjs(query)
    cursor?.use {
        while (it.moveToNext()) {
            val quid = it.getString(0)
            val name = it.getString(1)
            result.add(TextArrayPickerItem(name, quid, selectedValue))
        }
    }
    return result
}

@WorkerThread
fun getShiftList(selectedValue: Any?, projectId: String?): MutableList<TextArrayPickerItem> {
    val result = mutableListOf<TextArrayPickerItem>()
    val shiftTableName = DBUtilities.getReguarTableName(DTOShift::class.java)
    val projectShiftTableName = DBUtilities.getReguarTableName(DTOProjectShift::class.java)

    // The left join leaves this column null for shifts with no project link, so the WHERE clause
    // keeps unlinked shifts plus, when projectId is given, shifts linked to that project.
    val projectSelector = projectShiftTableName + ".project"
    var projectFilter: String? = null
    if (projectId != null) {
        // The trailing "or" lets the null check follow, e.g. projectId "P1" gives "where
        // <ps>.project = 'P1' or <ps>.project is null"; without a projectId only unlinked shifts
        // are returned.
        projectFilter = "$projectSelector = '$projectId' or"
    }

    val query = "select $shiftTableName.id, $shiftTableName.name from $shiftTableName left join " +
            "$projectShiftTableName on $shiftTableName.id = $projectShiftTableName.shift where ${projectFilter.orEmpty()} $projectSelector is null"
    val cursor = RepositoryProvider.getRepository()?.queryObjs(query)
    cursor?.use {
        while (it.moveToNext()) {
            val quid = it.getString(0)
            val name = it.getString(1)
            result.add(TextArrayPickerItem(name, quid, selectedValue))
        }
    }
    return result
}

@WorkerThread
fun getTeamItemList(selectedValue: String?): MutableList<TextArrayPickerItem> {
    val result = mutableListOf<TextArrayPickerItem>()
    val teamTableName = DBUtilities.getReguarTableName(DTOTeam::class.java)

    // Only active teams are listed; inactive is compared as the string '0'.
    val query = "select id, name from $teamTableName where inactive = '0'"
    val cursor = RepositoryProvider.getRepository()?.queryObjs(query)
    cursor?.use {
        while (it.moveToNext()) {
            val quid = it.getString(0)
            val name = it.getString(1)
            result.add(TextArrayPickerItem(name, quid, selectedValue))
        }
    }
    return result
}

/**
 * The project id comes from the objectId of the team's fetched object; the result is null when
 * there is no such object, no repository or no matching project, and only the first row is read.
 */
@WorkerThread
fun getProjectSubject(team: DTOTeam): String? {
    val projectTableName = DBUtilities.getReguarTableName(DTOProject::class.java)
    var subject: String? = null
    team.fetchObject()?.objectId?.let { projectId ->
        val query = "select subject from $projectTableName where id = '$projectId'"
        subject = RepositoryProvider.getRepository()?.queryObjs(query)?.use { cursor ->
            if (cursor.moveToNext()) {
                return@use cursor.getString(0)
            }
            return@use null
        }
    }
    return subject
}

@WorkerThread
fun getTeamLeader(teamId: String?): DTOPerson? {
    // A null or empty id returns null without querying.
    if (teamId.isNullOrEmpty())
        return null
    // The leader flag is combined with getFilterForTeamPersons, so only a leader whose time frame
    // is running now and not deleted is found; if several match, the first row wins.
    val query =
        "select person from ${DBUtilities.getReguarTableName(DTOTeamTimeFrame::class.java)} where leader = true and ${getFilterForTeamPersons(teamId)}"
    val cursor = RepositoryProvider.getRepository()?.queryObjs(query)
    var teamLeaderQuid: String? = null
    cursor?.use {
        if (it.moveToNext()) {
            teamLeaderQuid = it.getString(0)
        }
    }
    return teamLeaderQuid?.let { DTOPerson(it) }
}

@WorkerThread
fun getNumberOfTeams(personId: String, alreadyInTeamId: String?): Int {
    val teamTimeFrameTableName = DBUtilities.getReguarTableName(DTOTeamTimeFrame::class.java)
    val teamTableName = DBUtilities.getReguarTableName(DTOTeam::class.java)
    val teamColumnName = "$teamTimeFrameTableName.team"
    val exceptTeamFilter = if (alreadyInTeamId != null) " and $teamColumnName != '$alreadyInTeamId'" else null
    // Grouping by team collapses several frames in one team into one row, so the cursor count
    // equals the team count, e.g. two frames in T1 and one in T2, excluding T2, gives 1; no
    // repository gives 0.
    val query =
        "select $teamColumnName from $teamTimeFrameTableName join $teamTableName on $teamColumnName = " +
                "$teamTableName.id where $teamTimeFrameTableName.person = '$personId'${exceptTeamFilter.orEmpty()} and $teamTimeFrameTableName.isDeleted != 1 and " +
                "$teamTableName.inactive = '0' group by $teamColumnName"
    val cursor = RepositoryProvider.getRepository()?.queryObjs(query)
    return cursor?.use { it.count } ?: 0
}

/**
 * Matches time frames of the team that are open at call time; the comparisons are strict, so a
 * frame starting or ending exactly now is excluded. team, startDate and endDate are unqualified,
 * so they must be unambiguous in the outer query.
 */
internal fun getFilterForTeamPersons(teamId: String): String {
    val currentTime = System.currentTimeMillis()
    return "team = '$teamId' and startDate < $currentTime and endDate > $currentTime and ${
        DBUtilities.getReguarTableName(
            DTOTeamTimeFrame::class.java
        )
    }.isDeleted != 1"
}

/**
 * AND-joins the optional project and excluded-person conditions with personFilter, which is always
 * appended, so the result is never empty. The project condition names the project-member
 * time-frame table, so callers passing projectId need getTeamMemberJoin with the same id.
 */
internal fun getTeamMemberFilter(projectId: String?, excludePerson: String?): String {
    val columns = mutableListOf<String>()
    val projectSelector =
        "${DBUtilities.getReguarTableName(DTOProjectMemberTimeFrame::class.java)}.project"
    val personSelector = "${DBUtilities.getReguarTableName(DTOPerson::class.java)}.id"
    projectId?.let { columns.add("$projectSelector='$projectId'") }
    excludePerson?.let { columns.add("$personSelector!='$excludePerson'") }
    columns.add(personFilter)
    return columns.joinToString(" AND ")
}

/**
 * A getter, so the string is rebuilt on each access: active, plannable ERP-user persons, with the
 * deleted-row exclusion added by FilterUtils using the person table prefix.
 */
private val personFilter: String get() {
    val selector = "${DBUtilities.getReguarTableName(DTOPerson::class.java)}."
    var result = "${selector}inactive = 0 and ${selector}plannableResource = 1 and ${selector}type = '${DTOPerson.DTOPersonType.ERPUSER.name}'"
    result = FilterUtils.addExcludeDeletedDtosFilter(result, false, selector)
    return result
}

/**
 * Like getTeamMemberFilter, but with teamId it drops persons who have any non-deleted time frame
 * in that team, whatever its dates, so current, past and future members are not offered again.
 */
internal fun getProjectTimeFrameFilterForAdding(projectId: String?, teamId: String?): String {
    val columns = mutableListOf<String>()
    val projectSelector =
        "${DBUtilities.getReguarTableName(DTOProjectMemberTimeFrame::class.java)}.project"
    val teamTimeFrameTableName = DBUtilities.getReguarTableName(DTOTeamTimeFrame::class.java)
    val personColumnName = "${DBUtilities.getReguarTableName(DTOPerson::class.java)}.id"
    projectId?.let { columns.add("$projectSelector='$projectId'") }
    teamId?.let {
        val subquery = "select person from $teamTimeFrameTableName where team = '$teamId' and isDeleted == 0"
        columns.add("$personColumnName not in ($subquery)")
    }
    columns.add(personFilter)
    return columns.joinToString(" AND ")
}

/**
 * Returns null when projectId is null, matching the omitted project condition in the filters
 * above.
 */
internal fun getTeamMemberJoin(projectId: String?): String? {
    val personTableName = DBUtilities.getReguarTableName(DTOPerson::class.java)
    val projectTimeFrameTableName =
        DBUtilities.getReguarTableName(DTOProjectMemberTimeFrame::class.java)
    return projectId?.let {
        "join $projectTimeFrameTableName on $projectTimeFrameTableName.person = $personTableName.id"
    }
}

/**
 * The left join keeps teams with no matching project, whose project columns are then null;
 * getTeamSortExpression sorts on this joined table.
 */
internal fun getTeamJoin(): String {
    val teamTableName = DBUtilities.getReguarTableName(DTOTeam::class.java)
    val projectTableName = DBUtilities.getReguarTableName(DTOProject::class.java)
    return "left join $projectTableName on $teamTableName.objectId = $projectTableName.id"
}

internal fun getTeamFilter(): String {
    val selector = "${DBUtilities.getReguarTableName(DTOTeam::class.java)}."
    var result = "${selector}inactive = '0'"
    result = FilterUtils.addExcludeDeletedDtosFilter(result, false, selector)
    return result
}

/**
 * Besides being active and not deleted, a team must have at least one time frame flagged leader;
 * unlike getTeamLeader, this subquery checks neither dates nor deletion.
 */
internal fun getTeamWithLeaderFilter(): String {
    val selector = "${DBUtilities.getReguarTableName(DTOTeam::class.java)}."
    val teamTimeFrameTableName = DBUtilities.getReguarTableName(DTOTeamTimeFrame::class.java)
    val result =
        "${selector}inactive = '0' AND " +
                "${selector}id IN (SELECT team FROM $teamTimeFrameTableName WHERE leader == true)"

    return FilterUtils.addExcludeDeletedDtosFilter(result, false, selector)
}

/**
 * sortType is appended as given, e.g. "asc" or "desc".
 */
internal fun getTeamSortExpression(sortType: String): String =
    "${DBUtilities.getReguarTableName(DTOProject::class.java)}.subject $sortType"

/**
 * An inner join, so time frames whose person row is missing drop out.
 */
internal fun getTeamTimeFrameJoin(): String {
    val personTableName = DBUtilities.getReguarTableName(DTOPerson::class.java)
    val teamTimeFrameTableName = DBUtilities.getReguarTableName(DTOTeamTimeFrame::class.java)
    return "join $personTableName on $teamTimeFrameTableName.person = $personTableName.id"
}

internal fun getPersonsSortExpression(isLeader: Boolean = false): String {
    val teamTimeFrameTableName = DBUtilities.getReguarTableName(DTOTeamTimeFrame::class.java)
    val personTableName = DBUtilities.getReguarTableName(DTOPerson::class.java)
    // With isLeader the result starts with "<ttf>.leader desc," so leaders sort ahead of other
    // members before the person ordering applies.
    val leaderColumn = if (isLeader) {
        "$teamTimeFrameTableName.leader desc,"
    } else {
        ""
    }
    return "${leaderColumn}${DTOPersonUtils.fetchSortStmt(personTableName)}"
}

@WorkerThread
fun deleteTeamMembers(ids: List<Any>) {
    // Only DTOSyncObject elements are passed on; any other element is skipped.
    DTOSyncObjectUtils.deleteObjectsFromTableOrMarkItAsDeleted(ids.filterIsInstance<DTOSyncObject>())
}

@WorkerThread
fun addTeamMembers(teamId: String, ids: List<Any>) {
    val team = DTOTeam(teamId)
    var status = false
    // status is true only if a transaction was actually begun, and only then is it rolled back or
    // committed; with no SQL repository nothing is written.
    try {
        val sqlRepository = RepositoryProvider.getSqlRepository()
        if (sqlRepository != null) {
            status = sqlRepository.beginTransaction()
            ids.forEach { item ->
                (item as DTOPerson).id?.let {
                    addTeamMember(team, it, false)
                }
            }
        }
    } catch (e: Throwable) {
        // roll back the started transaction before rethrowing
        if (status) {
            RepositoryProvider.getSqlRepository()?.endTransaction(false)
        }
        throw e
    }
    if (status) {
        // Commits only after every member was added without an exception.
        RepositoryProvider.getSqlRepository()?.endTransaction(true)
    }
}

@WorkerThread
fun addTeamMember(
    team: DTOTeam,
    personQuid: String,
    isLeader: Boolean
) {
    // Membership copies the team's validity period and zones, so it spans the team's whole range;
    // a fresh id is generated each call, so adding the same person twice creates two frames.
    val teamTimeFrame = DTOTeamTimeFrame()
    teamTimeFrame.apply {
        id = IDHelper.generateNew()
        person = personQuid
        this.team = team.id
        startDate = team.validFromDateTime
        startDateZone = team.validFromDateTimeZone
        endDate = team.validToDateTime
        endDateZone = team.validToDateTimeZone
        isComplete = true
        leader = isLeader
    }
    RepositoryProvider.getSqlRepository()?.newOrUpdateObj(teamTimeFrame, false)
}

private fun getHasUIPermissionForTeam(): Boolean =
    GalderelApplication.getPermissions()
        .hasEntityUIPermission(Permission.Target.TEAM, Permission.UIPermissionValue.UIPermissionValueVisible)

/**
 * All three checks must hold: UI visibility plus create rights on both teams and team time frames.
 */
fun getCanCreateTeam(): Boolean {
    return (getHasUIPermissionForTeam()
            && GalderelApplication.getPermissions()
        .hasPermissionsForCreateWithValueOWNorALL(Permission.Target.TEAM)
            && GalderelApplication.getPermissions()
        .hasPermissionsForCreateWithValueOWNorALL(Permission.Target.TEAMTIMEFRAME))
}

fun getCanUpdateTeam(): Boolean {
    return (getHasUIPermissionForTeam()
            && GalderelApplication.getPermissions()
        .hasPermissionsForUpdateWithValueOWNorALL(Permission.Target.TEAM)
            && GalderelApplication.getPermissions()
        .hasPermissionsForUpdateWithValueOWNorALL(Permission.Target.TEAMTIMEFRAME))
}

fun getCanViewTeamInTeamList(): Boolean =
    getHasUIPermissionForTeam()
            && GalderelApplication.getPermissions()
        .hasPermissionsForReadWithValueOWNorALL(Permission.Target.TEAM)
            && GalderelApplication.getPermissions()
        .hasPermissionsForReadWithValueOWNorALL(Permission.Target.TEAMTIMEFRAME)

/**
 * Team planning is allowed only when crew planning is off and the company setting is true; missing
 * settings or a null flag give false.
 */
fun isAllowPlanningWithTeams(): Boolean {
    return !DTOCrewUtils.isAllowPlanningWithCrew() &&
            GalderelApplication.getCompanySettings(false)?.isAllowPlanningWithTeams.isNotNullAndTrue()
}

/**
 * Loads full time-frame rows for current, non-deleted members, keeping only those whose person row
 * exists via the inner join.
 */
private fun fetchTeamMembers(teamId: String): List<DTOTeamTimeFrame> {
    val join = getTeamTimeFrameJoin()
    val teamFilter = getFilterForTeamPersons(teamId)
    val tableName = DBUtilities.getReguarTableName(DTOTeamTimeFrame::class.java)
    val query = "select $tableName.* from $tableName $join where ($teamFilter)"
    return getListOfDTOsFromRequest(DTOTeamTimeFrame::class.java, query, null)
}

@WorkerThread
fun fetchTeamMemberPersons(teamId: String): MutableList<DTOPerson>? {
    val teamMembers = fetchTeamMembers(teamId)
    // Returns null rather than an empty list when there are no current members; otherwise one
    // DTOPerson per frame with a person id, so overlapping frames for one person yield duplicates.
    return if (teamMembers.isNotEmpty()) {
        val persons = mutableListOf<DTOPerson>()
        teamMembers.forEach { tm ->
            tm.person?.let { persons.add(DTOPerson(it)) }
        }
        persons
    } else null
}
