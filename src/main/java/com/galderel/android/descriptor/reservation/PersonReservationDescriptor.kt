/*
 * Builds the rows of the person reservation screen for the detail, create and edit modes.
 * onBindDTOCompleted stores the bound reservation, and the two layout builders read it to assemble
 * four groups: details, time frame, linked objects and assigned persons. Each row builder checks
 * isDetailType or isCreateOrEdit. Detail mode drops rows with no value, while create and edit
 * attach picker navigation (UserInfo) so a value can be chosen. The reservation must be bound
 * before any builder runs, because reading the lateinit field earlier throws; only isEditAllowed
 * checks isInitialized first.
 */
package com.galderel.android.descriptor.reservation

import android.text.InputType
import com.galderel.android.components.translation.Language
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.isNullOrEmpty
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.inline.DropDownRowDescriptor
import com.galderel.android.descriptor.inline.ObjectPickerDescriptor
import com.galderel.android.descriptor.inline.TextInputInlineDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.UserInfoBuilder
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.util.DTOPersonUtils
import com.galderel.android.entities.util.hasAllCreatePermission
import com.galderel.android.entities.util.pickTypeDescriptor
import com.galderel.android.entities.util.translations.updateDtoWithTranslations
import com.galderel.android.home.timeline.TimelineUtil
import com.galderel.android.modules.address.AddressDetailContainer
import com.galderel.android.modules.address.AddressListFragment
import com.galderel.android.modules.address.AddressModuleContainer
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer
import com.galderel.android.modules.bp.BusinessPartnerListFragment
import com.galderel.android.modules.bp.BusinessPartnerModuleContainer
import com.galderel.android.modules.filter.FilterUtils
import com.galderel.android.modules.people.PersonDetailContainer
import com.galderel.android.modules.people.PersonListFragment
import com.galderel.android.modules.people.PersonModuleContainer
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils

/**
 * Descriptor for DTOPersonReservation objects
 */
class PersonReservationDescriptor : ScreenConfigurableDescriptor<DTOPersonReservation>() {

    /**
     * The bound reservation. It is set only in onBindDTOCompleted, and every row builder below
     * reads from it.
     */
    private lateinit var reservation: DTOPersonReservation

    /**
     * Exposes the same bound object. Reading it before binding throws
     * UninitializedPropertyAccessException.
     */
    override val syncObject: DTOPersonReservation get() = reservation

    override fun <T : Persistent> onBindDTOCompleted(t: T) {
        super.onBindDTOCompleted(t)

        // Stored after the base class has handled the binding. The cast throws ClassCastException
        // for any other Persistent type.
        reservation = t as DTOPersonReservation
    }

    /**
     * Creation layout. isWholeDay is computed once and shared, so the whole-day switch and the
     * hidden end and duration rows always agree.
     */
    override fun getDefaultCreationDescriptor(invalidationNewActionMode: IDescriptor.ActionModeType?, actionDescriptorViewId: Int): ArrayList<BaseGroupDescriptor?> {
        val array = ArrayList<BaseGroupDescriptor?>()

        val isWholeDay = TimelineUtil.isWholeDay(reservation.startDate, reservation.endDate)

        array.add(getDetailsGroupDescriptors())
        array.add(getTimeFrameGroupDescriptors(isWholeDay))
        array.add(getLinkedObjectGroupDescriptors())
        // The assigned persons group is added only when both the row group and the wrapping list
        // group are non-null. The list group is made expandable only in detail mode.
        getAllAssignedPersonsDescriptor()
            ?.let {
                InlineDescriptorUtils.createListGroup(
                    com.sap.fsm.R.string.time_recording_assigned_to,
                    it
                )
                    ?.apply {
                        isExpandableList = isDetailType()
                    }
            }
            ?.let(array::add)

        return array
    }

    /**
     * Same groups as the creation layout. The list group is added even if createListGroup returns
     * null, since the array holds nullable entries, and its expandable flag is not set here.
     */
    override fun getDefaultDetailDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor?> {
        val array = ArrayList<BaseGroupDescriptor?>()

        val isWholeDay = TimelineUtil.isWholeDay(reservation.startDate, reservation.endDate)

        array.add(getDetailsGroupDescriptors())
        array.add(getTimeFrameGroupDescriptors(isWholeDay))

        array.add(getLinkedObjectGroupDescriptors())
        getAllAssignedPersonsDescriptor()?.let {
            array.add(
                InlineDescriptorUtils.createListGroup(
                    com.sap.fsm.R.string.time_recording_assigned_to,
                    it
                )
            )
        }

        return array
    }

