package com.galderel.android.descriptor.activity

import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.base.DateTimeDescriptor
import com.galderel.android.descriptor.base.rows.GroupAsRowViewDescriptor
import com.galderel.android.descriptor.inline.DropDownRowDescriptor
import com.galderel.android.descriptor.inline.ListGroupFooterDescriptor
import com.galderel.android.descriptor.inline.ObjectPickerDescriptor
import com.galderel.android.descriptor.inline.TextInputInlineDescriptor
import com.galderel.android.descriptor.utils.IDescriptorUtils
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOCheckIn
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.entities.userinfo.UserInfoUtils
import com.galderel.android.entities.util.fetchAllAttachments
import com.galderel.android.entities.util.getAllChecklistAssignmentByParentId
import com.galderel.android.entities.util.hasPermissioForCreateValueALLOrOwn
import com.galderel.android.modules.checklistAssignment.ChecklistAssignmentListFragment
import com.galderel.android.modules.checklistAssignment.ChecklistAssignmentModuleContainer
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.checklist.utils.ChecklistRowDescriptorInput
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.sap.fsm.R

// Builds the inline rows and groups for the end date, duration, reminder, shift, remarks,
// voice note, attachments, reserved materials, check-in and checklist assignments of an activity.
class ActivityInlineDescriptor : ScreenConfigurableDescriptor<DTOActivity>() {
    private lateinit var dtoActivity: DTOActivity

    internal fun getEndDateDescriptor(): BaseRowDescriptor? {
        val endDateDescriptor: BaseRowDescriptor?
        val endTime = dtoActivity.endDateTime
        // In detail mode an unset end time (0) hides the row; in create or edit it is always shown
        // so the user can set it.
        if (!isDetailType() || endTime != 0L) {
            val dateTimeDescriptor = DateTimeDescriptor()
            dateTimeDescriptor.setInlineMode(true)
            dateTimeDescriptor.setDateLabelResId(R.string.CreateActivity_EndDate_L)
            dateTimeDescriptor.setTimeLabelResId(R.string.end_time)
            dateTimeDescriptor.setUserInfo(UserInfoUtils.getDateUserInfo(endTime))
            dateTimeDescriptor.setId(R.id.mActivityEndDate)
            dateTimeDescriptor.isEditable = isCreateOrEdit()
            // End date is mandatory only for assignment-type activities.
            dateTimeDescriptor.setRequired(dtoActivity.isTypeAssignment)

            // Runs after the user info holding the end time is set and before the remaining flags,
            // so the start/end check sees the current end value.
            IDescriptorUtils.validateActivityStartEndDateTime(dtoActivity, dateTimeDescriptor)

            dateTimeDescriptor.setBlankSpaceWhenNoIcon(true)
            dateTimeDescriptor.setLongTapForEditEnabled(isLongTapForEditEnabled())
            endDateDescriptor = dateTimeDescriptor
        } else {
            endDateDescriptor = null
        }
        return endDateDescriptor
    }

    internal fun getCountTimeDescriptor(): BaseRowDescriptor? {
        var countTimeDescriptor: TextInputInlineDescriptor? = null
        val endTime = dtoActivity.endDateTime
        // Duration is shown only for a positive span; an unset end (0) or an end not after the
        // start gives no row.
        if (endTime > dtoActivity.startDateTime) {
            val textInputInlineDescriptor = TextInputInlineDescriptor(
                Language.trans(R.string.ActivityDetails_Duration_L).orEmpty(),
                TimeUtil.formatDuration(dtoActivity.startDateTime, dtoActivity.endDateTime)
            )
            textInputInlineDescriptor.id = R.id.mActivityDuration
            textInputInlineDescriptor.setBlankSpaceWhenNoIcon(true)
            textInputInlineDescriptor.setLongTapForEditEnabled(isLongTapForEditEnabled())
            countTimeDescriptor = textInputInlineDescriptor
        }
        return countTimeDescriptor
    }

    internal fun getReminderDescriptor(): BaseRowDescriptor? {
        val reminderDescriptor: DropDownRowDescriptor
        // In detail mode a zero reminder means none was set, so the row is left out rather than
        // showing the start time.
        if (isDetailType() && dtoActivity.getReminderDateTime() == 0L) {
            return null
        }
        // Outside detail mode the reminder options depend on the start time, so without a start
        // there is nothing to offer.
        if (!isDetailType() && dtoActivity.startDateTime == 0L) {
            return null
        }
        val title: String?
        val valueWhenNoItems: String
        if (isDetailType()) {
            title = Language.trans(R.string.ActivityDetails_ReminderDate_L)
            // Detail mode shows the stored reminder as an absolute time, start minus the reminder
            // offset; e.g. start 10:00 with a 900000 ms offset shows 09:45.
            valueWhenNoItems = TimeUtil.toLocalDateTimeString(
                dtoActivity.startDateTime
                        - dtoActivity.getReminderDateTime()
            )
        } else {
            title = Language.trans(R.string.CreateActivity_ReminderDate_L)
            valueWhenNoItems = dtoActivity.pickReminderDateTimeString()
        }

        // Throws if the translation lookup yields null, so both title resources must resolve.
        reminderDescriptor = DropDownRowDescriptor(title!!)
        reminderDescriptor.setValueWhenNoItems(valueWhenNoItems)
        reminderDescriptor.id = R.id.mActivityReminder
        reminderDescriptor.setLongTapForEditEnabled(isLongTapForEditEnabled())
        // Reminder choices are attached only when creating or editing; otherwise the row shows
        // just the fallback value.
        if (isCreateOrEdit()) {
            reminderDescriptor.setItems(dtoActivity.pickReminderDateTimeDescriptor())
            reminderDescriptor.isEditable = true
        }
        return reminderDescriptor
    }

