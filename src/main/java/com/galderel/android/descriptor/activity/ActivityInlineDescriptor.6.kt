package com.galderel.android.descriptor.activity

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.base.DateTimeDescriptor
import com.galderel.android.descriptor.inline.ButtonDescriptor
import com.galderel.android.descriptor.inline.ListElementRowDescriptor
import com.galderel.android.descriptor.serviceCall.ObjectListDescriptorContext
import com.galderel.android.descriptor.utils.IDescriptorUtils
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.userinfo.UserInfoUtils
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.DTOEquipmentUtils
import com.galderel.android.entities.util.DTOPersonUtils
import com.galderel.android.entities.util.DTOUsedToolUtils
import com.galderel.android.entities.util.getEquipmentsFromRelatedServiceCall
import com.galderel.android.entities.util.getSupportingPersonsWithoutCrewLead
import com.galderel.android.entities.util.getToolAssignmentCount
import com.galderel.android.entities.util.getReservedToolsJoinStmt
import com.galderel.android.modules.equipment.EquipmentListFragment
import com.galderel.android.modules.equipment.EquipmentModuleContainer
import com.galderel.android.modules.people.PersonDetailContainer
import com.galderel.android.modules.people.PersonModuleContainer
import com.galderel.android.modules.people.SupportingTechnicianListFragment
import com.galderel.android.modules.tools.ReservedToolListFragment
import com.galderel.android.modules.tools.ToolsModuleContainer
import com.galderel.android.modules.tools.UsedToolListFragment
import com.galderel.android.permission.Permission
import com.galderel.android.ui.ai.SummaryContainer
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.widgets.descriptor.inline.DtoListItemConfiguration
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.galderel.extensions.empty
import com.sap.fsm.R
import kotlinx.coroutines.runBlocking

open class ActivityInlineDescriptor : ScreenConfigurableDescriptor<DTOActivity?>() {
    private lateinit var dtoActivity: DTOActivity

    private val relatedEquipmentsDescriptor: BaseRowDescriptor?
        get() {
            // Related equipment is looked up only on a detail screen for an assignment-type
            // activity; in any other case this property is null.
            val equipments =
                if (isDetailType && dtoActivity.isTypeAssignment)
                    getEquipmentsFromRelatedServiceCall(dtoActivity)
                else null

            // An empty list is treated like null, so no row with a count of zero is ever shown.
            return if (!equipments.isNullOrEmpty()) {
                getRelatedEquipmentsDescriptor(equipments)
            } else
                null
        }

    /**
     * Returns the row only for a non-null list; a null list yields null.
     */
    private fun getRelatedEquipmentsDescriptor(equipments: List<DTOEquipment?>?): BaseRowDescriptor? {
        if (equipments != null) {
            val title = Language.trans(R.string.related_equipment) ?: ""
            return ListElementRowDescriptor(title).apply {
                rowIconResId = R.drawable.equipment
                // The top right label shows how many related equipments there are, for example
                // "4".
                setTopRightLabel(
                    equipments.size.toString(),
                    R.color.text_placeholder_gray
                )

                val activityUserInfo = UserInfo.getActivityUserInfo(
                    EquipmentModuleContainer::class.java,
                    title, null
                ).apply {
                    addModuleListFragmentUserInfo(
                        EquipmentListFragment::class.java,
                        title,
                        null,
                        DTOEquipment.fetchSortStmts(),
                        DBUtilities.createFilterForDTOList(equipments)
                    )
                }
                setUserInfo(activityUserInfo)
            }
        }
        return null
    }

    private val equipmentInsightsDescriptor: BaseRowDescriptor?
        get() {
            val equipment = dtoActivity.equipment
            // The summary button needs an equipment on the activity, a detail screen and equipment
            // insights enabled; if any of these fails, no button is built.
            if (equipment != null && isDetailType && DTOEquipmentUtils.isEquipmentInsightsEnabled) {
                val title = Language.trans(R.string.generate_summary) ?: ""
                return ButtonDescriptor(title).apply {
                    id = R.id.activityGenerateEquipmentSummary
                    setIcon(R.drawable.ai_icon)

                    setUserInfo(
                        UserInfo.getActivityUserInfo(
                            SummaryContainer::class.java,
                            title,
                            arrayOf(
                                ReflectArgs(
                                    null,
                                    DTOEquipment::class.java,
                                    equipment.id
                                )
                            )
                        )
                    )
                }
            } else {
                return null
            }
        }

