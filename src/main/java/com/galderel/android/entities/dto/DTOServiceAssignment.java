/*
 * Maps a service assignment between the sync JSON stream, Android parcels and an HTML report, and
 * holds the rules tying it to its parent activity and service call. readFromStream and
 * writeToStream use the string constants below as JSON keys; writeCommonFields holds the fields
 * both stream writers share. createNewInstance and updateValues copy data from a DTOActivity.
 * deleteRelatedObjs and fetchWorkSteps query the local database through DBUtilitiesKt before
 * changing related service call or step data. The serviceCall field is filled only from a parcel,
 * and fetchServiceCall uses it only while its guid still matches objectId.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.entities.data.BusinessProcessStepAssignmentEmbedded;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOServiceAssignmentData;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.modules.conflict.data.ErrorResolutionData;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

public class DTOServiceAssignment extends DTOServiceAssignmentData implements IHtmlReportDataElement {

    /**
     * JSON keys shared by readFromStream and writeToStream. A key renamed here changes both the
     * parsed and the written name, so both sides of the sync format move together.
     */
    public static final String ACTIVITY_STRING = "activity";
    public static final String BUSINESSPROCESSSTEPASSIGNMENTS_STRING = "businessProcessStepAssignments";
    public static final String CHANGELOG_STRING = "changelog";
    public static final String CODE_STRING = "code";
    public static final String CONFIRMED_STRING = "confirmed";
    public static final String ENDDATETIMEFIXED_STRING = "endDateTimeFixed";
    public static final String ENDDATETIMETIMEZONE_STRING = "endDateTimeTimeZone";
    public static final String ENDDATETIME_STRING = "endDateTime";
    public static final String FIELD_CREW = "crew";
    public static final String FIELD_PARTNER_DISPATCHING_STATUS = "partnerDispatchingStatus";
    public static final String FIELD_SOURCE_ACTIVITY = "sourceActivity";
    public static final String FIELD_STATE = "state";
    public static final String FIELD_TEAM = "team";
    public static final String FIELD_UNIT = "unit";
    public static final String LEADER_STRING = "leader";
    public static final String OBJECTGROUP_STRING = "objectGroup";
    public static final String OBJECTID_STRING = "objectId";
    public static final String OBJECTTYPE_STRING = "objectType";
    public static final String OBJECT_STRING = "object";
    public static final String PROPOSED_STRING = "proposed";
    public static final String RECURRENCEPATTERNLASTCHANGED_STRING = "recurrencePatternLastChanged";
    public static final String RECURRENCEPATTERN_STRING = "recurrencePattern";
    public static final String RECURRENCESERIESID_STRING = "recurrenceSeriesId";
    public static final String RELEASEDDATETIMETIMEZONE_STRING = "releasedDateTimeTimeZone";
    public static final String RELEASEDDATETIME_STRING = "releasedDateTime";
    public static final String RELEASED_STRING = "released";
    public static final String REMARKS_STRING = "remarks";
    public static final String SENTTOTECHNICIANDATETIMETIMEZONE_STRING = "sentToTechnicianDateTimeTimeZone";
    public static final String SENTTOTECHNICIANDATETIME_STRING = "sentToTechnicianDateTime";
    public static final String STARTDATETIMEFIXED_STRING = "startDateTimeFixed";
    public static final String STARTDATETIMETIMEZONE_STRING = "startDateTimeTimeZone";
    public static final String STARTDATETIME_STRING = "startDateTime";
    public static final String TECHNICIANFIXED_STRING = "technicianFixed";
    public static final String TECHNICIAN_STRING = "technician";
    public static final String TRAVELTIMEFROMINMINUTES_STRING = "travelTimeFromInMinutes";
    public static final String TRAVELTIMETOINMINUTES_STRING = "travelTimeToInMinutes";

    private static final long serialVersionUID = 4L;
    /**
     * Rebuilds instances through the Parcel constructor, which reads the superclass fields first
     * and then serviceCall, the same order writeToParcel writes them.
     */
    public static final Parcelable.Creator<DTOServiceAssignment> CREATOR = new Parcelable.Creator<DTOServiceAssignment>() {
        @Override
        public DTOServiceAssignment createFromParcel(Parcel source) {
            return new DTOServiceAssignment(source);
        }

        @Override
        public DTOServiceAssignment[] newArray(int size) {
            return new DTOServiceAssignment[size];
        }
    };

    /**
     * Cached parent service call, set only when read back from a parcel. fetchServiceCall returns
     * it only when its guid still equals objectId, ignoring case.
     */
    private DTOServiceCall serviceCall;

    public DTOServiceAssignment() {
        super();
    }

    public DTOServiceAssignment(String serviceAssignmentId) {
        super(serviceAssignmentId);
    }

    /**
     * The read order must match writeToParcel: superclass data first, then the service call
     * parcelable.
     */
    protected DTOServiceAssignment(Parcel source) {
        super(source);
        serviceCall = source.readParcelable(DTOServiceCall.class.getClassLoader());
    }

    /**
     * True when the user's UI permission for service assignments includes editing on mobile.
     */
    static boolean hasEditPermission() {
        return GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.SERVICEASSIGNMENT, Permission.UIPermissionValue.UIPermissionValueEDIT_ON_MOBILE);
    }

    /**
     * Builds an unsaved assignment under parentActivity with a fresh id. Create person and object
     * reference come from the activity; create time is the current time. Release and
     * sent-to-technician times use the current time without seconds.
     */
    static DTOServiceAssignment createNewInstance(@NonNull DTOActivity parentActivity) {
        DTOServiceAssignment rv = new DTOServiceAssignment();

        rv.setId(IDHelper.generateNew());

        rv.setCreatePerson(parentActivity.getCreatePerson());
        rv.setCreateDateTime(TimeUtil.getCurrentTime());
        rv.setCreateDateTimeTimeZone(TimeUtil.getDefaultISO8601TimeZone());

        // The released flag is set only with create permission, but the released date and time
        // zone below are set in every case.
        if (hasCreatePermission()) {
            rv.setReleased(true);
        }
        rv.setReleasedDateTime(TimeUtil.getCurrentTimeWithoutSeconds());
        rv.setReleasedDateTimeTimeZone(TimeUtil.getDefaultISO8601TimeZone());

        rv.setSentToTechnicianDateTime(TimeUtil.getCurrentTimeWithoutSeconds());
        rv.setSentToTechnicianDateTimeTimeZone(TimeUtil.getDefaultISO8601TimeZone());

        rv.setActivity(parentActivity);
        rv.setObjectId(parentActivity.getObjectId());
        rv.setObjectType(parentActivity.getObjectType());

        // One user-settings value fills both travel directions. With a setting of 15, from and to
        // are both 15 minutes; with no settings row, both are 0.
        int travelTime = fetchTravelTime();
        rv.setTravelTimeFromInMinutes(travelTime);
        rv.setTravelTimeToInMinutes(travelTime);
        return rv;
    }

    @SuppressWarnings("All")
    public static boolean hasCreatePermission() {
        return hasPermissioForCreateValueALLOrOwn() && GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.SERVICEASSIGNMENT, Permission.UIPermissionValue.UIPermissionValueCREATE_ON_MOBILE);
    }

    /**
     * Reads the first user-settings row and returns its travel time. Returns 0 when the query
     * gives no cursor or an empty one.
     */
    public static int fetchTravelTime() {
        Cursor userSettingsCursor = RepositoryProvider.getRepository().simpleQuery(DTOUserSettings.class, null, null, null);
        int travelTime = 0;
        if (userSettingsCursor != null) {
            if (userSettingsCursor.moveToNext()) {
                DTOUserSettings userSettings = new DTOUserSettings();
                DBUtilities.setValuesOfObj(userSettings, userSettingsCursor);
                travelTime = userSettings.fetchTravelTime();
            }
        }
        // The cursor is closed whether or not a row was read.
        if (userSettingsCursor != null) {
            userSettingsCursor.close();
        }
        return travelTime;
    }

    public static boolean hasPermissioForCreateValueALLOrOwn() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.SERVICEASSIGNMENT);
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
        try {
            reader.beginObject();

            while (reader.hasNext()) {
                name = reader.nextName();
                if (!super.readFromStream(reader, name)) {
                    if (name.equals(ACTIVITY_STRING)) {
                        // References such as activity, crew, team, technician and objectGroup are
                        // built from the id alone. Only the id is filled; the rest of the object
                        // is not read from the stream.
                        setActivity(new DTOActivity(reader.readId()));
                    } else if (name.equals(BUSINESSPROCESSSTEPASSIGNMENTS_STRING)) {
                        setBusinessProcessStepAssignments(new LazyLoadingDtoListImpl<>(reader.nextDTOList(BusinessProcessStepAssignmentEmbedded.class)));
                    } else if (name.equals(CHANGELOG_STRING)) {
                        setChangelog(reader.nextString());
                    } else if (name.equals(CODE_STRING)) {
                        setCode(reader.nextString());
                    } else if (name.equals(CONFIRMED_STRING)) {
                        setConfirmed(reader.nextBoolean());
                    } else if (name.equals(FIELD_CREW)) {
                        setCrew(new DTOCrew(reader.readId()));
                    } else if (name.equals(ENDDATETIME_STRING)) {
                        setEndDateTime(reader.readNextDateTime(true));
                        // Every date-time read from the stream has its time zone reset to 0; the
                        // same pattern follows for released, sent-to-technician and start times.
                        setEndDateTimeTimeZone(0);
                    } else if (name.equals(ENDDATETIMEFIXED_STRING)) {
                        setEndDateTimeFixed(reader.nextBoolean());
                    } else if (name.equals(OBJECT_STRING)) {
                        // The nested object holds only objectId and objectType; any other key
                        // inside it is skipped, so extra fields do not break parsing.
                        reader.beginObject();
                        while (reader.hasNext()) {
                            name = reader.nextName();
                            if (name.equals(OBJECTID_STRING)) {
                                setObjectId(reader.readId());
                            } else if (name.equals(OBJECTTYPE_STRING)) {
                                setObjectType(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                    } else if (name.equals(PROPOSED_STRING)) {
                        setProposed(reader.nextBoolean());
                    } else if (name.equals(RECURRENCEPATTERN_STRING)) {
                        setRecurrencePattern(reader.nextString());
                    } else if (name.equals(RECURRENCEPATTERNLASTCHANGED_STRING)) {
                        setRecurrencePatternLastChanged(reader.nextLong());
                    } else if (name.equals(RECURRENCESERIESID_STRING)) {
                        setRecurrenceSeriesId(reader.readId());
                    } else if (name.equals(RELEASED_STRING)) {
                        setReleased(reader.nextBoolean());
                    } else if (name.equals(RELEASEDDATETIME_STRING)) {
                        setReleasedDateTime(reader.readNextDateTime(true));
                        setReleasedDateTimeTimeZone(0);
                    } else if (name.equals(REMARKS_STRING)) {
                        setRemarks(reader.nextString());
                    } else if (name.equals(SENTTOTECHNICIANDATETIME_STRING)) {
                        setSentToTechnicianDateTime(reader.readNextDateTime(true));
                        setSentToTechnicianDateTimeTimeZone(0);
                    } else if (name.equals(FIELD_SOURCE_ACTIVITY)) {
                        setSourceActivity(new DTOActivity(reader.readId()));
                    } else if (name.equals(STARTDATETIME_STRING)) {
                        setStartDateTime(reader.readNextDateTime(true));
                        setStartDateTimeTimeZone(0);
                    } else if (name.equals(STARTDATETIMEFIXED_STRING)) {
                        setStartDateTimeFixed(reader.nextBoolean());
                    } else if (name.equals(FIELD_STATE)) {
                        setState(reader.nextString());
                    } else if (name.equals(FIELD_TEAM)) {
                        setTeam(new DTOTeam(reader.readId()));
                    } else if (name.equals(TECHNICIAN_STRING)) {
                        setTechnician(new DTOPerson(reader.readId()));
                    } else if (name.equals(TECHNICIANFIXED_STRING)) {
                        setTechnicianFixed(reader.nextBoolean());
                    } else if (name.equals(TRAVELTIMEFROMINMINUTES_STRING)) {
                        setTravelTimeFromInMinutes(reader.nextInt());
                    } else if (name.equals(TRAVELTIMETOINMINUTES_STRING)) {
                        setTravelTimeToInMinutes(reader.nextInt());
                    } else if (name.equals(FIELD_UNIT)) {
                        setUnit(reader.nextString());
                    } else if (name.equals(FIELD_PARTNER_DISPATCHING_STATUS)) {
                        setPartnerDispatchingStatus(reader.nextString());
                    } else if (name.equals(OBJECTGROUP_STRING)) {
                        setObjectGroup(new DTOObjectGroup(reader.readId()));
                    } else {
                        reader.skipValue();
                    }
                }
            }

            reader.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
        return true;
    }

    /**
     * Writes the fields shared by the sync stream and the HTML report. writePhoneNumber is passed
     * on to the technician writer: true for the report, false for sync. Date-times equal to 0 are
     * left out, while booleans and travel times are always written, even when false or 0.
     */
    private void writeCommonFields(@NonNull IStreamWriter writer, boolean writePhoneNumber) throws IOException {
        DTOSyncObject.writeString(writer, CHANGELOG_STRING, getChangelog());
        DTOSyncObject.writeString(writer, CODE_STRING, getCode());
        if (getEndDateTime() != 0L) {
            writer.name(ENDDATETIME_STRING).writeDateTime(getEndDateTime(), true);
        }
        writer.name(CONFIRMED_STRING).value(getConfirmed());
        writer.name(ENDDATETIMEFIXED_STRING).value(getEndDateTimeFixed());
        writer.name(TECHNICIANFIXED_STRING).value(getTechnicianFixed());
        writer.name(PROPOSED_STRING).value(getProposed());
        writer.name(RELEASED_STRING).value(getReleased());
        writer.name(STARTDATETIMEFIXED_STRING).value(getStartDateTimeFixed());

        if (getReleasedDateTime() != 0L) {
            writer.name(RELEASEDDATETIME_STRING).writeDateTime(getReleasedDateTime(), true);
        }

        DTOSyncObject.writeString(writer, REMARKS_STRING, getRemarks());

        if (getSentToTechnicianDateTime() != 0L) {
            writer.name(SENTTOTECHNICIANDATETIME_STRING).writeDateTime(getSentToTechnicianDateTime(), true);
        }

        if (getStartDateTime() != 0L) {
            writer.name(STARTDATETIME_STRING).writeDateTime(getStartDateTime(), true);
        }
        DTOSyncObject.writeString(writer, FIELD_STATE, getState());

        writer.name(TRAVELTIMEFROMINMINUTES_STRING).value(getTravelTimeFromInMinutes());
        writer.name(TRAVELTIMETOINMINUTES_STRING).value(getTravelTimeToInMinutes());
        DTOSyncObject.writeString(writer, FIELD_UNIT, getUnit());
        DTOSyncObjectUtilsKt.writeToStream(getTechnician(), writer, TECHNICIAN_STRING, writePhoneNumber);
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException {
        writer.beginObject();
        if (getDTOAvailable()) {
            writeCommonFields(writer, true);
            if (getCreateDateTime() != 0L) {
                writer.name("createDateTime").writeDateTime(getCreateDateTime(), false);
            }
            DTOSyncObject.writeString(writer, "externalId", getExternalId());
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
        }
        writer.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);
            writeCommonFields(writer, false);

            writer.writeDtoLoadList(BUSINESSPROCESSSTEPASSIGNMENTS_STRING, getBusinessProcessStepAssignments());
            // The object block is written only when both id and type are non-empty, so a half-set
            // reference is left out entirely.
            if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
                writer.name(OBJECT_STRING);
                writer.beginObject();
                writer.name(OBJECTID_STRING).writeId(getObjectId());
                writer.name(OBJECTTYPE_STRING).value(getObjectType());
                writer.endObject();
            }

            if (getObjectGroup() != null) {
                writer.name(OBJECTGROUP_STRING).writeId(getObjectGroup().realGuid());
            }

            // Always written, so an unset value goes out as 0.
            writer.name(RECURRENCEPATTERNLASTCHANGED_STRING).value(getRecurrencePatternLastChanged());

            if (StringExtensions.isNotNullOrEmpty(getRecurrenceSeriesId())) {
                writer.name(RECURRENCESERIESID_STRING).writeId(getRecurrenceSeriesId());
            }

            if (getTeam() != null) {
                writer.name(FIELD_TEAM).writeId(getTeam().realGuid());
            }
            if (getActivity() != null) {
                writer.name(ACTIVITY_STRING).writeId(getActivity().realGuid());
            }

            if (getSourceActivity() != null) {
                writer.name(FIELD_SOURCE_ACTIVITY).writeId(getSourceActivity().realGuid());
            }

            // Unlike team and activity, crew also needs a non-empty guid, so a crew built without
            // an id is left out.
            if (getCrew() != null && StringExtensions.isNotNullOrEmpty(getCrew().realGuid())) {
                writer.name(FIELD_CREW).writeId(getCrew().realGuid());
            }

            DTOSyncObject.writeString(writer, FIELD_PARTNER_DISPATCHING_STATUS, getPartnerDispatchingStatus());
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the Parcel constructor reads.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(serviceCall, flags);
    }

    @Override
    public @NonNull ErrorResolutionData pickSyncConflictDescription() {
        String numberOrId = getRemarks();
        if (!StringExtensions.isNotNullOrEmpty(numberOrId)) {
            numberOrId = getId();
        }

        return new ErrorResolutionData(numberOrId, getCode());
    }

    @Override
    public boolean canBeSaved() {
        // Mandatory user-defined fields must be filled in every case. A leader is required only
        // when leader-on-site is enabled and not optional.
        boolean result = !hasEmptyMandatoryUdfValues();

        if (GalderelApplication.getCompanySettings().isLeaderOnSiteEnabled()
                && !GalderelApplication.getCompanySettings().isLeaderOnSiteOptional()) {
            return result && getLeader() != null;
        } else {
            return result;
        }

    }

    @Override
    public void deleteRelatedObjs() {
        final DTOPerson leader = getLeader();

        if (leader != null) {
            // This local shadows the cached field; fetchServiceCall returns null when objectId or
            // objectType is empty.
            DTOServiceCall serviceCall = fetchServiceCall();

            if (serviceCall != null && serviceCall.canBeEdited()) {
                final String tableNamePerson = DBUtilities.getReguarTableName(DTOPerson.class);
                final String tableNameServiceAssignment = DBUtilities.getReguarTableName(DTOServiceAssignment.class);
                final String serviceCallId = getObjectId();
                // Selects persons who are technicians on other assignments with the same objectId,
                // leaving this assignment out by id.
                final List result =
                        DBUtilitiesKt.getListOfDTOsFromRequest(DTOPerson.class,
                                "select * from " + tableNamePerson + " where id in (select technician from " + tableNameServiceAssignment +
                                        " where objectId = ? and id <> ?)", new String[] {serviceCallId, getId()});

                DTOPerson newLeader = null;

                // The first returned row becomes the new leader; an empty result means no other
                // technician is left.
                if (!result.isEmpty())
                    newLeader = (DTOPerson) result.get(0);

                DTOPerson oldLeader = serviceCall.getLeader();

                // The call is saved and marked unsynchronized only when the leader changes. A
                // different person replaces it; no remaining technician clears a non-null leader;
                // the same leader leaves the call untouched.
                if (newLeader != null && !newLeader.equals(oldLeader)) {
                    serviceCall.setLeader((DTOPerson) result.get(0));
                    serviceCall.setSynchronized(false);
                    RepositoryProvider.getRepository().newOrUpdateObj(serviceCall);
                } else if (newLeader == null && oldLeader != null) {
                    serviceCall.setLeader(null);
                    serviceCall.setSynchronized(false);
                    RepositoryProvider.getRepository().newOrUpdateObj(serviceCall);
                }
            }
        }

        DTOSyncObjectUtils.deleteOrMarkAsDeleted(this);
    }

    /**
     * Returns null unless both objectId and objectType are non-empty. Otherwise it returns the
     * cached call if its guid matches, or else a new DTOServiceCall holding only objectId.
     */
    public DTOServiceCall fetchServiceCall() {
        if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
            if (serviceCall == null || !serviceCall.realGuid().equalsIgnoreCase(getObjectId())) {
                return new DTOServiceCall(getObjectId());
            } else {
                return serviceCall;
            }
        } else {
            return null;
        }
    }

    /**
     * Copies the object reference, start and end times, time zones, remarks and the first
     * responsible person from the activity. Each differing field adds one to the counter. Returns
     * true when at least one field changed; for example, a new start time and new remarks give 2,
     * so true.
     */
    public boolean updateValues(final @NonNull DTOActivity dtoActivity) {
        int compareValues = 0;

        if (!TextUtils.equals(getObjectId(), dtoActivity.getObjectId())) {
            compareValues++;
            setObjectId(dtoActivity.getObjectId());
        }
        if (!TextUtils.equals(getObjectType(), dtoActivity.getObjectType())) {
            compareValues++;
            setObjectType(dtoActivity.getObjectType());
        }

        if (getStartDateTime() != dtoActivity.getStartDateTime()) {
            compareValues++;
            setStartDateTime(dtoActivity.getStartDateTime());
        }

        if (getStartDateTimeTimeZone() != dtoActivity.getStartDateTimeTimeZone()) {
            compareValues++;
            setStartDateTimeTimeZone(dtoActivity.getStartDateTimeTimeZone());
        }

        if (getEndDateTime() != dtoActivity.getEndDateTime()) {
            compareValues++;
            setEndDateTime(dtoActivity.getEndDateTime());
        }

        if (getEndDateTimeTimeZone() != dtoActivity.getEndDateTimeTimeZone()) {
            compareValues++;
            setEndDateTimeTimeZone(dtoActivity.getEndDateTimeTimeZone());
        }

        ILazyLoadingDtoList<DTOPerson> responeibles = dtoActivity.getResponsibles();
        DTOPerson responsible = null;
        if (LazyLoadingDtoListImplKt.isNotEmpty(responeibles)) {
            responsible = responeibles.getList().get(0);
        }
        // The technician is only replaced, never cleared. An activity without responsibles leaves
        // the current technician as is.
        if (responsible != null && (getTechnician() == null || !TextUtils.equals(responsible.realGuid(), getTechnician().realGuid()))) {
            setTechnician(responsible);
            compareValues++;
        }

        if (!TextUtils.equals(getRemarks(), dtoActivity.getRemarks())) {
            compareValues++;
            setRemarks(dtoActivity.getRemarks());
        }
        return compareValues > 0;
    }

    /**
     * When no step assignments are set, they are built from the step definitions for service
     * assignments, sorted by sortIndex. An existing list is returned without querying.
     */
    public List<BusinessProcessStepAssignmentEmbedded> fetchWorkSteps() {
        List<BusinessProcessStepAssignmentEmbedded> definitions;
        if (getBusinessProcessStepAssignments() == null) {
            String where = "select * from " +
                    DBUtilities.getReguarTableName(DTOBusinessProcessStepDefinition.class) +
                    " where outObjectType=? order by sortIndex ASC";
            List dbDefinitions = DBUtilitiesKt.getListOfDTOsFromRequest(
                    DTOBusinessProcessStepDefinition.class,
                    where,
                    new String[] {
                            Permission.Target.SERVICEASSIGNMENT.name()
                    }
            );
            // With no definitions the list stays null and a new empty list is returned, so the
            // next call queries again. Once any definition exists, the stored list is non-null
            // even if every step is filtered out, so later calls skip the query.
            if (!dbDefinitions.isEmpty()) {
                setBusinessProcessStepAssignments(new LazyLoadingDtoListImpl<>(new BusinessProcessStepAssignmentEmbedded[0]));
                List<BusinessProcessStepAssignmentEmbedded> tmpAssignmentsList = new ArrayList<>();
                for (int i = 0; i < dbDefinitions.size(); i++) {
                    DTOBusinessProcessStepDefinition definition = (DTOBusinessProcessStepDefinition) dbDefinitions.get(i);
                    // steps bound to a service call type only apply when it matches this assignment's service call
                    if (Permission.Target.SERVICECALLTYPE.name().equalsIgnoreCase(definition.getObjectType()) && StringExtensions.isNotNullOrEmpty(definition.getObjectId())) {
                        DTOServiceCall call = fetchServiceCall();
                        String serviceCallTypeId = null;
                        if (call != null) {
                            serviceCallTypeId = call.fetchServiceCallTypeId();
                        }
                        // serviceCallTypeId stays null without a service call, so the comparison
                        // fails and the step is left out. For example, with three definitions
                        // where one is bound to type X and the call has type Y, two steps are
                        // kept.
                        if (!definition.getObjectId().equalsIgnoreCase(serviceCallTypeId)) {
                            continue;
                        }
                    }
                    tmpAssignmentsList.add(new BusinessProcessStepAssignmentEmbedded((DTOBusinessProcessStepDefinition) dbDefinitions.get(i)));
                }
                // The kept steps are added together after filtering, in sortIndex order.
                getBusinessProcessStepAssignments().addAll(tmpAssignmentsList);
            }
            definitions = getBusinessProcessStepAssignments() != null ? getBusinessProcessStepAssignments().getList() : new ArrayList<>();
        } else {
            definitions = getBusinessProcessStepAssignments().getList();
        }
        return definitions;
    }

    @Override
    public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> dto, String crudAction) {
        return null;
    }
}