    internal fun getShiftDescriptor(): BaseRowDescriptor? {
        // Shift is shown only in detail mode and only when it has a non-empty name; it is never
        // editable.
        if (isDetailType() && dtoActivity.shift != null && !dtoActivity.shift?.name.isNullOrEmpty()) {
            val shiftDescriptor = TextInputInlineDescriptor(
                R.string.shift,
                dtoActivity.shift?.name
            )
            shiftDescriptor.setBlankSpaceWhenNoIcon(true)
            shiftDescriptor.setId(R.id.activityShift)
            shiftDescriptor.isEditable = false
            shiftDescriptor.setLongTapForEditEnabled(isLongTapForEditEnabled())
            return shiftDescriptor
        }
        return null
    }

    private fun getRemarksGroupDescriptors() =
        InlineDescriptorUtils.createGroup(
            R.string.remarks,
            getNotesDescriptor(
                dtoActivity.remarks, 64000,
                false, R.id.mActivityNotes
            ), getVoiceNoteDescriptor()
        )

    internal fun getVoiceNoteDescriptor(): BaseRowDescriptor? {
        var voiceNoteDescriptor: ObjectPickerDescriptor? = null
        // The voice note picker appears only while creating and only with create permission of ALL
        // or OWN scope; otherwise the row is null.
        if (isCreateType() && hasPermissioForCreateValueALLOrOwn()) {
            // A missing voice attachment leaves the picker with a null guid and no file name, so
            // it starts empty.
            val voiceNoteAttachment: DTOAttachment? = dtoActivity.fetchVoiceAttachment()
            val voiceNoteInfo = UserInfo.getPickerAttachmentUserInfo(
                Language.trans(R.string.SCDet_Activity_Attachments_F),
                arrayOf(ReflectArgs(null, DTOAttachment::class.java, voiceNoteAttachment?.realGuid())),
                EnumAttachmentType.PICK_AUDIO,
                DTOActivity::class.java,
                dtoActivity.realGuid(),
                true,
                false
            )
            voiceNoteDescriptor = ObjectPickerDescriptor(
                R.string.Activity_FollowUpsVoiceNote_L,
                voiceNoteAttachment?.fileName
            )
            voiceNoteDescriptor.setIconResId(R.drawable.ic_mic_on)
            voiceNoteDescriptor.setId(R.id.mActivityVoiceNote)
            voiceNoteDescriptor.setUserInfo(voiceNoteInfo)
            voiceNoteDescriptor.configBaseParams(
                true,
                false,
                true,
                IDescriptor.ActionModeType.MODE_PICK
            )
        }
        return voiceNoteDescriptor
    }

    // region Attachments group

    private fun getAttachmentsGroupAsRowForScreenConfig(): GroupAsRowViewDescriptor? {
        // A null attachments group yields no row instead of an empty wrapper.
        val groupDescriptor = getAttachmentsGroupDescriptors(true)
        return if (groupDescriptor == null) {
            null
        } else {
            GroupAsRowViewDescriptor(groupDescriptor)
        }
    }

    private fun getAllAttachmentsDescriptor(
        dto: DTOSyncObject,
        type: DTOAttachment.EnumAttachmentObjectType
    ): List<BaseRowDescriptor> {
        val group = GroupViewDescriptor()
        // Create or edit shows picker rows for adding any attachment type; view mode lists
        // existing attachments read-only.
        if (isCreateOrEdit()) {
            InlineDescriptorUtils.addAllAttachmentsCreationDescriptors(
                group,
                dto.javaClass,
                dto.id,
                type,
                isLongTapForEditEnabled()
            ) { EnumAttachmentType.PICK_ALL }
        } else {
            // The object type here is always ACTIVITY, whatever type was passed in.
            val attachments = fetchAllAttachments(
                dto.realGuid(), DTOAttachment.EnumAttachmentObjectType.ACTIVITY, true, false
            )

            InlineDescriptorUtils.addAttachmentDescriptors(
                group,
                attachments,
                dto.javaClass,
                dto.id,
                false,
                isLongTapForEditEnabled()
            ) { EnumAttachmentType.PICK_ALL_NONE }
        }

        // Only the rows are returned; the temporary group serves solely to collect them.
        return group.rowDescriptors
    }
    // endregion