    /**
     * Creating equipment requires both the create mode flag and an assignment-type activity.
     */
    private fun canCreateEquipmentOnActivity(): Boolean =
        DTOEquipmentUtils.isCreateEquipmentModeEnabled
                && dtoActivity.isTypeAssignment

    private val toolsGroupDescriptors: GroupViewDescriptor?
        get() = toolsDescriptor?.let { InlineDescriptorUtils.createGroup(R.string.tools, it) }

    /**
     * Runs its body with runBlocking, so reading this property blocks the calling thread until the
     * tool assignment and used tool counts are loaded.
     */
    private val toolsDescriptor: BaseRowDescriptor?
        get() = runBlocking {
            // Without read permission for used tools, no tools row is built at all, and
            // toolsGroupDescriptors also yields no group.
            if (!DTOUsedToolUtils.hasReadPermissionsForUsedTools())
                return@runBlocking null

            // Only assignment-type activities get a tools row; every other type returns null
            // before any count query runs.
            if (!dtoActivity.isTypeAssignment)
                return@runBlocking null

            val numAssignments = getToolAssignmentCount(dtoActivity.realGuid())
            val numUsedTools = DTOUsedToolUtils.getUsedToolCount(dtoActivity.realGuid())

            val rowDescriptor =
                ListElementRowDescriptor(R.string.tools).apply {
                    rowIconResId = R.drawable.equipment
                    // Label reads "assignments - used", so 3 tool assignments and 2 used tools
                    // show as "3 - 2".
                    setTopRightLabel(
                        "$numAssignments - $numUsedTools",
                        R.color.text_placeholder_gray
                    )
                    setUserInfo(
                        UserInfo.getActivityUserInfo(
                            ToolsModuleContainer::class.java,
                            Language.trans(R.string.tools), null
                        )
                    )

                    // Tools are read-only when the assignment is locked or the activity is closed.
                    val isReadOnly = DTOActivityUtils.isAssignmentLocked(dtoActivity) ||
                            DTOActivityUtils.isActivityClosed(dtoActivity)
                    // The read-only flag is stored in the row's user info under this string key,
                    // so the reader of that key must use the same text.
                    userInfo.putInfo("ToolsModuleContainer.isReadOnly", isReadOnly)
                }

            // The same args are passed to both tabs, so the reserved and used tool lists are built
            // for this activity's real GUID.
            val tabParams = arrayOf(ReflectArgs(DTOActivity::class.java, dtoActivity.realGuid()))

            val usedToolSortStmt = DTOUsedToolUtils.getToolsSortStmt()
            // The reserved tools tab is created only with OWN or ALL read permission on tool
            // assignments; otherwise it is null and only the used tools tab is added.
            val reservedTabsUserInfo =
                if (GalderelApplication.getPermissions()
                        .hasPermissionsForReadWithValueOWNorALL(Permission.Target.TOOLASSIGNMENT)
                ) {
                    val reservedTabTitle = Language.trans(R.string.reserved_tools_tab)
                    val reservedToolJoinStmt = getReservedToolsJoinStmt()
                    UserInfo.getModuleListFragmentUserInfo(
                        ReservedToolListFragment::class.java,
                        reservedTabTitle,
                        tabParams,
                        reservedToolJoinStmt,
                        usedToolSortStmt,
                        DTOActivityUtils.getReservedToolsFilter(dtoActivity.realGuid())
                    )
                } else
                    null

            val usedTabTitle = Language.trans(R.string.used_tools_tab)
            val usedToolJoinStmt = DTOUsedToolUtils.getUsedToolsJoinStmt()
            val usedToolsTabUserInfo = UserInfo.getModuleListFragmentUserInfo(
                UsedToolListFragment::class.java,
                usedTabTitle,
                tabParams,
                usedToolJoinStmt,
                usedToolSortStmt,
                DTOUsedToolUtils.getUsedToolsFilter(dtoActivity.realGuid())
            )

            // Tabs are added reserved first, then used; the reserved entry may be null when that
            // permission is missing.
            rowDescriptor.userInfo.addModuleListFragmentUserInfo(
                reservedTabsUserInfo,
                usedToolsTabUserInfo
            )

            rowDescriptor.setLongTapForEditEnabled(isLongTapForEditEnabled)

            return@runBlocking rowDescriptor
        }

