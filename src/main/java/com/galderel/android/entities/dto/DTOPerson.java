/*
 * Represents a person record that is synced as JSON, shown in a detail screen, passed between
 * Android components as a Parcelable and written into HTML reports. readFromStream and
 * writeToStream convert between the sync stream and the fields held in DTOPersonData, and each
 * hands keys to the superclass first. writeCommonFields holds the keys that the sync stream and
 * the report output share. The status helpers read the status embedded in the record that refId
 * points to, and map its type to a string resource, icon or color. Addresses, attachments, the
 * thumbnail and the team count come from database lookups run on demand; the thumbnail and team
 * count are then cached in fields.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.annotation.StringRes;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.ObjectContainer;
import com.galderel.android.entities.data.SyncPersonStatusEmbeddable;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOPersonData;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.DTOTeamUtils;
import com.galderel.android.modules.conflict.data.ErrorResolutionData;
import com.galderel.android.modules.people.PersonDetailContainer;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DTOPerson extends DTOPersonData implements IHtmlReportDataElement {

    //region Person status types
    public static final String AVAILABLE = "AVAILABLE";
    public static final String BUSY = "BUSY";
    public static final String NOT_AVAILABLE = "NOT_AVAILABLE";
    public static final String ON_BREAK = "ON_BREAK";
    public static final String VACATION = "VACATION";
    public static final String ERRAND = "ERRAND";
    public static final String UNKNOWN = "UNKNOWN";
    //endregion Person status types

    public static final String STATUS_DEFAULT = AVAILABLE;
    /**
     * Maps each of the seven status types to a color resource. It is filled once in the static
     * block below and read by resolveStatusColor.
     */
    public static final transient Map<String, Integer> STATUS_COLORS = new HashMap<>();

    static {
        STATUS_COLORS.put(AVAILABLE, R.color.status_available);
        STATUS_COLORS.put(BUSY, R.color.status_busy);
        STATUS_COLORS.put(NOT_AVAILABLE, R.color.status_not_available);
        STATUS_COLORS.put(VACATION, R.color.status_vacation);
        STATUS_COLORS.put(UNKNOWN, R.color.status_unknown);
        STATUS_COLORS.put(ON_BREAK, R.color.status_on_break);
        STATUS_COLORS.put(ERRAND, R.color.status_errand);
    }

    /**
     * Cached result of getPersonThumbnail. It is also written to and read from the Parcel, so a
     * copy rebuilt from a Parcel keeps the thumbnail without a new lookup.
     */
    private DTOAttachment thumbnailImage;
    /**
     * Stays 0 until fetchInTeamsCount has run, so getTeamsCount cannot tell an unloaded count
     * apart from a person in no teams.
     */
    private int teamsCount;

    public DTOPerson() {
    }

    public DTOPerson(boolean isLoading) {
        super(isLoading);
    }

    public DTOPerson(String id) {
        super(id);
    }

    /**
     * The icon is chosen from the status returned by fetchPersonStatus, so it reflects the refId
     * record's status and may be null input to the resolver.
     */
    public Drawable resolveStatusIcon(Context context) {
        return DTOPersonUtils.resolveIconInternal(context, fetchPersonStatus());
    }

    @Nullable
    public SyncPersonStatusEmbeddable fetchPersonStatus() {
        return getRefId() != null && getRefId().getPersonStatus() != null ?
                (SyncPersonStatusEmbeddable) getRefId().getPersonStatus().getInline() : null;
    }

    /**
     * Passes a null status to the same resolver that resolveStatusIcon uses, so this gives the
     * icon for a missing status.
     */
    public Drawable resolveUnknownStatusIcon(Context context) {
        return DTOPersonUtils.resolveIconInternal(context, null);
    }

    @StringRes
    public int resolveStatusDescription(boolean takeDefaultIfMissing) {
        SyncPersonStatusEmbeddable personStatus = fetchPersonStatus();
        // Without the default, a missing status or type ends at UNKNOWN below and resolves to
        // Status_Unknown_PV; with the default, its own type decides the description.
        if (takeDefaultIfMissing) {
            if (personStatus == null || personStatus.getType() == null) {
                personStatus = SyncPersonStatusEmbeddable.getDefaultStatus();
            }
        }
        // A status object with a null type falls back to UNKNOWN here as well, so the switch never
        // sees null. For example, a missing status with takeDefaultIfMissing true takes the
        // default status, and its type picks the case.
        String statusType = personStatus != null && personStatus.getType() != null ?
                personStatus.getType() : UNKNOWN;
        switch (statusType) {
            case AVAILABLE:
                return R.string.Status_Available_PV;

            case BUSY:
                return R.string.Status_Busy_PV;

            // NOT_AVAILABLE and ON_BREAK share one "away" description even though STATUS_COLORS
            // gives them separate colors.
            case NOT_AVAILABLE:
            case ON_BREAK:
                return R.string.Status_Away_PV;

            case VACATION:
                return R.string.Status_Vacation_PV;

            case ERRAND:
                return R.string.Status_Errand_PV;

            default:
                return R.string.Status_Unknown_PV;
        }
    }

    /**
     * @return <ul>
     * <li>true if this person is the current user</li>
     * <li>true if the current user may read the person status of all persons</li>
     * <li>false if nothing of above</li>
     * </ul>
     */
    public boolean canBeReadPersonStatus() {
        // Compares this person's id with the ERP user id of the logged-in profile. A match grants
        // access without checking permissions.
        if (TextUtils.equals(getId(), GalderelApplication.profileObject.getErpUserId())) {
            // current user can read his person status
            return true;
        }
        // else ensure read ALL access for person status
        return DTOPersonUtils.hasPermissionsForReadPersonStatusWithValueALL();
    }

    /**
     * Checks whether any row in the address table has objectType PERSON and objectId equal to this
     * person's real GUID. The bind values follow the order of the two placeholders.
     */
    public boolean hasAddresses() {
        return DBUtilitiesKt.isRequestResultNotEmpty("select * from " + DBUtilities.getReguarTableName(DTOAddress.class) + " where objectType=? and objectId =? ",
                new String[]{DTOAddress.AddressObjectType.PERSON.name(), realGuid()});
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return PersonDetailContainer.class;
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                name = reader.nextName();
                if (reader.isCurrentTokenNull()) {
                    reader.skipValue();
                    continue;
                }
                if (super.readFromStream(reader, name)) {
                    // do nothing
                } else if (name.equals(ADDRESS_STRING)) {
                    // Only the id is stored; the address itself is not loaded here.
                    setAddress(new DTOAddress(reader.readId()));
                } else if (name.equals(BRANCHCODE_STRING)) {
                    setBranchCode(reader.nextString());
                } else if (name.equals(BRANCHNAME_STRING)) {
                    setBranchName(reader.nextString());
                } else if (name.equals(FIELD_BUSINESS_PARTNER)) {
                    setBusinessPartner(new DTOBusinessPartner(reader.readId()));
                } else if (name.equals(FIELD_CODE)) {
                    setCode(reader.nextString());
                } else if (name.equals(DEPARTMENTCODE_STRING)) {
                    setDepartmentCode(reader.nextString());
                } else if (name.equals(DEPARTMENTNAME_STRING)) {
                    setDepartmentName(reader.nextString());
                } else if (name.equals(EMAILADDRESS_STRING)) {
                    setEmailAddress(reader.nextString());
                } else if (name.equals(EXTERNALRESOURCE_STRING)) {
                    setExternalResource(reader.nextBoolean());
                } else if (name.equals(FAX_STRING)) {
                    setFax(reader.nextString());
                } else if (name.equals(FIRSTNAME_STRING)) {
                    setFirstName(reader.nextString());
                } else if (name.equals(HOMEPHONE_STRING)) {
                    setHomePhone(reader.nextString());
                } else if (name.equals(JOBTITLE_STRING)) {
                    setJobTitle(reader.nextString());
                } else if (name.equals(LASTNAME_STRING)) {
                    setLastName(reader.nextString());
                } else if (name.equals(LOCATIONLASTUSERCHANGEDDATE_STRING)) {
                    // Reading the date always resets the stored time zone to 0, so the zone in
                    // effect is never taken from the stream.
                    setLocationLastUserChangedDate(reader.readNextDateTime(false));
                    setLocationLastUserChangedDateTimeZone(0);
                } else if (name.equals(FIELD_LOGIN_ENABLED)) {
                    setLoginEnabled(reader.nextBoolean());
                } else if (name.equals(MANAGER_STRING)) {
                    setManager(new DTOPerson(reader.readId()));
                } else if (name.equals(FIELD_MAX_DISTANCE_RADIUS)) {
                    setMaxDistanceRadius(reader.nextInt());
                } else if (name.equals(MOBILEPHONE_STRING)) {
                    setMobilePhone(reader.nextString());
                } else if (name.equals(OFFICEPHONE_STRING)) {
                    setOfficePhone(reader.nextString());
                } else if (name.equals(OTHERPHONE_STRING)) {
                    setOtherPhone(reader.nextString());
                } else if (name.equals(PAGER_STRING)) {
                    setPager(reader.nextString());
                } else if (name.equals(PERSONSTATUS_STRING)) {
                    // personStatus is object containing additional json object
                    String json = reader.nextJsonObject();
                    // An empty JSON string leaves personStatus unset, so fetchPersonStatus and the
                    // status helpers then see no status.
                    if (StringExtensions.isNotNullOrEmpty(json)) {
                        setPersonStatus(new ObjectContainer(json, SyncPersonStatusEmbeddable.class));
                    }
                } else if (name.equals(PLANNABLERESOURCE_STRING)) {
                    setPlannableResource(reader.nextBoolean());
                } else if (name.equals(POSITIONCODE_STRING)) {
                    setPositionCode(reader.nextString());
                } else if (name.equals(POSITIONNAME_STRING)) {
                    setPositionName(reader.nextString());
                } else if (name.equals(REFID_STRING)) {
                    // refId is stored as a stub DTOPerson holding only the referenced id.
                    // fetchPersonStatus later reads the status through this reference.
                    setRefId(new DTOPerson(reader.readId()));
                } else if (name.equals(FIELD_REGIONS)) {
                    // Regions arrive as a list of ids and are wrapped in a lazy list, so DTORegion
                    // objects are not loaded here.
                    setRegions(new LazyLoadingDtoListImpl<DTORegion>(reader.nextDTOListAsId(DTORegion.class)));
                } else if (name.equals(REMARKS_STRING)) {
                    setRemarks(reader.nextString());
                } else if (name.equals(SKILLS_STRING)) {
                    setSkills(reader.nextString());
                } else if (name.equals(SKYPENAME_STRING)) {
                    setSkypeName(reader.nextString());
                } else if (name.equals(TYPE_STRING)) {
                    setType(reader.nextString());
                } else if (name.equals(USERNAME_STRING)) {
                    setUserName(reader.nextString());
                } else if (name.equals(FIELD_CROWD_TYPE)) {
                    setCrowdType(reader.nextString());
                } else {
                    reader.skipValue(); // avoid something we don't understand
                }
            }
            // endObject must match the beginObject above so the reader is left just after this
            // person's object for the caller.
            reader.endObject();
            return true;
        } catch (IOException e) {
            // Any stream failure is rethrown as a JSON error, so callers only need to handle
            // GalderelException.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Writes the fields shared by the sync stream and the HTML report. The Boolean fields and the
     * status are written only when they are not null, and the date only when it is not 0, so
     * absent values produce no key. forReport is passed on to the address and manager writers,
     * which can then write those references differently for the report.
     */
    private void writeCommonFields(@NonNull IStreamWriter writer, boolean forReport) throws IOException {
        DTOSyncObject.writeString(writer, BRANCHCODE_STRING, this.getBranchCode());
        DTOSyncObject.writeString(writer, BRANCHNAME_STRING, this.getBranchName());
        DTOSyncObject.writeString(writer, FIELD_CODE, this.getCode());
        DTOSyncObject.writeString(writer, DEPARTMENTCODE_STRING, this.getDepartmentCode());
        DTOSyncObject.writeString(writer, DEPARTMENTNAME_STRING, this.getDepartmentName());
        DTOSyncObject.writeString(writer, EMAILADDRESS_STRING, this.getEmailAddress());
        if (this.getExternalResource() != null) {
            writer.name(EXTERNALRESOURCE_STRING).value(this.getExternalResource());
        }
        DTOSyncObject.writeString(writer, FAX_STRING, this.getFax());
        DTOSyncObject.writeString(writer, FIRSTNAME_STRING, this.getFirstName());
        DTOSyncObject.writeString(writer, HOMEPHONE_STRING, this.getHomePhone());
        DTOSyncObject.writeString(writer, JOBTITLE_STRING, this.getJobTitle());
        DTOSyncObject.writeString(writer, LASTNAME_STRING, this.getLastName());
        if (this.getLocationLastUserChangedDate() != 0) {
            writer.name(LOCATIONLASTUSERCHANGEDDATE_STRING).writeDateTime(this.getLocationLastUserChangedDate(), false);
        }
        DTOSyncObject.writeString(writer, MOBILEPHONE_STRING, this.getMobilePhone());
        DTOSyncObject.writeString(writer, OFFICEPHONE_STRING, this.getOfficePhone());
        DTOSyncObject.writeString(writer, PAGER_STRING, this.getPager());
        DTOSyncObject.writeString(writer, OTHERPHONE_STRING, this.getOtherPhone());
        // The status is written only when its inline object exists. This matches the parse side,
        // which creates the container only from a non-empty JSON object.
        if (this.getPersonStatus() != null && this.getPersonStatus().getInline() != null) {
            writer.name(PERSONSTATUS_STRING);
            writer.value(getPersonStatus());
        }
        if (this.getPlannableResource() != null) {
            writer.name(PLANNABLERESOURCE_STRING).value(this.getPlannableResource());
        }
        DTOSyncObject.writeString(writer, POSITIONCODE_STRING, this.getPositionCode());
        DTOSyncObject.writeString(writer, POSITIONNAME_STRING, this.getPositionName());
        DTOSyncObject.writeString(writer, REMARKS_STRING, this.getRemarks());
        DTOSyncObject.writeString(writer, SKILLS_STRING, this.getSkills());
        DTOSyncObject.writeString(writer, SKYPENAME_STRING, this.getSkypeName());
        DTOSyncObject.writeString(writer, TYPE_STRING, this.getType());
        DTOSyncObject.writeString(writer, USERNAME_STRING, this.getUserName());
        DTOSyncObjectUtilsKt.writeToStream(this.getAddress(), writer, ADDRESS_STRING, forReport);
        DTOSyncObjectUtilsKt.writeToStream(this.getManager(), writer, MANAGER_STRING, forReport);
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException {
        writer.beginObject();
        if (this.getDTOAvailable()) {
            // Common fields go first, then the base fields through writeBaseToHtmlReportData, so
            // report fields appear in that order inside the object.
            writeCommonFields(writer, true);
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
            final Persistent refId = this.getRefId();
            // refId is written only when it has a non-empty real GUID, so a stub reference without
            // an id produces no key.
            if (refId != null && JavaUtils.isNotNullNorEmptyString(refId.realGuid())) {
                writer.name(REFID_STRING).writeId(refId.realGuid());
            }
            if (this.getBusinessPartner() != null) {
                // Only the business partner's id is written, which matches readFromStream building
                // a stub from the id.
                writer.name(FIELD_BUSINESS_PARTNER).writeId(this.getBusinessPartner().realGuid());
            }
            if (this.getLoginEnabled() != null) {
                writer.name(FIELD_LOGIN_ENABLED).value(this.getLoginEnabled());
            }
            if (this.getMaxDistanceRadius() != null) {
                writer.name(FIELD_MAX_DISTANCE_RADIUS).value(this.getMaxDistanceRadius());
            }
            if (this.getRegions() != null) {
                // Regions are written as an array of their ids under the regions key, the form
                // readFromStream reads back with nextDTOListAsId.
                writer.writeArrayIds(FIELD_REGIONS, this.getRegions());
            }
            if (getCrowdType() != null) {
                DTOSyncObject.writeString(writer, FIELD_CROWD_TYPE, getCrowdType());
            }
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public String pickModuleTitle() {
        return getFullName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The thumbnail is written after the superclass data. The Parcel constructor reads it back
        // in the same order, and the two must stay in step or the fields read back shifted.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(thumbnailImage, flags);
    }

    @Nullable
    @Override
    public String fetchDescriptionName() {
        return getFullName();
    }

    @Override
    public String fetchDetailDescribe() {
        return getFullName();
    }

    @NonNull
    @Override
    public List<DTOAttachment> fetchAllAttachments() {
        // Loads every attachment row whose objectId is this person's real GUID and whose
        // objectType is PERSON. The params array lists values in placeholder order: the id first,
        // then the type.
        String query = "select * from " + DBUtilities.getReguarTableName(DTOAttachment.class) + " where objectId=? and objectType=?";
        String[] params = {realGuid(), DTOAttachment.EnumAttachmentObjectType.PERSON.name()};
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAttachment.class, query, params);
    }

    @Override
    public Object getFieldValueByName(String fieldName) {
        switch (fieldName) {
            case ADDRESS_STRING:
                return getAddress();
            case BRANCHCODE_STRING:
                return JavaUtils.getEmptyWhenNull(getBranchCode());
            case BRANCHNAME_STRING:
                return JavaUtils.getEmptyWhenNull(getBranchName());
            case FIELD_BUSINESS_PARTNER:
                return getBusinessPartner();
            case DEPARTMENTCODE_STRING:
                return JavaUtils.getEmptyWhenNull(getDepartmentCode());
            case DEPARTMENTNAME_STRING:
                return JavaUtils.getEmptyWhenNull(getDepartmentName());
            case EMAILADDRESS_STRING:
                return JavaUtils.getEmptyWhenNull(getEmailAddress());
            case EXTERNALRESOURCE_STRING:
                return getExternalResource();
            case FAX_STRING:
                return JavaUtils.getEmptyWhenNull(getFax());
            case FIELD_CODE:
                return JavaUtils.getEmptyWhenNull(getCode());
            case FIRSTNAME_STRING:
                return JavaUtils.getEmptyWhenNull(getFirstName());
            case HOMEPHONE_STRING:
                return JavaUtils.getEmptyWhenNull(getHomePhone());
            case JOBTITLE_STRING:
                return JavaUtils.getEmptyWhenNull(getJobTitle());
            case LASTNAME_STRING:
                return JavaUtils.getEmptyWhenNull(getLastName());
            case LOCATIONLASTUSERCHANGEDDATE_STRING:
                // Both location values are returned as stored, with no empty-value mapping.
                return getLocationLastUserChangedDate();
            case LOCATIONLASTUSERCHANGEDDATETIMEZONE_STRING:
                return getLocationLastUserChangedDateTimeZone();
            case FIELD_LOGIN_ENABLED:
                return getLoginEnabled();
            case MANAGER_STRING:
                return getManager();
            case FIELD_MAX_DISTANCE_RADIUS:
                return getMaxDistanceRadius();
            case MOBILEPHONE_STRING:
                return JavaUtils.getEmptyWhenNull(getMobilePhone());
            case OFFICEPHONE_STRING:
                return JavaUtils.getEmptyWhenNull(getOfficePhone());
            case OTHERPHONE_STRING:
                return JavaUtils.getEmptyWhenNull(getOtherPhone());
            case PAGER_STRING:
                return JavaUtils.getEmptyWhenNull(getPager());
            case PERSONSTATUS_STRING:
                return getPersonStatus();
            case PLANNABLERESOURCE_STRING:
                return getPlannableResource();
            case POSITIONCODE_STRING:
                return JavaUtils.getEmptyWhenNull(getPositionCode());
            case POSITIONNAME_STRING:
                return JavaUtils.getEmptyWhenNull(getPositionName());
            case REFID_STRING:
                return getRefId();
            case FIELD_REGIONS:
                return getRegions();
            case REMARKS_STRING:
                return JavaUtils.getEmptyWhenNull(getRemarks());
            case SKILLS_STRING:
                return JavaUtils.getEmptyWhenNull(getSkills());
            case SKYPENAME_STRING:
                return JavaUtils.getEmptyWhenNull(getSkypeName());
            case TYPE_STRING:
                return JavaUtils.getEmptyWhenNull(getType());
            case USERNAME_STRING:
                return JavaUtils.getEmptyWhenNull(getUserName());
            case ATTACHMENTS:
                // Runs a fresh database query on every call. The attachments key appears only here
                // and is never written to the stream.
                return fetchAllAttachments();
            case FIELD_CROWD_TYPE:
                return JavaUtils.getEmptyWhenNull(getCrowdType());
            default:
                return super.getFieldValueByName(fieldName);
        }
    }

    @NonNull
    @Override
    public String getFullName() {
        // Builds "last first" with one space, and uses each part only when it is not blank. For
        // example, lastName "Doe" and firstName "Jane" give "Doe Jane". Only firstName "Jane"
        // gives "Jane", with no leading space. Both blank with userName "jdoe" gives "jdoe". All
        // three blank gives the empty string, never null.
        StringBuilder resultName = new StringBuilder();

        if (StringExtensions.isNotNullNorBlank(getLastName())) {
            resultName.append(getLastName());
        }

        if (StringExtensions.isNotNullNorBlank(getFirstName())) {
            if (resultName.length() > 0) {
                resultName.append(" ");
            }
            resultName.append(getFirstName());
        }

        // if both of them are empty so take userName as a fallback
        if (resultName.length() == 0 && StringExtensions.isNotNullNorBlank(getUserName())) {
            resultName.append(getUserName());
        }

        return resultName.toString();
    }

    @Nullable
    public DTOAttachment getPersonThumbnail() {
        // Loads the thumbnail only while the cache is null. When the lookup finds nothing, the
        // next call queries again.
        if (this.thumbnailImage == null) {
            this.thumbnailImage = DTOPersonUtils.fetchUnifiedPersonAttachment(this);
        }

        return this.thumbnailImage;
    }

    @WorkerThread
    public void fetchInTeamsCount() {
        // Counts the teams for this person's id with a null second argument. It is annotated for a
        // worker thread because it reads from the database.
        teamsCount = DTOTeamUtils.getNumberOfTeams(id, null);
    }

    public int getTeamsCount() {
        return teamsCount;
    }

    @Override
    @WorkerThread
    public void loadRelatedObjectsFromDB() {
        // The return value is discarded.
        fetchPersonStatus();
    }

    @ColorRes
    public final int resolveStatusColor() {
        SyncPersonStatusEmbeddable personStatusEmbeddable = fetchPersonStatus();
        // A missing status object uses STATUS_DEFAULT, so it shows the available color. Otherwise
        // the status's own fetchStatusType result is the map key.
        String type = personStatusEmbeddable != null ? personStatusEmbeddable.fetchStatusType() : STATUS_DEFAULT;
        return STATUS_COLORS.get(type);
    }

    @NonNull
    @Override
    public ErrorResolutionData pickSyncConflictDescription() {
        String description = getFullName();
        // A blank full name falls back to the raw id, so the conflict entry still has a label when
        // no name or user name is set. The code goes in as the second value.
        if (!StringExtensions.isNotNullNorBlank(description)) {
            description = getId();
        }
        return new ErrorResolutionData(description, getCode());
    }

    /**
     * Source-only string annotation that limits annotated strings to the seven status types above.
     * It has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            AVAILABLE,
            BUSY,
            NOT_AVAILABLE,
            ON_BREAK,
            VACATION,
            ERRAND,
            UNKNOWN
    })
    public @interface PersonStatus {
    }

    private static final long serialVersionUID = 2L;


    /**
     * Rebuilds persons from a Parcel through the protected Parcel constructor below.
     */
    public static final Parcelable.Creator<DTOPerson> CREATOR = new Parcelable.Creator<DTOPerson>() {
        @Override
        public DTOPerson createFromParcel(Parcel in) {
            return new DTOPerson(in);
        }

        @Override
        public DTOPerson[] newArray(int size) {
            return new DTOPerson[size];
        }
    };

    /**
     * Reads the superclass data first and the thumbnail after it, in the same order writeToParcel
     * writes them.
     */
    protected DTOPerson(Parcel in) {
        super(in);
        thumbnailImage = in.readParcelable(DTOAttachment.class.getClassLoader());
    }

    //region Field names
    public static final String FIELD_REGIONS = "regions";
    public static final String LASTNAME_STRING = "lastName";
    public static final String FIRSTNAME_STRING = "firstName";
    public static final String USERNAME_STRING = "userName";
    public static final String JOBTITLE_STRING = "jobTitle";
    public static final String EMAILADDRESS_STRING = "emailAddress";
    public static final String MANAGER_STRING = "manager";
    public static final String MOBILEPHONE_STRING = "mobilePhone";
    public static final String OFFICEPHONE_STRING = "officePhone";
    public static final String HOMEPHONE_STRING = "homePhone";
    public static final String OTHERPHONE_STRING = "otherPhone";
    public static final String PAGER_STRING = "pager";
    public static final String SKYPENAME_STRING = "skypeName";
    public static final String FAX_STRING = "fax";
    public static final String ADDRESS_STRING = "address";
    public static final String REFID_STRING = "refId";
    public static final String TYPE_STRING = "type";
    public static final String LOCATIONLASTUSERCHANGEDDATE_STRING = "locationLastUserChangedDate";
    public static final String PERSONSTATUS_STRING = "personStatus";
    public static final String PLANNABLERESOURCE_STRING = "plannableResource";
    public static final String EXTERNALRESOURCE_STRING = "externalResource";
    public static final String SKILLS_STRING = "skills";
    public static final String POSITIONCODE_STRING = "positionCode";
    public static final String POSITIONNAME_STRING = "positionName";
    public static final String DEPARTMENTCODE_STRING = "departmentCode";
    public static final String DEPARTMENTNAME_STRING = "departmentName";
    public static final String BRANCHCODE_STRING = "branchCode";
    public static final String BRANCHNAME_STRING = "branchName";
    public static final String REMARKS_STRING = "remarks";
    /**
     * This key is used only by getFieldValueByName. The time zone is never written to the stream,
     * and readFromStream sets it to 0 when it reads the date.
     */
    public static final String LOCATIONLASTUSERCHANGEDDATETIMEZONE_STRING = "locationLastUserChangedDateTimeZone";
    public static final String FIELD_CROWD_TYPE = "crowdType";
    public static final String FIELD_CODE = "code";

    public static final String FIELD_LOGIN_ENABLED = "loginEnabled";
    public static final String FIELD_MAX_DISTANCE_RADIUS = "maxDistanceRadius";
    public static final String ATTACHMENTS = "attachments";
    public static final String FIELD_BUSINESS_PARTNER = "businessPartner";
    //endregion Field names

    public enum DTOPersonType {
        ERPUSER,
        SALESEMPLOYEE,
        EMPLOYEE
    }

}
