/*
 * Represents an expense type and carries it between the sync JSON stream, Android parcels and the
 * HTML report writer. readFromStream lets the parent class claim each key, then reads code, a
 * translatable name and an optional nested object reference. writeToStream and
 * writeToHtmlReportData share the private writeCommonFields for code and name. An ObjectRef built
 * from objectId and objectType is cached in a field that is also written to and read from the
 * parcel after the parent's data, and getFieldValueByName exposes values to generic lookups with
 * nulls replaced by empty strings for text fields.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.components.translation.values.TranslatableStringUtils;
import com.galderel.android.components.translation.values.TranslateValueExpressionUpdater;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOExpenseTypeData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.ObjectRefUtilsKt;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOExpenseType extends DTOExpenseTypeData implements IHtmlReportDataElement {
    /**
     * Rebuilds expense types from a Parcel through the protected constructor, which restores the
     * parent data and then the cached object reference.
     */
    public static final Parcelable.Creator<DTOExpenseType> CREATOR = new Parcelable.Creator<DTOExpenseType>() {
        @Override
        public DTOExpenseType createFromParcel(Parcel source) {
            return new DTOExpenseType(source);
        }

        @Override
        public DTOExpenseType[] newArray(int size) {
            return new DTOExpenseType[size];
        }
    };

    @SuppressWarnings("unused")
    private static final long serialVersionUID = 1L;

    /**
     * Keys used by getFieldValueByName; OBJECT_STRING, OBJECTID_STRING and OBJECTTYPE_STRING are
     * also the keys that readFromStream matches for the nested reference.
     */
    @SuppressWarnings("unused")
    public final static String CODE_STRING = "code";
    @SuppressWarnings("unused")
    public final static String NAME_STRING = "name";
    @SuppressWarnings("unused")
    public final static String OBJECT_STRING = "object";
    @SuppressWarnings("unused")
    public final static String OBJECTID_STRING = "objectId";
    @SuppressWarnings("unused")
    public final static String OBJECTTYPE_STRING = "objectType";

    /**
     * Lazily built reference to the related object; once set, fetchObject returns it unchanged,
     * even if objectId or objectType change afterwards, because nothing in this class resets it.
     */
    private ObjectRef objectRef;

    public DTOExpenseType() {
    }

    public DTOExpenseType(String guid) {
        super(guid);
    }

    /**
     * Reads the parent fields first and the object reference last; this order must match
     * writeToParcel, otherwise the parcel data would be read from the wrong positions.
     */
    protected DTOExpenseType(Parcel in) {
        super(in);
        objectRef = in.readParcelable(ObjectRef.class.getClassLoader());
    }

    /**
     * Returns a sort fragment on name, ascending and case-insensitive through COLLATE NOCASE,
     * rewritten by TranslateValueExpressionUpdater to account for translations.
     */
    public static String fetchSortStmts() {
        return TranslateValueExpressionUpdater.INSTANCE.updateSortColumnWithTranslation("name", "COLLATE NOCASE ASC");
    }


    /**
     * Parses one JSON object; keys the parent does not consume are matched here, and unrecognised
     * keys, including unknown keys inside the nested object, are skipped.
     */
    @Override
    public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
        try {

            reader.beginObject();

            while (reader.hasNext()) {

                name = reader.nextName();

                if (super.readFromStream(reader, name)) {
                    continue;
                }
                if (name.equals("code")) {
                    setCode(reader.nextString());
                    continue;
                }
                if (name.equals("name")) {
                    // Read with nextTranslatableString rather than nextString, matching
                    // writeTranslatable on output.
                    setName(reader.nextTranslatableString());
                    continue;
                }
                if (name.equals(OBJECT_STRING)) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        name = reader.nextName();
                        if (name.equals(OBJECTID_STRING)) {
                            setObjectId(reader.readId());
                            continue;
                        }
                        if (name.equals(OBJECTTYPE_STRING)) {
                            setObjectType(reader.nextString());
                            continue;
                        }
                        reader.skipValue();
                    }
                    reader.endObject();
                    continue;
                }

                reader.skipValue();
            }

            reader.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Private and calling no parent version, so only code and name are written here; writeEmpty
     * affects only the translatable name writer.
     */
    private void writeCommonFields(@NonNull IStreamWriter writer, boolean writeEmpty) throws IOException {
        DTOSyncObject.writeString(writer, "code", getCode());
        TranslatableStringUtils.writeTranslatable(getName(), writer, "name", writeEmpty);
    }

    /**
     * Writes an empty object when getDTOAvailable is false; otherwise code and name with empty
     * values included, followed by the base report data.
     */
    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException {
        writer.beginObject();
        if (getDTOAvailable()) {
            writeCommonFields(writer, true);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
        }
        writer.endObject();
    }

    /**
     * Sync output writes the parent's base fields, then code and name without forcing empty
     * values, then the nested object only when both objectId and objectType are non-empty.
     */
    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);
            writeCommonFields(writer, false);
            //Object
            if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
                writer.name("object");
                writer.beginObject();
                writer.name("objectId").writeId(getObjectId());
                writer.name("objectType").value(getObjectType());
                writer.endObject();
            }

            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(objectRef, flags);
    }

    @Nullable
    @Override
    public String fetchDescriptionName() {
        return getTranslatedName();
    }

    @Nullable
    @Override
    public String fetchDescriptionCode() {
        return getCode();
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.General_ExpenseType_T);
    }

    /**
     * Returns the cached reference, or builds and caches one when both objectId and objectType are
     * non-empty; otherwise returns null and tries again on the next call.
     */
    @Override
    public ObjectRef fetchObject() {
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
        switch (fieldName) {
            case OBJECT_STRING:
                return ObjectRefUtilsKt.getRelatedObjectOrNull(fetchObject());
            case CODE_STRING:
                return JavaUtils.getEmptyWhenNull(getCode());
            case NAME_STRING:
                return JavaUtils.getEmptyWhenNull(getTranslatedName());
            case OBJECTID_STRING:
                return JavaUtils.getEmptyWhenNull(getObjectId());
            case OBJECTTYPE_STRING:
                return JavaUtils.getEmptyWhenNull(getObjectType());
            default:
                return super.getFieldValueByName(fieldName);
        }
    }

    @Override
    public String fetchDetailDescribe() {
        return getTranslatedName();
    }
}