    /**
     * Returns null when the activity has no supporting technicians other than the crew lead, so no
     * empty group is shown.
     */
    private fun getSupportingTechniciansDescriptors(isScreenConfig: Boolean): GroupViewDescriptor? {
        // Sorted by last name so the inline list has the same order every time it is built.
        val supportingTechnicians = getSupportingPersonsWithoutCrewLead(dtoActivity)
            ?.sortedBy { it.lastName }

        if (supportingTechnicians.isNullOrEmpty())
            return null

        val childrenListViewTitle = Language.trans(R.string.supporting_technicians)

        val moduleUI =
            UserInfo.getModuleUserInfo(
                PersonModuleContainer::class.java,
                childrenListViewTitle, null, false
            )

        // The person list opened from the group is filtered to the same technicians that are shown
        // inline.
        val filterStatement = DBUtilities.createFilterForDTOList(supportingTechnicians)
        val sortStatement = DTOPersonUtils.fetchSortStmt()

        moduleUI.addModuleListFragmentUserInfo(
            SupportingTechnicianListFragment::class.java,
            childrenListViewTitle,
            null,
            sortStatement,
            filterStatement
        )

        return InlineDescriptorUtils.createExpandableListGroup(
            this,
            ObjectListDescriptorContext(
                supportingTechnicians,
                DTOPerson::class.java,
                PersonDetailContainer::class.java,
                R.drawable.people/*defaultToolIconResId*/,
                String.empty/*buildSubtitle*/,
                R.id.activitySupportingTechnicians,
                0/*viewInitialLayout*/,
                SupportingTechnicianItemSelector,
                itemUi = null,
                moduleUI,
                null/*popUpFragmentWith*/,
                0, false/*useOneViewForList*/, null, dtoListItemConfiguration = DtoListItemConfiguration(
                    SupportingTechnicianTitleSelector,
                    SupportingTechnicianSubtitleSelector,
                    SupportingTechnicianIconSelector
                )
            ), isScreenConfig, R.string.supporting_technicians,
        )
    }

    /**
     * Row order here sets the display order: start, end, count time, reminder, shift.
     */
    private fun getPlanningGroupDescriptors(): GroupViewDescriptor? {
        return InlineDescriptorUtils.createGroup(
            R.string.planning,
            startDateDescriptor, endDateDescriptor, countTimeDescriptor, reminderDescriptor, shiftDescriptor
        )
    }

    internal val startDateDescriptor: BaseRowDescriptor?
        get() {
            val startDateTime = dtoActivity.startDateTime
            // A detail screen shows no start date row when none is set.
            if (isDetailType && startDateTime == 0L) {
                return null
            }
            // In create or edit mode the row is always shown, even with a start time of 0, so a
            // date can be entered.
            val dateTimeDescriptor = DateTimeDescriptor()
            dateTimeDescriptor.setInlineMode(true)
            dateTimeDescriptor.setDateLabelResId(R.string.CreateActivity_StartDate_L)
            dateTimeDescriptor.setTimeLabelResId(R.string.start_time)
            dateTimeDescriptor.setUserInfo(UserInfoUtils.getDateUserInfo(startDateTime))
            dateTimeDescriptor.setId(R.id.mActivityStartDate)
            // Editable only while creating or editing; on a detail screen the row is display only.
            dateTimeDescriptor.setEditable(isCreateOrEdit)
            // The start date is mandatory only for assignment-type activities.
            dateTimeDescriptor.setRequired(dtoActivity.isTypeAssignment)
            // Checks the start date against the end date and applies the result to this row before
            // it is returned.
            IDescriptorUtils.validateActivityStartEndDateTime(dtoActivity, dateTimeDescriptor)
            dateTimeDescriptor.setBlankSpaceWhenNoIcon(true)
            dateTimeDescriptor.setLongTapForEditEnabled(isLongTapForEditEnabled)
            return dateTimeDescriptor
        }

}
