/*
 * Reads crew assignment rows from the SQLCipher database through the repository, builds SQL text
 * for crew and assignment lookups, and prepares the UserInfo or Intent that opens the crew
 * assignment calendar. Every query builder shares one inclusive interval-overlap clause.
 * getCrewAssignmentsQuery selects the person columns that loadCrewAssignmentList copies onto each
 * technician, so the two are used as a pair. For the calendar, a UserInfoBuilder is configured
 * first, then build or buildIntent runs, and only then are the day bounds, empty-list text and
 * crew id written into its fragment info.
 */
package com.galderel.android.entities.util

import android.content.Context
import android.content.Intent
import android.database.Cursor.FIELD_TYPE_INTEGER
import android.database.Cursor.FIELD_TYPE_STRING

import androidx.annotation.WorkerThread

import com.galderel.android.components.GalderelApplication
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.UserInfoBuilder
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOCrew
import com.galderel.android.entities.dto.DTOCrewAssignment
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dtoData.DTOPersonData
import com.galderel.android.modules.crew.CrewAssignmentCalendarFragment
import com.galderel.android.modules.crew.CrewAssignmentModuleContainer
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.isNotNullAndTrue
import com.sap.fsm.R

import net.sqlcipher.Cursor

object DTOCrewUtils {

    /**
     * Crews with this status are excluded by selectCrewFilterForDateAssignment.
     */
    const val CREW_INACTIVE_STATUS = "INACTIVE"
    /**
     * SQL expression ranking LEADER as 0 and MEMBER as 1; any other technician type gives no
     * value.
     */
    const val orderByTechnicianType = "case technicianType when 'MEMBER' then 1 when 'LEADER' then 0 end"
    /**
     * Predicate keeping only leader rows, used in the date filter and passed as the calendar
     * fragment's list filter for lead selection.
     */
    private const val crewLeadSelectionFilter = "technicianType='LEADER'"

    /**
     * Runs the raw query, turns each row that has an id into a DTOCrewAssignment filled by
     * DBUtilities.setValuesOfObj, and copies the person name columns onto its technician when one
     * is set.
     */
    @JvmStatic
    @WorkerThread
    fun loadCrewAssignmentList(query: String): List<DTOCrewAssignment> {
        val crewAssignments = mutableListOf<DTOCrewAssignment>()

        // A missing repository or a null result yields the empty list instead of an error.
        val rawQuery = RepositoryProvider.getRepository()?.queryObjs(query) ?: return crewAssignments

        // use closes the cursor even when mapping a row throws.
        rawQuery.use {
            while (rawQuery.moveToNext()) {
                val id: String? = rawQuery.getStringValue("id")

                // skip rows without an id
                if (id != null) {
                    val crewAssignment = DTOCrewAssignment()
                    // load data from database.
                    DBUtilities.setValuesOfObj(crewAssignment, rawQuery)

                    // also get data from technician
                    val technician: DTOPersonData? = crewAssignment.technician
                    if (technician != null) {
                        // A column absent from the query result gives null, which replaces any
                        // value the technician already held.
                        technician.firstName = rawQuery.getStringValue("firstName")
                        technician.lastName = rawQuery.getStringValue("lastName")
                        technician.userName = rawQuery.getStringValue("userName")
                        technician.jobTitle = rawQuery.getStringValue("jobTitle")
                    }
                    crewAssignments.add(crewAssignment)
                }
            }
        }

        return crewAssignments
    }

    // null for missing columns and for types other than integer or text
    private fun Cursor.getStringValue(columnName: String): String? {
        val columnIndex = getColumnIndex(columnName)
        if (columnIndex < 0) return null
        // Integer values are converted to their decimal text.
        return when (getType(columnIndex)) {
            FIELD_TYPE_INTEGER -> getInt(columnIndex).toString()
            FIELD_TYPE_STRING -> getString(columnIndex)
            else -> null
        }
    }

