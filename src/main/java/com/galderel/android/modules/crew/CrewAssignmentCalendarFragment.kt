/*
 * Shows a crew's assignments as a calendar list, one row per assigned technician, using the load
 * and bind cycle of BaseModuleCalendarFragment. The crew id read in onCreate goes into the query
 * from getQueryStatement, which fetchObjectDataInBackground runs off the main thread. Each row
 * gets its name, job title and leader label first. The avatar is set later in postBind, after
 * postBindLoad has touched the thumbnail on a worker thread. In pick mode, tapping a row gathers
 * the supporting persons off the main thread and returns the chosen technician as the activity's
 * result.
 */
package com.galderel.android.modules.crew

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.galderel.android.async.lists.calendar.CalendarListLoadData
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOCrewAssignment
import com.galderel.android.entities.util.DTOCrewUtils
import com.galderel.android.modules.calendar.BaseModuleCalendarFragment
import com.galderel.android.widgets.PersonAvatarView
import com.galderel.android.widgets.adapter.BaseListViewHolder
import com.sap.fsm.R
import java.util.Date
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CrewAssignmentCalendarFragment : BaseModuleCalendarFragment<DTOCrewAssignment>() {

    /**
     * Set from user info in onCreate; if it is null, an empty string is used when the query is
     * built.
     */
    private var crewId: String? = null

    override fun getModuleViewHolder(position: Int, parent: ViewGroup?): BaseListViewHolder {
        val itemView = LayoutInflater.from(activity).inflate(R.layout.crew_persons_list_item, parent, false)
        return CrewAssignmentCalendarViewHolder(itemView, parent)
    }

    override fun bindModuleView(viewHolder: BaseListViewHolder, dto: DTOCrewAssignment?) {
        if (dto != null) {
            // The safe cast means a holder of any other type is skipped instead of throwing a cast
            // error.
            val moduleViewHolder = viewHolder as? CrewAssignmentCalendarViewHolder
            moduleViewHolder?.let {
                it.name.text = dto.technician?.fullName ?: ""
                it.jobTitle.text = dto.technician?.jobTitle ?: ""
                // GONE also removes the label's space, so member rows have no leader gap.
                it.leaderView.visibility = if (dto.isLead()) View.VISIBLE else View.GONE
            }
        }
    }

    @UiThread
    override fun postBind(item: DTOCrewAssignment, viewHolder: BaseListViewHolder) {
        val moduleViewHolder = viewHolder as? CrewAssignmentCalendarViewHolder
        moduleViewHolder?.responsiblePicture?.setPerson(item.technician)
    }

    @WorkerThread
    override fun postBindLoad(item: DTOCrewAssignment) {
        // Loads the thumbnail in the background so that postBind can show it
        item.technician?.personThumbnail
    }

    override fun isPostBindItemLoading(): Boolean = true

    override fun updateEmptyListView(emptyListView: View, userInfo: UserInfo) {
        // The message's resource id is carried in user info under this key. Only a TextView empty
        // view gets the text, and the base update runs afterwards in either case.
        val sr = userInfo.getInt("crew_assignment_calendar_empty_list_text")
        if (emptyListView is TextView) {
            emptyListView.setText(sr)
        }
        super.updateEmptyListView(emptyListView, userInfo)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Only the pick action type returns a result; any other value leaves the click with no effect.
        if (mUserInfo.getInt("general_target_activity_action_type") == UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_PICK) {
            val dto = objectList[position]
            dto?.let {
                // The supporting-person lookup runs on the default dispatcher to keep the query
                // off the main thread. Building the intent and finishing the activity switch back
                // to main.
                uiScope.launch(DispatcherProvider.default) {
                    val supportingPersons = DTOCrewUtils.getSupportingPersons(
                        dto.crewId.orEmpty(),
                        startDate,
                        endDate,
                        null,
                        dto.realGuid()
                    )

                    withContext(DispatcherProvider.main) {
                        val intent =
                            Intent().apply {
                                putExtra(
                                    "responseObject",
                                    dto.technician as Parcelable?
                                )
                                putExtra(
                                    "general_user_info_key",
                                    mUserInfo as Parcelable
                                )
                            }
                        mUserInfo.putInfo("supporting_persons", supportingPersons)

                        // If the fragment is no longer attached, activity is null, and no result
                        // is set and nothing finishes.
                        activity?.let {
                            it.setResult(Activity.RESULT_OK, intent)
                            it.finish()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        crewId = mUserInfo.getString("crew_id")
    }

    override fun fetchObjectDataInBackground(loadData: CalendarListLoadData<DTOCrewAssignment>): List<DTOCrewAssignment?> {
        return DTOCrewUtils.loadCrewAssignmentList(loadData.query)
    }

    override fun getQueryStatement(minDate: Date, maxDate: Date): String {
        // Clamps the visible window to the calendar's range. For example, a visible month of Jan 1
        // to Jan 31 with a range of Jan 10 to Feb 20 queries Jan 10 to Jan 31.
        val monthStartDate = max(minDate.time, getStartDate())
        val monthEndDate = min(maxDate.time, getEndDate())
        return DTOCrewUtils.getCrewAssignmentsQuery(
            monthStartDate,
            monthEndDate,
            crewId.orEmpty()
        )
    }

    override fun getDTOClass(): Class<DTOCrewAssignment> = DTOCrewAssignment::class.java

    /**
     * Returns true if [day] lies within the calendar's date range and [dto] is assigned for that day.
     */
    override fun hasDayEvents(day: Date, dto: DTOCrewAssignment): Boolean {
        val dateMillis = day.time

        // Both bounds are inclusive, so a day whose time equals endDate or startDate still counts.
        return dateMillis <= endDate
                && startDate <= dateMillis
                && DTOCrewUtils.isAssignmentForThisDate(dateMillis, dto)
    }

    override fun getSortStatement(): String {
        // LEADER maps to 0 and MEMBER to 1, so leaders sort before members. Any other
        // technicianType gives NULL from the case expression.
        return " order by case technicianType when 'MEMBER' then 1 when 'LEADER' then 0 end"
    }

    /**
     * Looks up the four row views once, when a row from crew_persons_list_item is inflated, so
     * binding doesn't repeat the findViewById calls.
     */
    private class CrewAssignmentCalendarViewHolder(itemView: View, parent: ViewGroup?) :
        BaseListViewHolder(itemView, parent) {
        val name: TextView = itemView.findViewById(R.id.crewPersonName)
        val jobTitle: TextView = itemView.findViewById(R.id.crewPersonJobTitle)
        val responsiblePicture: PersonAvatarView = itemView.findViewById(R.id.crewPersonListIcon)
        val leaderView: TextView = itemView.findViewById(R.id.crewLeaderLabel)
    }
}
