/*
 * Builds the crew row of an activity screen, with the mode chosen in init. In create or edit mode
 * the row is a picker that opens the crew list filtered for the activity start date and passes the
 * start and end day to the list fragment. In details mode it shows the assigned crew and links to
 * its details. The row is hidden when isAllowPlanningWithCrew is false, and in details mode also
 * when no crew is assigned.
 */
package com.galderel.android.descriptor.inline

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.entities.UserInfoBuilder
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOCrew
import com.galderel.android.entities.util.DTOCrewUtils.getUserInfoForCrewDetails
import com.galderel.android.entities.util.DTOCrewUtils.isAllowPlanningWithCrew
import com.galderel.android.entities.util.DTOCrewUtils.selectCrewFilterForDateAssignment
import com.galderel.android.modules.crew.CrewListFragment
import com.galderel.android.modules.crew.CrewListModuleContainer
import com.galderel.android.utilities.TimeUtil
import com.sap.fsm.R

class CrewInlineDescriptor(activity: DTOActivity, isEditOrCreate: Boolean) : ObjectPickerDescriptor(null, null) {

    init {
        if (isEditOrCreate) {
            setupCreateOrEdit(activity)
        } else setupDetails(activity)
    }

    private fun setupDetails(activity: DTOActivity) {
        val crew = activity.crew
        if (crew != null && canCrewBeViewed) {
            setupCrewDetailsMode(activity, crew)
        } else {
            isVisible = false
        }
    }

    private fun setupCreateOrEdit(activity: DTOActivity) {
        if (!canCrewBeViewed) {
            isVisible = false
            return
        }

        // With no crew assigned, the picker shows empty content rather than null.
        content = activity.crew?.name ?: ""
        iconResId = R.drawable.ic_team
        label = Language.trans(R.string.activity_details_crew)

        id = R.id.activityCrew

        val startDateTime = activity.startDateTime
        val fragmentBuilder = UserInfoBuilder().apply {
            setTargetFragment(
                CrewListFragment::class.java,
                null,
                null,
                null,
                null,
                selectCrewFilterForDateAssignment(startDateTime)
            )
            setTargetActivity(Language.trans(R.string.crew_list_title) ?: "", CrewListModuleContainer::class.java, 0)
        }

        // The date extras are put on the builder's fragment UserInfo after build(). The ?. calls
        // skip them when that UserInfo is null.
        userInfo = fragmentBuilder.build()
        fragmentBuilder.fragmentUserInfo?.putInfo("activity_start_date", TimeUtil.getMinMillionsOfDay(startDateTime))
        fragmentBuilder.fragmentUserInfo?.putInfo("activity_end_date", TimeUtil.getMinMillionsOfDay(activity.endDateTime))
        configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK)
    }

    private fun setupCrewDetailsMode(activity: DTOActivity, crew: DTOCrew) {
        label = Language.trans(R.string.activity_details_crew)
        content = crew.name
        iconResId = R.drawable.ic_team
        id = R.id.activityCrew

        if (canCrewBeViewed) {
            userInfo = getUserInfoForCrewDetails(activity, crew)
        }
    }

    /**
     * The getter runs on every access, so each check reads isAllowPlanningWithCrew afresh.
     */
    private val canCrewBeViewed: Boolean
        get() = isAllowPlanningWithCrew()

}