    // region Reserved materials group

    private fun getReservedMaterialsGroupDescriptors(): GroupViewDescriptor? {
        var reservedMaterialsGroupDescriptor: GroupViewDescriptor? = null
        // Reserved materials appear only in detail mode, and the group is dropped when there is no
        // row to put in it.
        if (isDetailType()) {
            val reservedMaterialsDescriptor = getReservedMaterialsDescriptor()
            if (reservedMaterialsDescriptor == null) {
                return null
            }
            reservedMaterialsGroupDescriptor = InlineDescriptorUtils.createGroup(
                R.string.reserved_materials_title,
                reservedMaterialsDescriptor
            )
        }
        return reservedMaterialsGroupDescriptor
    }


    // endregion

    // region Check in group

    private fun getCheckInGroupDescriptor(): GroupViewDescriptor? {
        return InlineDescriptorUtils.createGroup(
            R.string.check_in,
            getCheckInTimeRowDescriptor()
        )
    }

    private fun getCheckInTimeRowDescriptor(): BaseRowDescriptor? {
        var checkInDescriptor: BaseRowDescriptor? = null
        if (isDetailType()) {
            // Check-in time is shown only for assignments in detail mode and only when the user
            // may read check-ins with OWN or ALL scope.
            if (dtoActivity.isTypeAssignment && DTOCheckIn.hasPermissionsForReadWithValueOWNorALL()) {
                val checkIn: DTOCheckIn? = dtoActivity.fetchCheckInObjectForCurrentUser()
                // A check-in that is null or not available locally gives no row, so the group may
                // end up empty.
                if (checkIn != null && checkIn.getDTOAvailable()) {
                    val checkInTime = TimeUtil.toLocalDateTimeString(checkIn.createDateTime)
                    val rowDescriptor = TextInputInlineDescriptor(R.string.CheckIn_TimeTitle, checkInTime)
                    rowDescriptor.setBlankSpaceWhenNoIcon(true)
                    rowDescriptor.setLongTapForEditEnabled(isLongTapForEditEnabled())
                    checkInDescriptor = rowDescriptor
                }
            }
        }
        return checkInDescriptor
    }
    // endregion

    fun getChecklistAssignmentsGroupDescriptor(relatedObjectId: String): GroupViewDescriptor? {

        // Each predefined checklist assignment of the related object becomes one pickable row.
        val predefinedChecklistAssignmentList =
            DBUtilities.fetchAllPredefinedChecklistAssignments(relatedObjectId)

        val checklistRowDescriptors: MutableList<BaseRowDescriptor?> = ArrayList()
        for (i in predefinedChecklistAssignmentList.indices) {
            val predefinedChecklistAssignment = predefinedChecklistAssignmentList[i]

            val rowDescriptor = IDescriptorUtils.getChecklistRowDescriptor(
                ChecklistRowDescriptorInput(
                    predefinedChecklistAssignment.realGuid(),
                    predefinedChecklistAssignment.template,
                    predefinedChecklistAssignment.template?.description,
                    predefinedChecklistAssignment.createDateTime,
                    icon = if (i == 0) R.drawable.checklists else 0,
                    container = R.id.mActivityPredefinedChecklistAssignment,
                    editable = true,
                    forceShowIcon = true,
                    isLongTapForEditEnabled()
                )
            )
            // A null row from the utility is still added; the group builder receives the list as
            // it is.
            rowDescriptor?.setMode(IDescriptor.ActionModeType.MODE_PICK)
            checklistRowDescriptors.add(rowDescriptor)
        }

        val groupDescriptor = InlineDescriptorUtils.createGroup(
            R.string.EntityPluralName_ChecklistAssignments,
            checklistRowDescriptors
        )
        // The custom style and the "open list" footer are added only when a group was actually
        // built.
        if (groupDescriptor != null) {
            groupDescriptor.style = DetailGroupView.GroupStyleType.CUSTOM_STYLE
            val listAllDescriptor: BaseRowDescriptor = ListGroupFooterDescriptor(R.string.open_list)
            listAllDescriptor.setUserInfo(
                UserInfo.getActivityUserInfo(
                    ChecklistAssignmentModuleContainer::class.java,
                    Language.trans(R.string.ChecklistAssignment_AllPlural),
                    null
                )
            )
            // The footer opens the checklist assignment list filtered to this activity's
            // assignments.
            listAllDescriptor.getUserInfo().addModuleListFragmentUserInfo(
                ChecklistAssignmentListFragment::class.java,
                null,
                null,
                null,
                getAllChecklistAssignmentByParentId(dtoActivity.realGuid())
            )
            groupDescriptor.add(listAllDescriptor)
        }
        return groupDescriptor
    }
}
