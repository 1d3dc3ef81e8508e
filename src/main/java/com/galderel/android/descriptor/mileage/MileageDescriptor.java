/*
 * Builds the row descriptors behind a mileage record's create, edit and detail screens. A bound
 * DTOMileage is stored by onBindDTOCompleted, and every row builder reads it, so binding has to
 * happen before any descriptor is requested. getBaseRowDescriptors maps a screen-configuration
 * path to one builder, while the two default layout methods group many builders into sections.
 * Each builder checks the inherited screen mode to choose between a read-only NormalRowDescriptor
 * and an editable picker or toggle row, and some return null to hide a row. The replaceable
 * canBookComponent decides whether the travel duration, start and end rows can be edited.
 */
package com.galderel.android.descriptor.mileage;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.descriptor.base.DateTimeDescriptor;
import com.galderel.android.descriptor.base.DurationDescriptor;
import com.galderel.android.descriptor.emme.CanBookComponent;
import com.galderel.android.descriptor.emme.ICanBookComponent;
import com.galderel.android.descriptor.expense.BaseExpenseDescriptorUtilsKt;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.emme.Chargeable;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.entities.util.DTOMileageUtils;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer;
import com.galderel.android.modules.people.PersonDetailContainer;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.picker.workTime.WorkTimeContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.ui.screenconfig.DescriptorListContainer;
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.NumberPickerUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

public class MileageDescriptor extends ScreenConfigurableDescriptor<DTOMileage> {

    /**
     * Passed as the maximum input length to the distance number picker; it is package-private, so
     * other classes in this package can read it.
     */
    static final int DISTANCE_MAX_LENGTH = 13;
    /**
     * Passed as the maximum length to every remarks (notes) row this class builds.
     */
    static final int REMARKS_MAX_LENGTH = 254;
    /**
     * Input limit for the destination text picker.
     */
    private static final int DESTINATION_MAX_LENGTH = 512;
    /**
     * Starts out allowing bookings. setTimeBookingChangeable swaps it, and its
     * canBook(isCreateOrEdit()) result sets whether the three travel time rows are editable.
     */
    private ICanBookComponent canBookComponent = new CanBookComponent(true);
    /**
     * Null until onBindDTOCompleted runs. Every builder below dereferences it without a null
     * check.
     */
    private DTOMileage dtoMileage;
    /**
     * Handed to the toggle rows (private car, driver, chargeable) through setCreationPresetValues.
     */
    private final CreatableObjectPresetValues creationPresetValues;

    public MileageDescriptor(CreatableObjectPresetValues creationPresetValues) {
        this.creationPresetValues = creationPresetValues;
    }


    @NonNull
    static String generateDurationLabel(long fromDate, long toDate, long duration) {
        String date = TimeUtil.toLocalDateTimeString(fromDate);
        String fromEndTime = " - " + TimeUtil.getTime(toDate);
        String durationTime = " (" + TimeUtil.toHHMMFromMillisRound(duration) + ")";

        return date + fromEndTime + durationTime;
    }


