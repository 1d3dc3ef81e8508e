/*
 * Produces the rows of the mileage screen in inline mode, both for viewing a record and for
 * creating or editing one. Every row is built from the bound DTOMileage, which onBindDTOCompleted
 * must set before any row getter, syncObject or getBaseRowDescriptors runs. Screen configuration
 * asks for single rows by key through getBaseRowDescriptors. The default layouts combine the same
 * row builders into related object, mileage recording and details groups, and add attachments when
 * creating. The row properties have no backing fields, so each read builds a fresh descriptor from
 * the current DTO values. The travel time rows also read canBookComponent, which
 * setTimeBookingChangeable replaces.
 */
package com.galderel.android.descriptor.mileage

import android.text.InputType
import com.galderel.android.components.translation.Language
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.NormalRowDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.base.DurationDescriptor
import com.galderel.android.descriptor.emme.CanBookComponent
import com.galderel.android.descriptor.emme.ICanBookComponent
import com.galderel.android.descriptor.expense.getRecurrenceDescriptor
import com.galderel.android.descriptor.expense.getRepeatUntilDescriptor
import com.galderel.android.descriptor.inline.HorizontalSplitDescriptor
import com.galderel.android.descriptor.inline.ObjectPickerDescriptor
import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOMileage
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.emme.Chargeable
import com.galderel.android.entities.util.DTOMileageUtils
import com.galderel.android.entities.util.getDistanceUnitPickerItems
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer
import com.galderel.android.modules.expenseMaterials.MileageDetailContainer
import com.galderel.android.modules.people.PersonDetailContainer
import com.galderel.android.picker.workTime.WorkTimeContainer
import com.galderel.android.ui.CreatableObjectPresetValues
import com.galderel.android.ui.screenconfig.DescriptorListContainer
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.galderel.extensions.StringExtensions
import com.sap.fsm.R
import java.util.ArrayList

/**
 * Maximum input length for the distance text field, which getDistanceValueDescriptor uses. The
 * other text rows here use 512.
 */
const val MILEAGE_DISTANCE_FIELD_MAX_LENGTH = 13