    /**
     * Returns a WHERE fragment, not a full query: T.id in (select crewId from A where
     * A.startDate<=dayEnd and A.endDate>=dayStart and technicianType='LEADER') and
     * T.status!='INACTIVE', where T and A are the crew and assignment table names.
     */
    @JvmStatic
    fun selectCrewFilterForDateAssignment(date: Long): String {
        val tableCrew = DBUtilities.getReguarTableName(DTOCrew::class.java)
        val tableCrewAssignment = DBUtilities.getReguarTableName(DTOCrewAssignment::class.java)

        // The day start and the last millisecond of that day are used as bounds, so any
        // assignment overlapping the day matches.
        val dayStart = TimeUtil.getMinMillionsOfDay(date)
        val dayEnd = TimeUtil.getMaxMillionsOfDay(date)

        return "$tableCrew.id in (" +
                "select crewId from $tableCrewAssignment " +
                "where ${getCrewAssignmentIntervalStmt(dayStart, dayEnd, tableCrewAssignment)} " +
                "and $crewLeadSelectionFilter" +
                ") and $tableCrew.status!='${CREW_INACTIVE_STATUS}'"
    }

    /**
     * Returns the technician ids of a crew whose assignments overlap startDate..endDate. MEMBER
     * rows always qualify, and extra rows qualify through the given assignment id or through an
     * assignment covering assignDate. Distinct works on (technicianId, technicianType) pairs, so
     * one technician can arrive as both MEMBER and LEADER.
     */
    @JvmStatic
    @WorkerThread
    fun getSupportingPersons(
            crewId: String,
            startDate: Long,
            endDate: Long,
            assignDate: Long?,
            assignmentsLeadId: String?
    ): List<String> {
        val tableCrewAssignment = DBUtilities.getReguarTableName(DTOCrewAssignment::class.java)

        // With min and max both set to assignDate, this matches rows whose interval contains that
        // instant, whatever their type; inside the parentheses AND binds tighter than OR, so the
        // two bounds stay together.
        val includeLeadStmt = assignDate?.let { inclusionDateMillis ->
            "or ${getCrewAssignmentIntervalStmt(inclusionDateMillis, inclusionDateMillis, tableCrewAssignment)} "
        } ?: ""

        // Single quotes in the id are doubled to fit inside the SQL string literal.
        val includeLeadIdStmt = assignmentsLeadId?.let { "or id='${assignmentsLeadId.replace("'", "''")}' " } ?: ""

        val crewAssignmentStmt = getCrewAssignmentIntervalStmt(startDate, endDate, tableCrewAssignment)

        // get the list of crew assignments for that crewId in the given time frame,
        // sorted by technician type with MEMBER rows first and the LEADER row last
        val query = "select distinct technicianId, technicianType " +
                "from $tableCrewAssignment " +
                "where crewId='${crewId.replace("'", "''")}' and $crewAssignmentStmt " +
                "and (technicianType='MEMBER' ${includeLeadIdStmt}${includeLeadStmt}) " +
                "order by $orderByTechnicianType desc"
        val crewAssignments = getListOfDTOsFromRequest(DTOCrewAssignment::class.java, query)
        if (crewAssignments.isNotEmpty()) {
            // After the descending order the LEADER row, if any matched, is last; when no leader
            // matched, the filter below removes nothing.
            val lead = crewAssignments.last()
            return crewAssignments.filter { technicianObj ->
                // drop the member rows of the technician in the last row when it is the LEADER row
                !(lead.technicianType == "LEADER" && technicianObj.technicianId == lead.technicianId && technicianObj.technicianType == "MEMBER")
            }.mapNotNull { it.technicianId }
        }
        return emptyList()
    }

    /**
     * Returns the first attachment stored for the crew with objectType CREW, or null when there is
     * none; with no ORDER BY, which of several comes first depends on the database.
     */
    @JvmStatic
    @WorkerThread
    fun getCrewImage(crewId: String): DTOAttachment? {
        val tableAttachment = DBUtilities.getReguarTableName(DTOAttachment::class.java)
        return getListOfDTOsFromRequest(
                DTOAttachment::class.java,
                "select * from $tableAttachment where objectType='CREW' and objectId='${crewId.replace("'", "''")}'"
        ).getOrNull(0)
    }

    /**
     * The inner join drops assignments whose technician has no person row; joinToString separates
     * the selected columns with ", ".
     */
    @JvmStatic
    fun getCrewAssignmentsQuery(minDate: Long, maxDate: Long, crewId: String): String {
        val tableCrewAssignment: String = DBUtilities.getReguarTableName(DTOCrewAssignment::class.java)
        val tblPerson: String = DBUtilities.getReguarTableName(DTOPerson::class.java)

        return "select ${sequenceOf("${tableCrewAssignment}.*", "firstName", "lastName", "userName", "jobTitle").joinToString()} " +
                "from $tableCrewAssignment join $tblPerson on technicianId=$tblPerson.id " +
                "where ${tableCrewAssignment}.crewId='${crewId.replace("'", "''")}' and ${getCrewAssignmentIntervalStmt(minDate, maxDate, tableCrewAssignment)}"
    }

    /**
     * Half-open range: with startDate 100 and endDate 200, date 199 matches and 200 does not,
     * unlike the inclusive SQL clause.
     */
    @JvmStatic
    fun isAssignmentForThisDate(date: Long, assignment: DTOCrewAssignment): Boolean {
        return date >= assignment.startDate && date < assignment.endDate
    }

    /**
     * Overlap test inclusive at both ends: an assignment from 100 to 200 matches minDate 200 and
     * maxDate 300 because 100<=300 and 200>=200.
     */
    private fun getCrewAssignmentIntervalStmt(minDate: Long, maxDate: Long, tableCrewAssignment: String): String =
            "$tableCrewAssignment.startDate<=${maxDate} and $tableCrewAssignment.endDate>=${minDate}"

    /**
     * False when company settings are unavailable or the flag is null.
     */
    @JvmStatic
    fun isAllowPlanningWithCrew(): Boolean =
            GalderelApplication.getCompanySettings(false)?.isAllowPlanningWithCrew.isNotNullAndTrue()

    /**
     * Calendar of all crew assignments, opened with action code 1.
     */
    @JvmStatic
    fun getUserInfoForCrewDetails(activity: DTOActivity, crew: DTOCrew): UserInfo =
            getUserInfoCrewAssignments(activity, crew, isShowOnlyLead = false, isActionPick = false)

    /**
     * Calendar restricted to leader rows, opened with action code 0 for picking.
     */
    @JvmStatic
    fun getUserInfoForResponsibleSelection(activity: DTOActivity, crew: DTOCrew): UserInfo =
            getUserInfoCrewAssignments(activity, crew, isShowOnlyLead = true, isActionPick = true)

    private fun getUserInfoCrewAssignments(
            activity: DTOActivity, crew: DTOCrew?, isShowOnlyLead: Boolean,
            isActionPick: Boolean
    ): UserInfo {
        val emptyListMessageId = if (isShowOnlyLead) R.string.crew_select_lead_calendar_empty_text else R.string.crew_details_calendar_empty_text
        val filter: String? = if (isShowOnlyLead) crewLeadSelectionFilter else null

        // Action code 0 marks a pick and 1 a plain details view.
        val builder: UserInfoBuilder = createFragmentUserInfoBuilder(crew, filter, if (isActionPick) 0 else 1)

        val result = builder.build()

        updateFragmentUserInfo(builder, activity, emptyListMessageId, crew)

        return result
    }

    /**
     * Same setup as getUserInfoForResponsibleSelection but produces an Intent; a null activity
     * crew gives an empty title and no crew_id entry.
     */
    @JvmStatic
    fun createIntentForResponsibleSelection(activity: DTOActivity, context: Context): Intent {
        val crew = activity.crew
        val builder = createFragmentUserInfoBuilder(crew, crewLeadSelectionFilter, 0)

        val result = builder.buildIntent(context)

        updateFragmentUserInfo(builder, activity, R.string.crew_select_lead_calendar_empty_text, crew)

        return result
    }

    private fun createFragmentUserInfoBuilder(crew: DTOCrew?, filter: String?, actionCode: Int): UserInfoBuilder =
            UserInfoBuilder().apply {
                setTargetFragment(CrewAssignmentCalendarFragment::class.java, null, null, null, null, filter)
                setTargetActivity(crew?.name ?: "", CrewAssignmentModuleContainer::class.java, actionCode)
            }

    /**
     * Does nothing when the builder has no fragment info. Both dates go through
     * getMinMillionsOfDay, so the end entry holds the start of the activity's last day.
     */
    private fun updateFragmentUserInfo(builder: UserInfoBuilder, activity: DTOActivity, resId: Int, crew: DTOCrew?) {
        builder.fragmentUserInfo?.apply {
            putInfo("calendar_start_date", TimeUtil.getMinMillionsOfDay(activity.startDateTime))
            putInfo("calendar_end_date", TimeUtil.getMinMillionsOfDay(activity.endDateTime))
            putInfo("crew_assignment_calendar_empty_list_text", resId)
            if (crew != null) {
                // realGuid is the id the calendar receives for the crew.
                putInfo("crew_id", crew.realGuid())
            }
        }
    }

}