    @Override
    protected DescriptorListContainer getBaseRowDescriptors(String path) {
        BaseRowDescriptor descriptor;
        switch (path) {
            case "mileage.code":
                descriptor = getCodeDescriptor();
                break;
            case "mileage.date":
                descriptor = getDateDescriptor();
                break;
            case "mileage.source":
                descriptor = getSourceDescriptor();
                break;
            case "mileage.destination":
                descriptor = getDestinationDescriptor();
                break;
            case "mileage.privateCar":
                descriptor = getPrivateCarDescriptor(creationPresetValues);
                break;
            case "mileage.driver":
                descriptor = getDriverDescriptor(creationPresetValues);
                break;
            case "mileage.distance":
                descriptor = getDistanceDescriptor();
                break;
            case "mileage.object":
                descriptor = getObjectDescriptor();
                break;
            case "mileage.businessPartner":
                descriptor = getBusinessPartnerDescriptor();
                break;
            case "mileage.remarks":
                // Remarks reuse the inherited notes row, limited to REMARKS_MAX_LENGTH and tied to
                // the mileage notes view id.
                descriptor = getNotesDescriptor(dtoMileage.getRemarks(), REMARKS_MAX_LENGTH, false, R.id.mMileageNotes);
                break;
            case "mileage.chargeOption":
                descriptor = getChargeableDescriptor(creationPresetValues);
                break;
            case "mileage.travelStartDateTime":
                descriptor = getTravelStartDateDescriptor();
                break;
            case "mileage.travelEndDateTime":
                descriptor = getTravelEndDateDescriptor();
                break;
            case "mileage.travelDuration":
                descriptor = getTravelDurationDescriptor();
                break;
            case "mileage.approval.decisionStatus":
                descriptor = getDecisionStatusDescriptor(R.id.mileageDecisionStatus, dtoMileage);
                break;
            case "mileage.approval.decisionRemarks":
                descriptor = getDecisionRemarksDescriptor(R.id.mileageDecisionRemarks, dtoMileage);
                break;
            case "mileage.repeatSwitch":
                descriptor = getMileageRecurrenceDescriptor();
                break;
            case "mileage.repeat":
                descriptor = getMileageRepeatUntilDescriptor();
                break;
            default:
                // This returns directly, so the singleton wrapping below is skipped for paths this
                // class does not handle.
                return super.getBaseRowDescriptors(path);
        }
        return DescriptorListContainer.newInstance(Collections.singletonList(descriptor));

    }