class MileageInlineDescriptor(private val creationPresetValues: CreatableObjectPresetValues?) :
    ScreenConfigurableDescriptor<DTOMileage>(),
    MileageDetailContainer.ITimeBookingHolder {
    /**
     * Set only in onBindDTOCompleted. Reading it earlier throws
     * UninitializedPropertyAccessException, which is why isEditAllowed checks isInitialized first.
     */
    private lateinit var dtoMileage: DTOMileage
    /**
     * Starts as bookable and is replaced as a whole by setTimeBookingChangeable. The travel
     * duration, start and end rows pass isCreateOrEdit to canBook to decide whether they are
     * editable.
     */
    private var canBookComponent: ICanBookComponent = CanBookComponent(true)

    /**
     * Takes effect the next time the travel rows are built, because their getters read
     * canBookComponent each time they run.
     */
    override fun setTimeBookingChangeable(isTimeBookingChangeable: Boolean) {
        canBookComponent = CanBookComponent(isTimeBookingChangeable)
    }

    override fun getUDFMetaObjectType(): DTOUdfMeta.UdfMetaObjectType {
        return DTOUdfMeta.UdfMetaObjectType.MILEAGE
    }


    override val syncObject: DTOMileage get() = dtoMileage

    /**
     * Maps a screen-configuration key to a single row. Unknown keys leave the when through an
     * early return to the superclass. A known key whose builder returns null still produces a list
     * holding one null entry.
     */
    protected override fun getBaseRowDescriptors(name: String): DescriptorListContainer {
        val descriptor: BaseRowDescriptor? = when (name) {
            "mileage.code" -> codeDescriptor
            "mileage.repeatSwitch" -> getMileageRecurrenceDescriptor()
            "mileage.repeat" -> getMileageRepeatUntilDescriptor()
            "mileage.date" -> dateDescriptor
            "mileage.remarks" -> remarksDescriptor
            "mileage.object" -> getObjectDescriptor()
            "mileage.businessPartner" -> businessPartnerDescriptor
            "mileage.createPerson" -> getCreatePersonDescriptor()
            "mileage.travelDuration" -> travelDurationDescriptor
            "mileage.travelStartDateTime" -> travelStartDateDescriptor
            "mileage.travelEndDateTime" -> travelEndDateDescriptor
            "mileage.chargeOption" -> chargeableDescriptor
            "mileage.source" -> sourceDescriptor
            "mileage.destination" -> destinationDescriptor
            "mileage.distance" -> distanceDescriptor
            "mileage.privateCar" -> privateCarDescriptor
            "mileage.driver" -> driverDescriptor
            "mileage.approval.decisionStatus" -> decisionStatusDescriptor
            "mileage.approval.decisionRemarks" -> decisionRemarksDescriptor
            else -> return super.getBaseRowDescriptors(name)
        }
        return DescriptorListContainer.newInstance(listOf(descriptor))
    }

    /**
     * Returns false before a mileage is bound instead of throwing on the uninitialized property.
     */
    override fun isEditAllowed(): Boolean {
        return this::dtoMileage.isInitialized && dtoMileage.canBeEdited()
    }

    /**
     * The cast throws ClassCastException for anything other than a DTOMileage. This binding must
     * happen before any row is built.
     */
    override fun <T : Persistent?> onBindDTOCompleted(dto: T) {
        dtoMileage = dto as DTOMileage
        dtoMileage.fetchObject()
    }

    /**
     * On detail screens with a non-blank code, the code is shown as a read-only text row with a
     * maximum length of 512. Otherwise, when screen configuration allows editing, a screen-config
     * code row is built, using an empty label if the translation is null. In all other cases the
     * result is null. Example: on a detail screen with a blank code and no editing allowed,
     * neither branch matches and the row is hidden.
     */
    private val codeDescriptor: BaseRowDescriptor?
        private get() {
            if (isDetailType && StringExtensions.isNotNullNorBlank(dtoMileage.code)) {
                return InlineDescriptorUtils.createTextInputDescriptor(
                    this,
                    dtoMileage.code,
                    R.string.BusinessPartnerDetail_Code_L,
                    R.id.mMileageCode,
                    512,
                    InputType.TYPE_CLASS_TEXT,
                    false,
                    false,
                    false,
                    false
                )
            }
            if (isEditableByScreenConfig) {
                val code = Language.trans(R.string.BusinessPartnerDetail_Code_L)?: ""
                return createCodeDescriptorForScrConfig(
                    code, dtoMileage.code, R.id.mMileageCode,
                    true,isLongTapForEditEnabled
                )
            }
            return null
        }

    /**
     * Shown only on detail screens when the creating person exists and its dtoAvailable flag is
     * set. Tapping opens PersonDetailContainer for that person's real guid. The person's detail
     * description serves as both the screen title and the row label.
     */
    private fun getCreatePersonDescriptor(): BaseRowDescriptor? {
        val createPerson = dtoMileage.createPerson
        return if (isDetailType && createPerson != null && createPerson.dtoAvailable) {
            InlineDescriptorUtils.createObjectDescriptor(
                this,
                createPerson,
                UserInfo.getActivityUserInfo(
                    PersonDetailContainer::class.java,
                    createPerson.fetchDetailDescribe(),
                    ReflectArgs.toReflectArgs(
                        DTOPerson::class.java,
                        null,
                        createPerson.realGuid()
                    )
                ),
                R.string.MaterialDetail_CreatePerson_L,
                R.id.mMileageCreatePerson,
                R.drawable.single_person,
                false,
                false,
                false,
                false,
                createPerson.fetchDetailDescribe()
            )
        } else null
    }

    /**
     * On create and edit screens the row is always built. On detail screens it is built only when
     * fetchObject returns data. A pickable row opens an object picker; any other row opens the
     * detail container of the related object.
     */
    private fun getObjectDescriptor(): BaseRowDescriptor? {
        var result: BaseRowDescriptor? = null
        val mileageData = dtoMileage.fetchObject()
        if (!isDetailType || mileageData != null) {
            // The object can only be picked for new or unsynchronized mileages that are not created as linked objects
            val isObjectPickable = !isDetailType && (isCreateOrEdit || !dtoMileage.isSynchronized)
                    && !isLinkedCreation
            val actInfo: UserInfo
            if (isObjectPickable) {
                actInfo = UserInfo.getPickerObjectUserInfo(
                    Language.trans(R.string.CreateActivity_SelectObject_T),
                    arrayOf(
                        ReflectArgs(String::class.java),
                        ReflectArgs(String::class.java),
                        ReflectArgs()
                    )
                )
                // The picker receives a required UI permission value and the flag from
                // DTOMileageUtils that tells whether booking is allowed only on the user's own
                // activities.
                actInfo.putInfo(
                    "needed_ui_permission",
                    8
                )
                actInfo.putInfo(
                    "own_activities",
                    DTOMileageUtils.hasUIPermissionValueAllowBookingOnlyOnOwnActivities()
                )
            } else {
                actInfo = UserInfo.getActivityUserInfo(
                    mileageData!!.relatedObject.pickDetailContainer(),
                    mileageData.relatedObject.pickModuleTitle(),
                    ReflectArgs.toReflectArgs(
                        mileageData.relatedObject.javaClass,
                        null,
                        mileageData.relatedObject?.realGuid()
                    )
                )
            }
            result = InlineDescriptorUtils.createObjectDescriptor(
                this,
                mileageData?.relatedObject,
                actInfo,
                R.string.General_Object_F,
                R.id.mMileageObject,
                R.drawable.`object`,
                isObjectPickable,
                true,
                true,
                true
            )
            // When the related object has a display name, it replaces the default label of the
            // picker row.
            if (result != null && mileageData != null && mileageData.relatedObject != null
            ) {
                val objectName = mileageData.relatedObject!!.fetchDisplayName()
                if (objectName != null) {
                    (result as ObjectPickerDescriptor).label = objectName
                }
            }
        }
        return result
    }

    /**
     * Built only when fetched data exists, the related object is not itself a business partner,
     * and that object reports a business partner. Example: a mileage whose object is a
     * DTOBusinessPartner gets no second row here. The row is read-only and opens the partner's
     * detail screen.
     */
    private val businessPartnerDescriptor: BaseRowDescriptor?
        private get() {
            var result: BaseRowDescriptor? = null
            val mileageData = dtoMileage.fetchObject()
            if (mileageData != null) {
                val businessPartner = mileageData.relatedObject.fetchBusinessPartner()
                if (mileageData.relatedObject !is DTOBusinessPartner && businessPartner != null) {
                    val bpActInfo: UserInfo = UserInfo.getActivityUserInfo(
                        BusinessPartnerDetailContainer::class.java,
                        businessPartner.fetchDetailDescribe(),
                        ReflectArgs.toReflectArgs(
                            DTOBusinessPartner::class.java,
                            null,
                            businessPartner.realGuid()
                        )
                    )
                    result = InlineDescriptorUtils.createObjectDescriptor(
                        this,
                        businessPartner,
                        bpActInfo,
                        R.string.General_BusinessPartner_L,
                        R.id.mMileageBusinessPartner,
                        R.drawable.business_partner,
                        false,
                        false,
                        false,
                        false
                    )
                    if (result != null) {
                        // When the partner has no display name, the row is returned with its
                        // default label.
                        val businessPartnerName = businessPartner.fetchDisplayName() ?: return result
                        (result as ObjectPickerDescriptor).label = businessPartnerName
                    }
                }
            }
            return result
        }
    /**
     * A date of 0 counts as unset and hides the row on detail screens. In create and edit mode the
     * row is shown and editable even when the date is 0.
     */
    private val dateDescriptor: BaseRowDescriptor?
        private get() {
            val dateInMs = dtoMileage.date
            return if (isDetailType && dateInMs == 0L) {
                null
            } else InlineDescriptorUtils.createDateTimeDescriptor(
                R.id.mMileageDate,
                R.string.SalesOrderReport_Date,
                null,
                dateInMs,
                isCreateOrEdit,
                isLongTapForEditEnabled,
                true
            )
        }

    /**
     * The recurrence switch reflects isRecurrenceEnabled and can be changed only in create or edit
     * mode. The row reserves blank space where an icon would go.
     */
    private fun getMileageRecurrenceDescriptor(): BaseRowDescriptor? {
        val recurrence = dtoMileage.isRecurrenceEnabled
        val result = getRecurrenceDescriptor(recurrence, isCreateOrEdit, R.id.mileageRecurrence)
        result?.let { it.setBlankSpaceWhenNoIcon(true) }
        return result
    }

    /**
     * The repeat-until row gets the recurrence flag together with the stored end date, so the
     * shared builder can decide from both how to show it.
     */
    private fun getMileageRepeatUntilDescriptor(): BaseRowDescriptor? {
        val recurrence = dtoMileage.isRecurrenceEnabled
        val untilDate = dtoMileage.repeatUntil
        val result = getRepeatUntilDescriptor(
            recurrence,
            isCreateOrEdit,
            untilDate,
            R.id.mileageUntilDate
        )
        result?.let { it.setBlankSpaceWhenNoIcon(true) }
        return result
    }

    /**
     * Detail layout: related object, then mileage recording, then details.
     */
    override fun getDefaultDetailDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor?> =
        ArrayList<BaseGroupDescriptor?>().apply {
            add(getRelatedObjectGroupDescriptors())
            add(mileageRecordingGroupDescriptors)
            add(detailsGroupDescriptors)
        }

    /**
     * Same groups as the detail layout, followed by the mileage's attachments.
     */
    override fun getDefaultCreationDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor?> =
        ArrayList<BaseGroupDescriptor?>().apply {
            add(getRelatedObjectGroupDescriptors())
            add(mileageRecordingGroupDescriptors)
            add(detailsGroupDescriptors)
            add(getAllDetailAttachmentDescriptor(dtoMileage))
        }

    /**
     * Hidden on detail screens when null or empty. Otherwise it is a multi-line text row limited
     * to 512 characters, with no line limit.
     */
    private val sourceDescriptor: BaseRowDescriptor?
        private get() {
            val source = dtoMileage.source
            return if (isDetailType && source.isNullOrEmpty()) {
                null
            } else InlineDescriptorUtils.createTextInputDescriptor(
                this,
                source,
                R.string.UsedInReport_ServiceCallReport_From,
                R.id.mMileageSource,
                512,
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                isCreateOrEdit,
                true,
                true,
                true,
                maxLines = Int.MAX_VALUE
            )
        }
    /**
     * Same rules as sourceDescriptor, applied to the destination field.
     */
    private val destinationDescriptor: BaseRowDescriptor?
        private get() {
            val destination = dtoMileage.destination
            return if (isDetailType && destination.isNullOrEmpty()) {
                null
            } else InlineDescriptorUtils.createTextInputDescriptor(
                this,
                destination,
                R.string.ServiceCallReport_To,
                R.id.mMileageDestination,
                512,
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                isCreateOrEdit,
                true,
                true,
                true,
                maxLines = Int.MAX_VALUE
            )
        }

    /**
     * Hidden on detail screens when the distance is null. Detail screens show the value through
     * changeDigitFormat with 2 digits. Edit screens use toPlainString so the text stays parseable
     * without exponent notation. Example: BigDecimal 1E+2 is edited as "100", not "1E+2".
     */
    private fun getDistanceValueDescriptor(): BaseRowDescriptor? {
        val distance = dtoMileage.distance
        return if (isDetailType && distance == null) {
            null
        } else InlineDescriptorUtils.createTextInputDescriptor(
            this,
            if (isDetailType) JavaUtils.changeDigitFormat(distance, 2) else distance?.toPlainString(),
            R.string.ServiceCallReport_Distance,
            R.id.mMileageDistance,
            MILEAGE_DISTANCE_FIELD_MAX_LENGTH,
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
            isCreateOrEdit,
            true,
            true,
            true
        )
    }

    /**
     * A null unit is displayed as "-". The picker items come from getDistanceUnitPickerItems for
     * the current unit and are cast to ArrayList. Unlike most rows here, this one turns off the
     * blank icon space.
     */
    private val distanceUnitDescriptor: BaseRowDescriptor?
        private get() {
            val distanceUnit = dtoMileage.distanceUnit
            val descrInline = InlineDescriptorUtils.createDropDownDescriptor(
                this,
                distanceUnit ?: "-",
                getDistanceUnitPickerItems(distanceUnit) as ArrayList<TextArrayPickerItem>,
                R.string.unit,
                R.id.mileageDistanceUnit,
                0,
                isCreateOrEdit,
                true,
                false,
                false
            )
            descrInline?.setBlankSpaceWhenNoIcon(false)
            return descrInline
        }

    /**
     * Places the distance value and the unit side by side in one row using the mileage distance
     * layout. Either half may be null, since both builders can return null.
     */
    private val distanceDescriptor: BaseRowDescriptor
        private get() {
            return HorizontalSplitDescriptor(
                getDistanceValueDescriptor(),
                distanceUnitDescriptor,
                R.layout.row_view_mileage_distance_unit
            )
        }

    /**
     * WorkTimeContainer combines the start, end and custom travel duration into one duration for
     * the row. The row is editable only when canBookComponent allows it in the current mode.
     */
    private val travelDurationDescriptor: BaseRowDescriptor
        private get() {
            val customDur = dtoMileage.fetchTravelDurationInMs()
            val startTimeStamp = dtoMileage.travelStartDateTime
            val endTimeStamp = dtoMileage.travelEndDateTime
            val workTime = WorkTimeContainer(startTimeStamp, endTimeStamp, customDur)
            val descr = DurationDescriptor()
            descr.setLabel(R.string.Mileage_Detail_TravelDuration_L)
            descr.durationInMs = workTime.duration
            descr.id = R.id.mileageTravelDuration
            descr.isEditable = canBookComponent.canBook(isCreateOrEdit)
            descr.setBlankSpaceWhenNoIcon(true)
            descr.setInline(true)
            descr.setLongTapForEditEnabled(isLongTapForEditEnabled)
            return descr
        }

    /**
     * Each travel getter rebuilds the WorkTimeContainer from the same three DTO fields, so the
     * start, end and duration rows agree with the current values.
     */
    private val travelStartDateDescriptor: BaseRowDescriptor?
        private get() {
            val customDur = dtoMileage.fetchTravelDurationInMs()
            val startTimeStamp = dtoMileage.travelStartDateTime
            val endTimeStamp = dtoMileage.travelEndDateTime
            val workTime = WorkTimeContainer(startTimeStamp, endTimeStamp, customDur)
            return InlineDescriptorUtils.createDateTimeDescriptor(
                R.id.mileageTravelStartDate,
                R.string.CreateActivity_StartDate_L,
                R.string.start_time,
                workTime.startDateTime,
                canBookComponent.canBook(isCreateOrEdit),
                isLongTapForEditEnabled,
                false
            )
        }
    /**
     * Shows the end time derived by WorkTimeContainer, under the same booking rule as the start
     * row.
     */
    private val travelEndDateDescriptor: BaseRowDescriptor?
        private get() {
            val customDur = dtoMileage.fetchTravelDurationInMs()
            val startTimeStamp = dtoMileage.travelStartDateTime
            val endTimeStamp = dtoMileage.travelEndDateTime
            val workTime = WorkTimeContainer(startTimeStamp, endTimeStamp, customDur)
            return InlineDescriptorUtils.createDateTimeDescriptor(
                R.id.mileageTravelEndDate,
                R.string.ActivityDetails_EndDateTime_L,
                R.string.end_time,
                workTime.endDateTime,
                canBookComponent.canBook(isCreateOrEdit),
                isLongTapForEditEnabled,
                false
            )
        }
    private val privateCarDescriptor: BaseRowDescriptor
        private get() = getPrivateCarDescriptor(creationPresetValues)

    /**
     * A switch for the private-car flag, editable only in create or edit mode. The creation preset
     * values are attached so a new record can start from them.
     */
    private fun getPrivateCarDescriptor(creationPresetValues: CreatableObjectPresetValues?): BaseRowDescriptor {
        val defaultValue = dtoMileage.privateCar
        val descriptor: BaseRowDescriptor =
            InlineDescriptorUtils.createSwitchDescriptor(
                this,
                defaultValue,
                R.string.General_MileagePrivateCar_L,
                R.id.mMileagePrivateCar,
                isCreateOrEdit,
                false,
                false
            )
        descriptor.setCreationPresetValues(creationPresetValues)
        return descriptor
    }

    private val driverDescriptor: BaseRowDescriptor
        private get() = getDriverDescriptor(creationPresetValues)

    /**
     * Same pattern as getPrivateCarDescriptor, for the driver flag.
     */
    private fun getDriverDescriptor(creationPresetValues: CreatableObjectPresetValues?): BaseRowDescriptor {
        val defaultValue = dtoMileage.driver
        val descriptor: BaseRowDescriptor =
            InlineDescriptorUtils.createSwitchDescriptor(
                this,
                defaultValue,
                R.string.General_MileageDriver_L,
                R.id.mMileageDriver,
                isCreateOrEdit,
                false,
                false
            )
        descriptor.setCreationPresetValues(creationPresetValues)
        return descriptor
    }
    private val chargeableDescriptor: BaseRowDescriptor?
        private get() = getChargeableDescriptor(creationPresetValues)

    /**
     * The row is built when (isDetailType and the translated charge option is non-empty) or
     * isCreateOrEdit, because && binds tighter than ||. Example: on a detail screen with no
     * translation, outside create or edit mode, the row is hidden.
     */
    private fun getChargeableDescriptor(creationPresetValues: CreatableObjectPresetValues?): BaseRowDescriptor? {
        val chargeOptionTranslation =
            Chargeable.getBooleanTranslation(dtoMileage.chargeOption)
        return if (isDetailType && StringExtensions.isNotNullOrEmpty(chargeOptionTranslation) || isCreateOrEdit) {
            val descriptor: BaseRowDescriptor =
                InlineDescriptorUtils.createSwitchDescriptor(
                    this,
                    Chargeable.isChargeable(dtoMileage.chargeOption),
                    R.string.General_MileageChargable_L,
                    R.id.mMileageChargeable,
                    isCreateOrEdit,
                    false,
                    false
                )
            descriptor.setCreationPresetValues(creationPresetValues)
            descriptor
        } else {
            null
        }
    }
    /**
     * The approval decision rows come from shared builders that read the status and remarks from
     * the mileage.
     */
    private val decisionStatusDescriptor: NormalRowDescriptor?
        private get() = getDecisionStatusDescriptor(R.id.mileageDecisionStatus, dtoMileage)
    private val decisionRemarksDescriptor: NormalRowDescriptor?
        private get() = getDecisionRemarksDescriptor(R.id.mileageDecisionRemarks, dtoMileage)

    override fun isInlineMode(): Boolean = true

    /**
     * Remarks use the shared notes row with a 254-character limit.
     */
    private val remarksDescriptor: BaseRowDescriptor?
        private get() = getNotesDescriptor(
            dtoMileage.remarks,
            254,
            false,
            R.id.mMileageNotes
        )

    /**
     * Rows are listed in display order. createGroup receives the null entries from hidden rows as
     * well.
     */
    private val detailsGroupDescriptors: BaseGroupDescriptor?
        private get() = InlineDescriptorUtils.createGroup(
            R.string.details,
            mutableListOf<BaseRowDescriptor?>(
                codeDescriptor,
                privateCarDescriptor,
                driverDescriptor,
                chargeableDescriptor,
                remarksDescriptor,
                decisionRemarksDescriptor,
                decisionStatusDescriptor
            )
        )
    /**
     * The distance row is the split value-and-unit row. The recurrence rows close the group after
     * the travel times.
     */
    private val mileageRecordingGroupDescriptors: BaseGroupDescriptor?
        private get() = InlineDescriptorUtils.createGroup(
            R.string.mileage_recording,
            mutableListOf<BaseRowDescriptor?>(
                dateDescriptor,
                sourceDescriptor,
                destinationDescriptor,
                distanceDescriptor,
                travelDurationDescriptor,
                travelStartDateDescriptor,
                travelEndDateDescriptor,
                getMileageRecurrenceDescriptor(),
                getMileageRepeatUntilDescriptor()
            )
        )

    /**
     * Groups the picked object, its business partner and the creating person, in that order.
     */
    private fun getRelatedObjectGroupDescriptors(): BaseGroupDescriptor? {
        return InlineDescriptorUtils.createGroup(
            R.string.related_object,
            mutableListOf<BaseRowDescriptor?>(
                getObjectDescriptor(),
                businessPartnerDescriptor,
                getCreatePersonDescriptor()
            )
        )
    }
}
