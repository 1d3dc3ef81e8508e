/*
 * Maps a time task to and from the sync stream, to the HTML report data, and to Parcels. It holds
 * a code, a match code, a translatable name and an optional related object given by id and type.
 * The name is read and written through the translatable-string helpers, with the translated flag
 * off for sync and on for the report. Further helpers query the task's attachments from the local
 * database, build and cache an ObjectRef for the related object, and return field values looked up
 * by the same names used as stream keys.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.values.TranslatableStringUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOTimeTaskData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.ObjectRefUtilsKt;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.util.List;

public class DTOTimeTask extends DTOTimeTaskData implements IHtmlReportDataElement {

    public static final String CODE_STRING = "code";
    public static final String NAME_STRING = "name";
    public static final String OBJECT_STRING = "object";
    public static final String OBJECTID_STRING = "objectId";
    public static final String OBJECTTYPE_STRING = "objectType";
    public static final String MATCHCODE_STRING = "matchCode";

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<DTOTimeTask> CREATOR = new Parcelable.Creator<DTOTimeTask>() {
        @Override
        public DTOTimeTask createFromParcel(Parcel in) {
            return new DTOTimeTask(in);
        }

        @Override
        public DTOTimeTask[] newArray(int size) {
            return new DTOTimeTask[size];
        }
    };

    public DTOTimeTask() {
    }

    public DTOTimeTask(String guid) {
        super(guid);
    }

    protected DTOTimeTask(Parcel in) {
        super(in);
        // The cached object reference follows the base fields, in the same order that
        // writeToParcel writes them, and both sides must change together.
        objectRef = in.readParcelable(ObjectRef.class.getClassLoader());
    }

    /*--------------------------------------------------
     *  Read / Write Streams
     *--------------------------------------------------*/

    @Override
    public boolean readFromStream(SyncStreamReader reader, String importedQualifiedName) throws GalderelException {
        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();

                if (super.readFromStream(reader, name)) {
                    continue;
                }

                if (name.equals(CODE_STRING)) {
                    setCode(reader.nextString());
                } else if (name.equals(MATCHCODE_STRING)) {
                    setMatchCode(reader.nextString());
                } else if (name.equals(NAME_STRING)) {
                    // Unlike code and match code, the name is read with nextTranslatableString, so
                    // it is held in the form that getTranslatedName and writeTranslatable work
                    // from.
                    setName(reader.nextTranslatableString());
                } else if (name.equals(OBJECT_STRING)) {
                    // The nested object's id is read with readId and its type as plain text. Other
                    // names inside are skipped, and endObject returns the reader to the outer
                    // object.
                    reader.beginObject();

                    while (reader.hasNext()) {
                        String foreignKeyName = reader.nextName();
                        if (foreignKeyName.equals(OBJECTID_STRING)) {
                            setObjectId(reader.readId());
                        } else if (foreignKeyName.equals(OBJECTTYPE_STRING)) {
                            setObjectType(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    }

                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }

        return true;
    }

    /**
     * @param writer complete content,
     *               and not minimalistic
     *               object containing only pk and name.
     * @throws IOException IOException
     */
    private void writeCommonFields(@NonNull IStreamWriter writer, boolean isTranslated) throws IOException {
        // Shared by both writers; isTranslated is false for the sync stream and true for the HTML
        // report, and of these three fields it only affects how the name is written.
        DTOSyncObject.writeString(writer, CODE_STRING, getCode());
        TranslatableStringUtils.writeTranslatable(getName(), writer, NAME_STRING, isTranslated);
        DTOSyncObject.writeString(writer, MATCHCODE_STRING, getMatchCode());
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException {
        writer.beginObject();
        // Without an available DTO, the element is written as an empty object.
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

            super.writeToStream(writer);

            writeCommonFields(writer, false);

            // The object block needs both id and type; if either is null or empty, neither is
            // written.
            if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
                writer.name(OBJECT_STRING);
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

    /*--------------------------------------------------
     *  Parcelable
     *--------------------------------------------------*/

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(objectRef, flags);
    }

    /* --------------------------------------------------------
	 * Helper methods
	 * -------------------------------------------------------- */

    @Override
    public String fetchDetailDescribe() {
        // Uses the translated name, and falls back to a single space rather than an empty string.
        if (StringExtensions.isNotNullOrEmpty(getTranslatedName())) {
            return getTranslatedName();
        } else {
            return " ";
        }
    }

    @Override
    public List<DTOAttachment> fetchAllAttachments() {
        // Attachments are matched by this task's realGuid and the TIMETASK object type, bound to
        // the two ? parameters in that order.
        String condition = "select * from " + DBUtilities.getReguarTableName(DTOAttachment.class) + " where objectId=? and objectType=?";
        String[] conditionParams = new String[]{
                realGuid(),
                DTOAttachment.EnumAttachmentObjectType.TIMETASK.name()
        };
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAttachment.class, condition, conditionParams);
    }

    private ObjectRef objectRef;

    @Override
    public ObjectRef fetchObject() {
        // The cached reference is returned once built; otherwise one is built only when both
        // objectId and objectType are non-empty, else the result is null. Later changes to those
        // fields do not refresh the cache.
        if (objectRef != null) {
            return objectRef;
        } else if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
            objectRef = new ObjectRef(getObjectType(), getObjectId());
        }
        return objectRef;
    }

    @Nullable
    @Override
    protected Object getFieldValueByName(String fieldName) {
        // Looks up a value by field name, using the same names as the stream keys; names not
        // listed here go to the base class. fieldName must not be null, because a switch on a null
        // String throws NullPointerException.
        switch (fieldName) {
            case DTOTimeTask.OBJECT_STRING:
                // Returns the result of getRelatedObjectOrNull for fetchObject(), which hands it
                // null when objectId or objectType is empty.
                return ObjectRefUtilsKt.getRelatedObjectOrNull(fetchObject());
            case DTOTimeTask.CODE_STRING:
                return JavaUtils.getEmptyWhenNull(getCode());
            case DTOTimeTask.MATCHCODE_STRING:
                return JavaUtils.getEmptyWhenNull(getMatchCode());
            case DTOTimeTask.OBJECTID_STRING:
                return JavaUtils.getEmptyWhenNull(getObjectId());
            case DTOTimeTask.OBJECTTYPE_STRING:
                return JavaUtils.getEmptyWhenNull(getObjectType());
            case DTOTimeTask.NAME_STRING:
                // The name field yields the translated name, not the stored translatable value.
                return JavaUtils.getEmptyWhenNull(getTranslatedName());
        }
        return super.getFieldValueByName(fieldName);
    }
}