    override fun isEditAllowed(): Boolean {
        // Can be called before binding, and then returns false instead of throwing.
        return ::reservation.isInitialized && reservation.canBeEdited()
    }

    private fun getDetailsGroupDescriptors(): BaseGroupDescriptor? {
        // Groups remarks, type and exclusive. The remarks row may be null.
        return InlineDescriptorUtils.createGroup(
            com.sap.fsm.R.string.details,
            getRemarksDescriptor(),
            getTypeDescriptor(),
            getExclusiveDescriptor()
        )
    }

    private fun getTimeFrameGroupDescriptors(isWholeDay: Boolean): BaseGroupDescriptor? {
        // When whole day is true, the end date and duration rows are passed as null and the start
        // row hides its time part. The group then shows only the switch and a date-only start.
        return InlineDescriptorUtils.createGroup(
            com.sap.fsm.R.string.reservation_time_frame,
            getWholeDayDescriptor(isWholeDay),
            getStartDateDescriptor(isWholeDay),
            if (!isWholeDay) getEndDateDescriptor() else null,
            if (!isWholeDay) getCountTimeDescriptor() else null
        )
    }

    private fun getLinkedObjectGroupDescriptors(): BaseGroupDescriptor? {
        // Either row may be null, for example in detail mode when nothing is linked.
        return InlineDescriptorUtils.createGroup(
            com.sap.fsm.R.string.linked_objects,
            getBusinessPartnerDescriptor(),
            getAddressDescriptor()
        )
    }

    /**
     * The business partner picker row. In detail mode it links to the partner's detail screen by
     * guid and is dropped when there is no partner. In create and edit it opens the partner list.
     * In any other mode the row has no navigation info.
     */
    internal fun getBusinessPartnerDescriptor(): BaseRowDescriptor? {
        var activityUserInfo: UserInfo? = null
        val businessPartner = reservation.businessPartner
        val title = Language.trans(com.sap.fsm.R.string.reservation_detail_bp_l)
        val businessPartnerName = getDetailLabel(businessPartner)

        if (isDetailType()) {
            if (businessPartner == null) {
                return null
            }
            val args: Array<ReflectArgs> = arrayOf(
                ReflectArgs(null, DTOBusinessPartner::class.java, businessPartner.realGuid())
            )

            activityUserInfo = UserInfo.getActivityUserInfo(
                BusinessPartnerDetailContainer::class.java,
                businessPartnerName,
                args
            )
        } else if (isCreateOrEdit()) {
            val args: Array<ReflectArgs> = arrayOf(
                ReflectArgs(DTOBusinessPartner::class.java)
            )

            activityUserInfo = UserInfo.getActivityUserInfo(
                BusinessPartnerDetailContainer::class.java,
                Language.trans(com.sap.fsm.R.string.BPList_Title_L),
                args
            ).apply {
                val sortStmt = DTOBusinessPartner.fetchSortStmt()
                // The exclude-deleted filter is built on top of a null base filter, so the list
                // shows all partners that are not deleted.
                var filterStmt: String? = null
                filterStmt = FilterUtils.addExcludeDeletedDtosFilter(filterStmt)

                addModuleListFragmentUserInfo(
                    BusinessPartnerListFragment::class.java,
                    Language.trans(com.sap.fsm.R.string.General_All_L), args,
                    sortStmt,
                    filterStmt
                )
                // Stores the partner module container class under this key, next to the list
                // fragment set up above.
                putInfo(
                    "general_target_activity_class",
                    BusinessPartnerModuleContainer::class.java
                )
            }
        }

        return ObjectPickerDescriptor(title, businessPartnerName).apply {
            id = com.sap.fsm.R.id.reservation_bp
            iconResId = com.sap.fsm.R.drawable.single_person
            mUserInfo = activityUserInfo

            isLongTapForEditEnabled = false
            setRequired(false)

            // The row is interactive only in create and edit.
            configBaseParams(
                isCreateOrEdit(),
                false,
                true,
                modeFromType
            )
        }
    }