    @Override
    @Nullable
    protected ArrayList<BaseGroupDescriptor> getDefaultCreationDescriptor(IDescriptor.ActionModeType type, int group) {
        ArrayList<BaseGroupDescriptor> baseGroupDescriptors = new ArrayList<>();
        baseGroupDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getObjectDescriptor(),
                getBusinessPartnerDescriptor(), getDateDescriptor(), getMileageRecurrenceDescriptor(), getMileageRepeatUntilDescriptor()));
        baseGroupDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getSourceDescriptor(),
                getDestinationDescriptor(), getDistanceDescriptor(), getTravelDurationDescriptor(),
                getTravelStartDateDescriptor(), getTravelEndDateDescriptor()));
        baseGroupDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getPrivateCarDescriptor(
                creationPresetValues), getDriverDescriptor(creationPresetValues),
                getChargeableDescriptor(creationPresetValues)));
        baseGroupDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getNotesDescriptor(
                dtoMileage.getRemarks(), REMARKS_MAX_LENGTH, false, R.id.mMileageNotes)));
        return baseGroupDescriptors;
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultDetailDescriptor(IDescriptor.ActionModeType modeType, int group) {
        ArrayList<BaseGroupDescriptor> baseGroupDescriptors = new ArrayList<>();
        baseGroupDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getCodeDescriptor(), getCreatePersonDescriptor(), getObjectDescriptor()));
        baseGroupDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getDateDescriptor()));
        baseGroupDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getSourceDescriptor(), getDestinationDescriptor(),
                getDistanceDescriptor(), getTravelDurationDescriptor(), getTravelStartDateDescriptor(), getTravelEndDateDescriptor()));
        baseGroupDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getPrivateCarDescriptor(
                creationPresetValues), getDriverDescriptor(creationPresetValues),
                getChargeableDescriptor(creationPresetValues)));
        baseGroupDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getNotesDescriptor(
                dtoMileage.getRemarks(), REMARKS_MAX_LENGTH, false, R.id.mMileageNotes)));
        baseGroupDescriptors.add(getAllDetailAttachmentDescriptor(dtoMileage));
        baseGroupDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getDecisionStatusDescriptor(R.id.expenseDecisionStatus, dtoMileage),
                getDecisionRemarksDescriptor(R.id.expenseDecisionRemarks, dtoMileage)));
        return baseGroupDescriptors;
    }

    /**
     * In detail mode with a non-empty translation it shows a read-only row. In create or edit mode
     * it shows a toggle instead. Detail mode with an empty translation gets null, and so does any
     * other mode.
     */
    private BaseRowDescriptor getChargeableDescriptor(CreatableObjectPresetValues creationPresetValues) {
        String boolTranslation = Chargeable.getBooleanTranslation(dtoMileage.getChargeOption());
        BaseRowDescriptor descriptor = null;

        // The translation is computed first so that detail mode can hide the row when the charge
        // option has no displayable text.
        if (isDetailType() && !TextUtils.isEmpty(boolTranslation)) {
            descriptor = new NormalRowDescriptor(
                    Language.trans(R.string.ServiceCallReport_Chargeable),
                    boolTranslation);
            descriptor.id = R.id.mMileageChargeable;
        }

        // Create or edit maps to MODE_PICK and every other mode maps to MODE_SHOW. For example, in
        // edit mode isEditType() is true, so the toggle branch runs.
        IDescriptor.ActionModeType mode = isEditType() || isCreateType() ? IDescriptor.ActionModeType.MODE_PICK : IDescriptor.ActionModeType.MODE_SHOW;
        // Because this runs second, it would replace the read-only row if both conditions held.
        if (mode == IDescriptor.ActionModeType.MODE_PICK) {
            // The toggle's initial state comes from whether the stored charge option counts as
            // chargeable, not from the translated text.
            boolean value = Chargeable.isChargeable(dtoMileage.getChargeOption());
            descriptor = new ToggleRowDescriptor(R.string.General_MileageChargable_L, null, value);
            descriptor.setCreationPresetValues(creationPresetValues);
            descriptor.id = R.id.mMileageChargeable;
            descriptor.mUserInfo = UserInfo.getToggleUserInfo(null, null);
            descriptor.configBaseParams(true, false, false);
        }
        return descriptor;
    }

    /**
     * Wraps the stored start, end and fetched duration in a WorkTimeContainer and shows the
     * duration that container reports, not the raw fetched value.
     */
    private BaseRowDescriptor getTravelDurationDescriptor() {
        long durationInMs = dtoMileage.fetchTravelDurationInMs();
        WorkTimeContainer workTimeContainer = new WorkTimeContainer(dtoMileage.getTravelStartDateTime(),
                dtoMileage.getTravelEndDateTime(), durationInMs);

        DurationDescriptor durationDescriptor = new DurationDescriptor();
        durationDescriptor.setLabel(R.string.Mileage_Detail_TravelDuration_L);
        durationDescriptor.setDurationInMs(workTimeContainer.getDuration());
        durationDescriptor.setId(R.id.mileageTravelDuration);
        // The row is editable only when canBookComponent allows booking for the current
        // create-or-edit state.
        durationDescriptor.setEditable(canBookComponent.canBook(isCreateOrEdit()));
        return durationDescriptor;
    }

    /**
     * Uses the same WorkTimeContainer construction as the duration row, so all three travel rows
     * derive their values from one consistent computation.
     */
    private BaseRowDescriptor getTravelStartDateDescriptor() {
        long durationInMs = dtoMileage.fetchTravelDurationInMs();
        WorkTimeContainer workTimeContainer = new WorkTimeContainer(dtoMileage.getTravelStartDateTime(),
                dtoMileage.getTravelEndDateTime(), durationInMs);

        DateTimeDescriptor descriptor = new DateTimeDescriptor();
        descriptor.setLabel(Language.trans(R.string.CreateActivity_StartDate_L));
        // The start value comes from the container rather than straight from the DTO, so any
        // adjustment the container makes is reflected here.
        descriptor.setUserInfo(UserInfoUtils.getDateUserInfo(workTimeContainer.getStartDateTime()));
        descriptor.setId(R.id.mileageTravelStartDate);
        descriptor.setEditable(canBookComponent.canBook(isCreateOrEdit()));
        return descriptor;
    }

    /**
     * Mirrors the start row but shows the container's end date-time under its own label and view
     * id.
     */
    private BaseRowDescriptor getTravelEndDateDescriptor() {
        long durationInMs = dtoMileage.fetchTravelDurationInMs();
        WorkTimeContainer workTimeContainer = new WorkTimeContainer(dtoMileage.getTravelStartDateTime(),
                dtoMileage.getTravelEndDateTime(), durationInMs);

        DateTimeDescriptor descriptor = new DateTimeDescriptor();
        descriptor.setLabel(Language.trans(R.string.ActivityDetails_EndDateTime_L));
        descriptor.setUserInfo(UserInfoUtils.getDateUserInfo(workTimeContainer.getEndDateTime()));
        descriptor.setId(R.id.mileageTravelEndDate);
        descriptor.setEditable(canBookComponent.canBook(isCreateOrEdit()));
        return descriptor;
    }


    /**
     * Only descriptors built after this call pick up the new setting, because editability is read
     * once, when each travel row is constructed.
     */
    public void setTimeBookingChangeable(boolean isTimeBookable) {
        canBookComponent = new CanBookComponent(isTimeBookable);
    }

    // BP
    public BaseRowDescriptor getBusinessPartnerDescriptor() {
        ObjectRef objectRef = dtoMileage.fetchObject();
        if (objectRef == null) {
            return null;
        }
        DTOSyncObject relatedObject = objectRef.getRelatedObject();
        if (relatedObject instanceof DTOBusinessPartner) {
            return null;
        }
        // The related object's business partner may be null. The label is still produced, and the
        // row is still built below without navigation.
        DTOBusinessPartner businessPartner = relatedObject.fetchBusinessPartner();
        String detailLabel = IDescriptor.getDetailLabel(businessPartner);

        UserInfo userInfo = null;
        // Tapping opens the partner's detail screen only in detail mode and only when a partner
        // exists. In every other case userInfo stays null.
        if (isDetailType()) {
            if (businessPartner != null) {
                userInfo = UserInfo.getActivityUserInfo(
                        BusinessPartnerDetailContainer.class,
                        detailLabel,
                        new ReflectArgs[]{new ReflectArgs("id", DTOBusinessPartner.class, businessPartner.realGuid())}
                );
            }
        }

        // A row is returned in every mode once the early checks pass. Only the attached navigation
        // differs between modes.
        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.General_BusinessPartner_L), detailLabel);
        descriptor.id = R.id.mMileageBusinessPartner;
        descriptor.mUserInfo = userInfo;
        return descriptor;
    }

    /**
     * A null linked object hides the row, except in create mode, where a placeholder label invites
     * the user to pick an object.
     */
    public BaseRowDescriptor getObjectDescriptor() {

        ObjectRef objectRef = dtoMileage.fetchObject();
        if (objectRef == null && !isCreateType()) {
            return null;
        }

        String label = null;
        String detailLabel = null;
        // With an object, the row shows its display name as the label and its detail label as the
        // value. Without one, only the translated placeholder is shown.
        if (objectRef != null) {
            label = objectRef.getRelatedObject().fetchDisplayName();
            detailLabel = IDescriptor.getDetailLabel(objectRef.getRelatedObject());
        } else {
            label = Language.trans(R.string.General_Object_F);
        }

        BaseRowDescriptor descriptor = new NormalRowDescriptor(label, detailLabel);
        descriptor.id = R.id.mMileageObject;
        // Linked creation returns the plain row before any picker is attached, so the user cannot
        // change the object there.
        if (isLinkedCreation()) {
            return descriptor;
        }
        if (isCreateType()) {
            // In create mode the row becomes a picker for selecting an object. The extra info
            // entries pass a required UI permission value and the own-activities booking flag to
            // that picker.
            descriptor.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
            descriptor.mUserInfo = UserInfo.getPickerObjectUserInfo(
                    Language.trans(R.string.CreateActivity_SelectObject_T),
                    new ReflectArgs[]{new ReflectArgs(String.class), new ReflectArgs(String.class), new ReflectArgs()}
            );
            descriptor.mUserInfo.putInfo("needed_ui_permission", 8);
            descriptor.mUserInfo.putInfo("own_activities",
                    DTOMileageUtils.hasUIPermissionValueAllowBookingOnlyOnOwnActivities());
        } else if (isDetailType()) {
            // objectRef is non-null here: this branch runs only when isCreateType() is false, and
            // a null reference in that case already returned earlier. Edit mode matches neither
            // branch and keeps a plain row.
            Class containerClass = objectRef.getRelatedObject().pickDetailContainer();
            // Navigation is attached only when the related object names a detail container, and it
            // passes the object's id under its runtime class.
            if (containerClass != null) {
                descriptor.mUserInfo = UserInfo.getActivityUserInfo(
                        objectRef.getRelatedObject().pickDetailContainer(),
                        objectRef.getRelatedObject().pickModuleTitle(),
                        new ReflectArgs[]{new ReflectArgs("id", objectRef.getRelatedObject().getClass(), objectRef.getObjectId())}
                );
            }
        }

        return descriptor;
    }

    /**
     * Shows a read-only code row in detail mode when a code exists. Otherwise, if screen
     * configuration allows editing, it creates a configurable code row. If neither applies it
     * returns null. A detail screen with an empty code therefore falls through to the
     * screen-config check.
     */
    public BaseRowDescriptor getCodeDescriptor() {
        BaseRowDescriptor descriptor = null;

        String mileageCode = dtoMileage.getCode();
        if (isDetailType() && !TextUtils.isEmpty(mileageCode)) {
            descriptor = new NormalRowDescriptor(
                    Language.trans(R.string.BusinessPartnerDetail_Code_L),
                    mileageCode);
            descriptor.id = R.id.mMileageCode;

        } else if (isEditableByScreenConfig()) {
            descriptor = createCodeDescriptorForScrConfig(
                    Language.trans(R.string.BusinessPartnerDetail_Code_L),
                    mileageCode, R.id.mMileageCode);
        }

        return descriptor;
    }

    /**
     * A date of 0 counts as unset and hides the row on detail screens. Create and edit screens
     * still build it, passing 0 into the date user info.
     */
    private BaseRowDescriptor getDateDescriptor() {
        long date = dtoMileage.getDate();

        if (isDetailType() && date == 0L) {
            return null;
        }

        DateTimeDescriptor descriptor = new DateTimeDescriptor(true);
        descriptor.setLabel(Language.trans(R.string.SalesOrderReport_Date));
        descriptor.setUserInfo(UserInfoUtils.getDateUserInfo(date));
        descriptor.setId(R.id.mMileageDate);
        // The date can be changed only in create or edit mode.
        descriptor.setEditable(isCreateOrEdit());
        return descriptor;
    }

    /**
     * An empty source hides the row on detail screens only.
     */
    private BaseRowDescriptor getSourceDescriptor() {
        String source = dtoMileage.getSource();
        if (JavaUtils.isNullOrEmptyString(source) && isDetailType()) {
            return null;
        }

        IDescriptor.ActionModeType mode = isEditType() || isCreateType() ? IDescriptor.ActionModeType.MODE_PICK : IDescriptor.ActionModeType.MODE_SHOW;

        NormalRowDescriptor descriptor = new NormalRowDescriptor(null, Language.trans(R.string.UsedInReport_ServiceCallReport_From), null);
        descriptor.id = R.id.mMileageSource;

        // In pick mode the value passes through wrapContent. In show mode the raw text is
        // displayed with no line limit, so a long address is not cut off.
        if (mode == IDescriptor.ActionModeType.MODE_PICK) {
            descriptor.detailLabel = StringExtensions.wrapContent(source);
        } else {
            descriptor.detailLabel = source;
            descriptor.detailLabelMaxLine = Integer.MAX_VALUE;
        }

        // The text picker info is attached in both modes, preloaded with the current source and
        // capped at 512 characters. configBaseParams then applies the chosen mode.
        descriptor.mUserInfo = UserInfo.getPickerTextUserInfo(Language.trans(R.string.UsedInReport_ServiceCallReport_From),
                new ReflectArgs[]{new ReflectArgs((String) null, String.class, source)}, 512);
        descriptor.configBaseParams(true, true, true, mode);
        return descriptor;
    }

    /**
     * On detail screens the row is hidden when there is no creator or the creator's DTO is not
     * available. On other screens a missing creator leaves name and guid null.
     */
    private BaseRowDescriptor getCreatePersonDescriptor() {
        DTOPerson person = dtoMileage.getCreatePerson();

        if (isDetailType() && (person == null || !person.getDTOAvailable())) {
            return null;
        }

        IDescriptor.ActionModeType mode = getModeFromType();

        String name = null;
        String guid = null;
        if (person != null) {
            name = person.getFullName();
            guid = person.realGuid();
        }

        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.MaterialDetail_CreatePerson_L), name);
        descriptor.id = R.id.mMileageCreatePerson;

        // By default a tap opens the creator's detail screen. In pick mode this is replaced by a
        // person module picker that lists active sales employees in the configured sort order.
        descriptor.mUserInfo = UserInfo.getActivityUserInfo(PersonDetailContainer.class, name, new ReflectArgs[]{new ReflectArgs((String) null, DTOPerson.class, guid)});
        if (mode == IDescriptor.ActionModeType.MODE_PICK) {
            String orderBy = DTOPersonUtils.fetchSortStmt();
            String predicate = DTOPersonUtils.predicateActiveSalesEmployeeStmt();
            descriptor.mUserInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class, Language.trans(R.string.MaterialDetail_CreatePerson_L), new ReflectArgs[]{new ReflectArgs((String) null, DTOPerson.class, guid)});
            descriptor.mUserInfo.addModuleListFragmentUserInfo(PersonListFragment.class, Language.trans(R.string.General_All_L),
                    new ReflectArgs[]{new ReflectArgs((String) null, DTOPerson.class, guid)}, orderBy, predicate);
        }
        descriptor.configBaseParams(true, true, true, mode);
        return descriptor;
    }

    /**
     * Mirrors the source row, except for the "To" label, the destination view id and the
     * DESTINATION_MAX_LENGTH picker limit.
     */
    private BaseRowDescriptor getDestinationDescriptor() {
        String destination = dtoMileage.getDestination();
        if (JavaUtils.isNullOrEmptyString(destination) && isDetailType()) {
            return null;
        }

        IDescriptor.ActionModeType mode = isEditType() || isCreateType() ? IDescriptor.ActionModeType.MODE_PICK : IDescriptor.ActionModeType.MODE_SHOW;

        NormalRowDescriptor descriptor = new NormalRowDescriptor(null, Language.trans(R.string.ServiceCallReport_To), null);
        descriptor.id = R.id.mMileageDestination;

        if (mode == IDescriptor.ActionModeType.MODE_PICK) {
            descriptor.detailLabel = StringExtensions.wrapContent(destination);
        } else {
            descriptor.detailLabel = destination;
            descriptor.detailLabelMaxLine = Integer.MAX_VALUE;
        }

        descriptor.mUserInfo = UserInfo.getPickerTextUserInfo(Language.trans(R.string.ServiceCallReport_To),
                new ReflectArgs[]{new ReflectArgs((String) null, String.class, destination)}, DESTINATION_MAX_LENGTH);
        descriptor.configBaseParams(true, true, true, mode);
        return descriptor;
    }

    /**
     * In create or edit mode it builds a toggle with TRUE/FALSE options seeded from the stored
     * flag and with preset values applied. Otherwise it builds a read-only row showing the
     * translated boolean. Both branches share the view id set afterwards.
     */
    private BaseRowDescriptor getPrivateCarDescriptor(CreatableObjectPresetValues creationPresetValues) {
        IDescriptor.ActionModeType mode = isEditType() || isCreateType() ? IDescriptor.ActionModeType.MODE_PICK : IDescriptor.ActionModeType.MODE_SHOW;

        BaseRowDescriptor descriptor;
        if (mode == IDescriptor.ActionModeType.MODE_PICK) {
            boolean value = dtoMileage.getPrivateCar();
            descriptor = new ToggleRowDescriptor(R.string.General_MileagePrivateCar_L, null, value);
            descriptor.setCreationPresetValues(creationPresetValues);
            descriptor.mUserInfo = UserInfo.getToggleUserInfo(new Object[]{Boolean.TRUE, Boolean.FALSE},
                    new ReflectArgs[]{new ReflectArgs((String) null, boolean.class, Boolean.valueOf(dtoMileage.getPrivateCar()))});
            descriptor.configBaseParams(true, false, false);
        } else {
            descriptor = new NormalRowDescriptor(Language.trans(R.string.General_MileagePrivateCar_L), JavaUtils.transBooleanValue(dtoMileage.getPrivateCar()));
        }
        descriptor.id = R.id.mMileagePrivateCar;
        return descriptor;
    }

    /**
     * Delegates to the shared expense helper, passing the mileage's recurrence flag, whether the
     * row is editable, and the mileage view id.
     */
    private BaseRowDescriptor getMileageRecurrenceDescriptor() {
        return BaseExpenseDescriptorUtilsKt.getRecurrenceDescriptor(dtoMileage.isRecurrenceEnabled(), isCreateOrEdit(), R.id.mileageRecurrence);
    }

    /**
     * Also delegated to the shared helper, which receives the recurrence flag and the stored
     * repeat-until value so it can build the until-date row.
     */
    private BaseRowDescriptor getMileageRepeatUntilDescriptor() {
        return BaseExpenseDescriptorUtilsKt.getRepeatUntilDescriptor(
                dtoMileage.isRecurrenceEnabled(), isCreateOrEdit(), dtoMileage.getRepeatUntil(), R.id.mileageUntilDate);
    }

    /**
     * Same structure as the private car row, but bound to the driver flag, its label and its view
     * id.
     */
    private BaseRowDescriptor getDriverDescriptor(CreatableObjectPresetValues creationPresetValues) {
        IDescriptor.ActionModeType mode = isEditType() || isCreateType() ? IDescriptor.ActionModeType.MODE_PICK : IDescriptor.ActionModeType.MODE_SHOW;

        BaseRowDescriptor descriptor;
        if (mode == IDescriptor.ActionModeType.MODE_PICK) {
            boolean value = dtoMileage.getDriver();
            descriptor = new ToggleRowDescriptor(R.string.General_MileageDriver_L, null, value);
            descriptor.setCreationPresetValues(creationPresetValues);
            descriptor.mUserInfo = UserInfo.getToggleUserInfo(new Object[]{Boolean.TRUE, Boolean.FALSE},
                    new ReflectArgs[]{new ReflectArgs((String) null, boolean.class, Boolean.valueOf(dtoMileage.getDriver()))});
            descriptor.configBaseParams(true, false, false);
        } else {
            descriptor = new NormalRowDescriptor(Language.trans(R.string.General_MileageDriver_L), JavaUtils.transBooleanValue(dtoMileage.getDriver()));
        }
        descriptor.id = R.id.mMileageDriver;
        return descriptor;
    }

    /**
     * A null distance leaves the formatted string null, which hides the row in detail mode. A
     * non-null distance is formatted to two fraction digits before display.
     */
    private BaseRowDescriptor getDistanceDescriptor() {
        BigDecimal distance = dtoMileage.getDistance();
        String distanceStr = null;
        if (distance != null) {
            distanceStr = JavaUtils.changeDigitFormat(distance, 2);
        }
        if (isDetailType() && JavaUtils.isNullOrEmptyString(distanceStr)) {
            return null;
        }

        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.ServiceCallReport_Distance), distanceStr);
        descriptor.id = R.id.mMileageDistance;

        // The mode comes from the inherited getModeFromType rather than the local create-or-edit
        // check the other rows use. Only MODE_PICK attaches a decimal number picker, limited to
        // DISTANCE_MAX_LENGTH and preloaded with the raw BigDecimal.
        IDescriptor.ActionModeType mode = getModeFromType();
        if (mode == IDescriptor.ActionModeType.MODE_PICK) {
            descriptor.mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.ServiceCallReport_Distance),
                    new ReflectArgs[]{new ReflectArgs(BigDecimal.class, distance)}, NumberPickerUtils.NumEditorTypes.DecimalNumberValue, DISTANCE_MAX_LENGTH);
            descriptor.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
        }
        return descriptor;
    }

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T object) {
        dtoMileage = (DTOMileage) object;
        dtoMileage.fetchObject();
    }

    @Override
    protected DTOSyncObject getSyncObject() {
        return dtoMileage;
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.MILEAGE;
    }
}
