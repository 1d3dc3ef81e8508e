/*
 * Team entity that adds a lazily cached project reference, leader, shift and project subject to
 * its base data, and converts itself to and from the sync stream, an HTML report stream and a
 * Parcel. readFromStream consumes one object field by field, offering each name to the superclass
 * before matching team keys. writeToStream mirrors that, and shares writeCommonFields with
 * writeToHtmlReportData. Once the cached fields are set, nothing shown here clears them except
 * setObjectRef, which also keeps the raw id and type in step. fetchLeader and getProjectSubject
 * perform lookups and are marked for worker threads.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOTeamData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.DTOTeamUtils;
import com.galderel.android.entities.util.ObjectRefUtilsKt;
import com.galderel.android.modules.conflict.data.ErrorResolutionData;
import com.galderel.android.modules.team.TeamTimeFrameModuleContainer;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;

public class DTOTeam extends DTOTeamData implements IHtmlReportDataElement {

    /**
     * Key of the nested object holding objectId and objectType, used by the stream reader, the
     * stream writer and getFieldValueByName.
     */
    private static final String OBJECT = "object";
    public static final String FIELD_PERSONS = "persons";
    public static final String FIELD_TIME_ZONE_ID = "timeZoneId";
    public static final String SHIFT = "shift";

    public static final String NAME = "name";
    public static final String VALID_FROM_DATETIME = "validFromDateTime";
    public static final String VALID_TO_DATETIME = "validToDateTime";
    public static final String VALID_FROM_DATETIME_ZONE = "validFromDateTimeZone";
    public static final String VALID_TO_DATETIME_ZONE = "validToDateTimeZone";
    public static final String OBJECTTYPE_STRING = "objectType";
    public static final String OBJECTID_STRING = "objectId";

    private static final long serialVersionUID = 2L;

    /**
     * Stays null until fetchObject finds a PROJECT reference or setObjectRef assigns one; the
     * Parcel constructor always fills it.
     */
    private ObjectRef objectRef;
    private String projectSubject;
    private DTOPerson leader;
    private DTOShift shiftObject;

    public DTOTeam() {
        super();
    }

    public DTOTeam(String id) {
        super(id);
    }

    @Override
    public boolean canBeSaved() {
        // The leader field is only filled by setLeader or fetchLeader, so a named team whose
        // leader was never fetched or set cannot be saved.
        return StringExtensions.isNotNullNorEmpty(getName()) && leader != null;
    }

    @Override
    @Nullable
    public ObjectRef fetchObject() {
        if (objectRef != null) {
            return objectRef;
        }
        String objectId = getObjectId();
        String objectType = getObjectType();
        // Only a PROJECT reference is cached: id "7" with type PROJECT yields a ref, while any
        // other type returns null and is checked again on every call because objectRef stays null.
        if (StringExtensions.areNotNullNorEmptyStrings(objectId, objectType) && objectType.equals(DtoObjectType.PROJECT.name())) {
            objectRef = new ObjectRef(objectType, objectId);
        }
        return objectRef;
    }

    /**
     * Passing null clears both the id and the type, so writeToStream then omits the object block.
     */
    public void setObjectRef(@Nullable ObjectRef objectRef) {
        this.objectRef = objectRef;
        if (objectRef == null) {
            setObjectId(null);
            setObjectType(null);
        } else {
            setObjectType(objectRef.getObjectType());
            setObjectId(objectRef.getObjectId());
        }
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                name = reader.nextName();
                // The superclass returns true when it consumed the value; only then is the name
                // skipped here, otherwise team keys are tried and unknown keys are skipped so the
                // reader stays aligned.
                if (super.readFromStream(reader, name)) {
                    // nothing to do
                } else if (name.equals(NAME)) {
                    setName(reader.nextString());
                } else if (name.equals(OBJECT)) {
                    // Only id and type are read from the nested object; objectRef is not rebuilt,
                    // so a ref cached earlier stays as it was.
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
                } else if (name.equals(FIELD_PERSONS)) {
                    // Persons arrive as ids only and are wrapped in a lazy-loading list.
                    setPersons(new LazyLoadingDtoListImpl<>(reader.nextDTOListAsId(DTOPerson.class)));
                } else if (name.equals(SHIFT)) {
                    setShift(reader.readId());
                } else if (name.equals(FIELD_TIME_ZONE_ID)) {
                    setTimeZoneId(reader.nextString());
                } else if (name.equals(VALID_FROM_DATETIME)) {
                    setValidFromDateTime(reader.readNextDateTime(false));
                    // The zone field is reset to 0 each time the date-time is read, since the
                    // stream carries no zone value.
                    setValidFromDateTimeZone(0);
                } else if (name.equals(VALID_TO_DATETIME)) {
                    setValidToDateTime(reader.readNextDateTime(false));
                    setValidToDateTimeZone(0);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return true;
        } catch (IOException e) {
            // Any IOException from the reader is rethrown as a JsonException carrying its message.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * With writeToHtmlReportDataStream true, persons and shift go through the report helpers as
     * fuller data; otherwise only their ids are written. The shift is omitted entirely when its id
     * is null or empty.
     */
    private void writeCommonFields(@NonNull IStreamWriter writer, boolean writeToHtmlReportDataStream) throws IOException {
        writeString(writer, NAME, getName());
        writer.name(VALID_TO_DATETIME).writeDateTime(getValidToDateTime(), false);

        //Write persons
        if (writeToHtmlReportDataStream) {
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(writer, getPersons(), FIELD_PERSONS);
        } else {
            writer.writeArrayIds(FIELD_PERSONS, getPersons());
        }

        //Write shift
        if (StringExtensions.isNotNullNorEmpty(getShift())) {
            if (writeToHtmlReportDataStream) {
                // The report form writes a DTOShift built from the stored shift id rather than the
                // cached shiftObject.
                DTOSyncObjectUtilsKt.writeToStream(new DTOShift(getShift()), writer, SHIFT, writeToHtmlReportDataStream);
            } else {
                writer.name(SHIFT).writeId(getShift());
            }
        }
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException {
        writer.beginObject();
        // An unavailable DTO is written as an empty object.
        if (getDTOAvailable()) {
            writeCommonFields(writer, true);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
        }
        writer.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            // Base fields come first, then the fields shared with the report, then time zone and
            // valid-from, which the report form does not write.
            super.writeToStream(writer);
            writeCommonFields(writer, false);
            writeString(writer, FIELD_TIME_ZONE_ID, getTimeZoneId());
            writer.name(VALID_FROM_DATETIME).writeDateTime(getValidFromDateTime(), false);
            // The object block is written only when both id and type are non-empty, matching what
            // readFromStream expects inside OBJECT.
            if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
                writer.name(OBJECT);
                writer.beginObject();
                writer.name(OBJECTID_STRING).writeId(getObjectId());
                writer.name(OBJECTTYPE_STRING).value(getObjectType());
                writer.endObject();
            }
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    public static final Parcelable.Creator<DTOTeam> CREATOR = new Parcelable.Creator<DTOTeam>() {
        @Override
        public DTOTeam createFromParcel(Parcel in) {
            return new DTOTeam(in);
        }

        @Override
        public DTOTeam[] newArray(int size) {
            return new DTOTeam[size];
        }
    };

    protected DTOTeam(Parcel in) {
        super(in);
        // Unlike fetchObject, this builds a ref for any type, even when id or type is null, and
        // fetchObject then returns it without the PROJECT check.
        objectRef = new ObjectRef(getObjectType(), getObjectId());
    }

    @Nullable
    @Override
    protected Object getFieldValueByName(@NonNull String fieldName) {
        // Maps each key constant to its value; string fields go through
        // JavaUtils.getEmptyWhenNull, OBJECT resolves through fetchObject, and unknown names fall
        // through to the superclass.
        switch (fieldName) {
            case FIELD_PERSONS:
                return getPersons();
            case NAME:
                return JavaUtils.getEmptyWhenNull(getName());
            case FIELD_TIME_ZONE_ID:
                return JavaUtils.getEmptyWhenNull(getTimeZoneId());
            case SHIFT:
                return JavaUtils.getEmptyWhenNull(getShift());
            case VALID_FROM_DATETIME:
                return getValidFromDateTime();
            case VALID_TO_DATETIME:
                return getValidToDateTime();
            case VALID_FROM_DATETIME_ZONE:
                return getValidFromDateTimeZone();
            case VALID_TO_DATETIME_ZONE:
                return getValidToDateTimeZone();
            case OBJECT:
                return ObjectRefUtilsKt.getRelatedObjectOrNull(fetchObject());
            case OBJECTTYPE_STRING:
                return JavaUtils.getEmptyWhenNull(getObjectType());
            case OBJECTID_STRING:
                return JavaUtils.getEmptyWhenNull(getObjectId());
            default:
                return super.getFieldValueByName(fieldName);
        }
    }

    @WorkerThread
    @Nullable
    public DTOPerson fetchLeader() {
        if (leader != null) {
            return leader;
        }
        // Without realGuid no lookup is attempted; a null result is not remembered, so the next
        // call repeats the lookup.
        if (realGuid == null) {
            return null;
        }
        leader = DTOTeamUtils.getTeamLeader(realGuid);
        return leader;
    }

    @Nullable
    public String fetchShiftName() {
        // The DTOShift is built from the shift id once and then reused, so a later change of the
        // shift id does not change the returned name.
        if (shiftObject != null) {
            return shiftObject.getName();
        } else {
            if (getShift() != null) {
                shiftObject = new DTOShift(getShift());
                return shiftObject.getName();
            }
        }
        return null;
    }

    @Override
    @Nullable
    public String fetchDetailDescribe() {
        return getName();
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return TeamTimeFrameModuleContainer.class;
    }

    @Override
    public String pickModuleTitle() {
        return getName();
    }

    @WorkerThread
    @Nullable
    public String getProjectSubject() {
        // A null result is not cached, so each call repeats the lookup until a subject is found.
        if (projectSubject == null) {
            projectSubject = DTOTeamUtils.getProjectSubject(this);
        }
        return projectSubject;
    }

    @NonNull
    @Override
    public ErrorResolutionData pickSyncConflictDescription() {
        String name = getName();

        // A blank name falls back to the id, so the conflict entry still has a label.
        if (StringExtensions.isNullOrBlank(name)) {
            name = getId();
        }

        String leaderFullName = "";
        // This calls fetchLeader, which is marked as worker-thread work, and an empty string is
        // used when no leader is found.
        DTOPerson fetchLeader = fetchLeader();
        if (fetchLeader != null) {
            leaderFullName = fetchLeader.getFullName();
        }

        return new ErrorResolutionData(name, leaderFullName);
    }

    /**
     * Setting a leader here affects canBeSaved and short-circuits the lookup in fetchLeader.
     */
    public void setLeader(@Nullable DTOPerson leader) {
        this.leader = leader;
    }

}