    /**
     * The address picker row. In detail mode it is dropped when no address is set. In create and
     * edit it is dropped until a business partner is chosen, because the address list is filtered
     * to that partner's addresses.
     */
    private fun getAddressDescriptor(): BaseRowDescriptor? {
        val address = reservation.address
        var activityUserInfo: UserInfo? = null

        if (isDetailType() && address == null) {
            return null
        }
        if (isCreateOrEdit() && reservation.businessPartner == null) {
            return null
        }

        val args: Array<ReflectArgs> = arrayOf(
            ReflectArgs(null, DTOAddress::class.java, address?.realGuid())
        )

        // Falls back to an empty predicate when there is no partner. That case only happens in
        // detail mode, and there filterStmt and sortStmt are not used.
        val predicateStmt = reservation.businessPartner?.realGuid() ?: ""
        var filterStmt =
            DTOAddress.predicateForRelatedAllAddresses(DTOBusinessPartner::class.java, predicateStmt)
        val sortStmt: String = DTOAddress.fetchSortStmt()

        // Opens the address list filtered to the partner's addresses, excluding deleted ones. It
        // also passes a show-create flag, this reservation's class and guid as the related object,
        // a CUSTOM, non-default preset type, and a flag to return after creation.
        if (isCreateOrEdit()) {
            activityUserInfo = UserInfo.getActivityUserInfo(
                AddressDetailContainer::class.java,
                Language.trans(com.sap.fsm.R.string.ActivityDetails_Address_L),
                args
            ).apply {
                addModuleListFragmentUserInfo(
                    AddressListFragment::class.java,
                    Language.trans(com.sap.fsm.R.string.General_All_L), args,
                    sortStmt,
                    FilterUtils.addExcludeDeletedDtosFilter(filterStmt)
                )
                putInfo(
                    "general_target_activity_class",
                    AddressModuleContainer::class.java
                )
                putInfo("module_fragment_show_create", true)
                putInfo(
                    "dto_related_class",
                    DTOPersonReservation::class.java
                )
                putInfo("dto_related_guid", reservation.realGuid())
                putInfo(
                    "address_preset_type",
                    DTOAddress.AddressType.CUSTOM.name
                )
                putInfo("address_preset_default", false)
                putInfo("address_creation_for_person_reservation", true)
                putInfo("module_need_go_back_to_previous_activity_after_creation", true)
            }
        } else {
            // Detail mode, and any mode other than create or edit, links to the address detail
            // screen with this reservation as the related object.
            val addressName = getDetailLabel(address)
            activityUserInfo = UserInfo.getDetailUserInfo(
                AddressDetailContainer::class.java,
                addressName,
                1,
                args,
                DTOPersonReservation::class.java,
                reservation.realGuid(),
                true
            )
        }

        val title = Language.trans(com.sap.fsm.R.string.ActivityDetails_Address_L)
        // Recomputed after the branch; when address is null the row is shown with an empty or
        // placeholder value from getDetailLabel.
        val addressName = getDetailLabel(address)

        return ObjectPickerDescriptor(title, addressName).apply {
            id = com.sap.fsm.R.id.reservation_address
            iconResId = com.sap.fsm.R.drawable.location
            mUserInfo = activityUserInfo

            isLongTapForEditEnabled = false
            setRequired(false)

            configBaseParams(
                isCreateOrEdit(),
                false,
                true,
                modeFromType
            )
        }
    }

    /**
     * Selects the user-defined field metadata that belongs to person reservations.
     */
    override fun getUDFMetaObjectType(): DTOUdfMeta.UdfMetaObjectType =
        DTOUdfMeta.UdfMetaObjectType.PERSONRESERVATION

    private fun getRemarksDescriptor(): TextInputInlineDescriptor? {
        // Remarks: up to 2048 characters, multi-line, with no limit on visible lines. It can be
        // edited and erased only in create and edit.
        return InlineDescriptorUtils.createTextInputDescriptor(
            this,
            reservation.remarks,
            com.sap.fsm.R.string.reservation_remarks,
            com.sap.fsm.R.id.reservation_remarks,
            2048,
            InputType.TYPE_TEXT_FLAG_MULTI_LINE,
            isCreateOrEdit(),
            isCreateOrEdit(),
            true,
            false,
            maxLines = Int.MAX_VALUE
        )
    }

    private fun getTypeDescriptor(): BaseRowDescriptor {
        // Type dropdown. Detail mode shows only the label. Create and edit supply items and make
        // the field required.
        return DropDownRowDescriptor(com.sap.fsm.R.string.reservation_type).apply {
            id = com.sap.fsm.R.id.reservation_type
            isEditable = isCreateOrEdit()

            // Translations are applied before the label is read, so valueWhenNoItems shows the
            // translated type name.
            reservation.type?.let { updateDtoWithTranslations(it) }
            valueWhenNoItems = getDetailLabel(reservation.type)

            val nameOriginal = reservation.type?.name?.original

            if (isCreateOrEdit()) {
                // The item list is built from the untranslated original name, not the translated
                // label.
                items = pickTypeDescriptor(nameOriginal)
                setRequired(true)
            }
        }
    }

    private fun getExclusiveDescriptor(): BaseRowDescriptor {
        // Shows the stored exclusive flag as a switch that can be changed only in create and edit.
        return InlineDescriptorUtils.createSwitchDescriptor(
            descriptor = this,
            value = reservation.exclusive,
            label = com.sap.fsm.R.string.reservation_exclusive,
            descriptorId = com.sap.fsm.R.id.reservation_exclusive,
            isEditable = isCreateOrEdit(),
            isRequired = false,
            isErasable = false
        )
    }

    private fun getWholeDayDescriptor(isWholeDay: Boolean): BaseRowDescriptor {
        // Unlike the other rows, this switch shows the value derived from the start and end dates,
        // not a stored field.
        return InlineDescriptorUtils.createSwitchDescriptor(
            descriptor = this,
            value = isWholeDay,
            label = com.sap.fsm.R.string.reservation_whole_day,
            descriptorId = com.sap.fsm.R.id.reservation_whole_day,
            isEditable = isCreateOrEdit(),
            isRequired = false,
            isErasable = false
        )
    }

    /**
     * In detail mode with no persons it returns null, so the whole group is omitted. Otherwise it
     * lists one row per person, then an add row when allowed. In create mode without permission
     * and with no persons, it returns an empty group.
     */
    private fun getAllAssignedPersonsDescriptor(): GroupViewDescriptor? {
        val groupViewDescriptor = GroupViewDescriptor()
        groupViewDescriptor.mRowDescriptors = ArrayList()
        groupViewDescriptor.isExpandableList = isDetailType()

        if (isDetailType() && reservation.persons.isNullOrEmpty()) {
            return null
        } else {
            reservation.persons?.list?.let { appendAllTechnicalsDescription(it, groupViewDescriptor) }
            // An empty list makes the add row required, so at least one person must be assigned.
            getAddTechnicalDescriptor(groupViewDescriptor, reservation.persons.isNullOrEmpty())
        }

        return groupViewDescriptor
    }

    /**
     * One row per assigned person, each linking to that person's detail screen by guid.
     */
    private fun appendAllTechnicalsDescription(
        technicals: List<DTOPerson>?,
        groupViewDescriptor: GroupViewDescriptor
    ) {
        // Rows can be edited or removed only in create and edit, and only with create permission
        // on all objects.
        val deletable =
            isCreateOrEdit() && hasAllCreatePermission()
        technicals?.forEachIndexed { index, dtoPerson ->
            var title = getDetailLabel(dtoPerson)
            // Falls back to the translated technician label when the person has no detail label.
            if (title == null)
                title = Language.trans(com.sap.fsm.R.string.ServiceCallCreation_Technician_L)

            val users = arrayOf(ReflectArgs("id", DTOPerson::class.java, dtoPerson.realGuid()))
            val userInfo = UserInfo.getActivityUserInfo(
                PersonDetailContainer::class.java, title, users
            )
            userInfo.putInfo("dto_related_guid", dtoPerson.realGuid())

            val additionalDosagePointDescriptor = InlineDescriptorUtils.createListDescriptor(
                descriptor = this,
                middleLeftLabel = dtoPerson.fullName,
                bottomLeftLabel = dtoPerson.jobTitle,
                userInfo = userInfo,
                descriptorId = com.sap.fsm.R.id.reservation_persons,
                iconResId = if (index == 0) com.sap.fsm.R.drawable.people else 0,
                isAllowedToEdit = deletable,
                isEditable = deletable,
                personThumbnail = dtoPerson
            )

            groupViewDescriptor.mRowDescriptors.add(additionalDosagePointDescriptor)
        }
    }

    /**
     * Adds the add-person row only in create and edit with full create permission. The row opens
     * the person list, restricted by a predicate on the ERPUSER person type.
     */
    private fun getAddTechnicalDescriptor(
        groupViewDescriptor: GroupViewDescriptor,
        isListEmpty: Boolean
    ) {
        if (isCreateOrEdit() && hasAllCreatePermission()) {
            val builder = UserInfoBuilder()
            val arguments = ReflectArgs.toReflectArgs(
                ILazyLoadingDtoList::class.java,
                null,
                null
            )
            val sortStmt = DTOPersonUtils.fetchSortStmt()
            val filterStmt = DTOPersonUtils.predicateForRelatedUser(
                DTOPerson.DTOPersonType.ERPUSER.name,
                0
            )

            builder.setTargetFragment(
                PersonListFragment::class.java,
                Language.trans(com.sap.fsm.R.string.CreateActivity_Responsible_L),
                arguments,
                sortStmt, filterStmt
            )
            // The translation may be null, so an empty title is used as the fallback.
            builder.setTargetActivity(
                Language.trans(com.sap.fsm.R.string.CreateActivity_Responsible_L) ?: "",
                PersonModuleContainer::class.java, 0
            )
            val userInfo = builder.build()
            // Set after build so the person list reloads when it is opened.
            userInfo.putInfo("force_reload", true)

            val additionalDosagePointDescriptor = InlineDescriptorUtils.createAddNewListDescriptor(
                groupViewDescriptor = groupViewDescriptor,
                userInfo = userInfo,
                label = com.sap.fsm.R.string.time_recording_add_technician,
                descriptorId = com.sap.fsm.R.id.reservation_persons,
                iconResId = com.sap.fsm.R.drawable.people,
                isEditable = true,
                isRequired = isListEmpty,
                isErasable = false
            )

            groupViewDescriptor.add(additionalDosagePointDescriptor)
        }
    }

    /**
     * Start date row. In detail mode it is dropped when the start is 0 millis. isDateOnly hides
     * the time part for whole-day reservations.
     */
    internal fun getStartDateDescriptor(
        isDateOnly: Boolean
    ): BaseRowDescriptor? {
        val milis: Long = reservation.startDate

        if (isDetailType() && milis == 0L) {
            return null
        }

        return InlineDescriptorUtils.createDateTimeDescriptor(
            personReservation = reservation,
            descriptorId = com.sap.fsm.R.id.reservation_start_date,
            dateLabelId = com.sap.fsm.R.string.reservation_start_date_l,
            timeLabelId = com.sap.fsm.R.string.start_time,
            startDateTime = milis,
            isCreateOrEdit = isCreateOrEdit(),
            isLongTapForEditEnabled = isLongTapForEditEnabled,
            isTimeViewHidden = isDateOnly
        )
    }

    /**
     * End date row, with the same detail-mode rule for 0 millis. The end millis are passed through
     * the startDateTime parameter, and the time part is always shown.
     */
    internal fun getEndDateDescriptor(): BaseRowDescriptor? {
        val milis = reservation.endDate

        if (isDetailType() && milis == 0L) {
            return null
        }

        return InlineDescriptorUtils.createDateTimeDescriptor(
            personReservation = reservation,
            descriptorId = com.sap.fsm.R.id.reservation_end_date,
            dateLabelId = com.sap.fsm.R.string.reservation_end_date_l,
            timeLabelId = com.sap.fsm.R.string.end_time,
            startDateTime = milis,
            isCreateOrEdit = isCreateOrEdit(),
            isLongTapForEditEnabled = isLongTapForEditEnabled,
            isTimeViewHidden = false
        )
    }

    private fun getCountTimeDescriptor(): BaseRowDescriptor? {
        // The duration appears only when the end is strictly after the start. For example, equal
        // start and end give no row. A start at 09:00 and an end at 10:30 give a row with
        // TimeUtil's formatted duration for 90 minutes.
        if (reservation.endDate > reservation.startDate) {
            val timeTitle = Language.trans(com.sap.fsm.R.string.reservation_duration_l) ?: ""
            val text = TimeUtil.formatDuration(reservation.startDate, reservation.endDate)

            return TextInputInlineDescriptor(timeTitle, text).apply {
                id = com.sap.fsm.R.id.reservation_duration
                // Blank space is kept where the icon would be, so the text lines up with the rows
                // that have icons.
                setBlankSpaceWhenNoIcon(true)
            }
        }

        return null
    }

    /**
     * This screen shows neither a header nor a footer.
     */
    override fun isShowFooter() = false

    override fun isShowHeader() = false
}
