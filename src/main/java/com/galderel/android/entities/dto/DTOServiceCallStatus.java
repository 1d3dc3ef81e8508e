/*
 * Defines the service call status entity on top of DTOServiceCallStatusData, with JSON sync
 * reading and writing, Android parceling and display lookups. readFromStream walks one JSON object
 * and lets the base class claim keys before setting code and the translatable name. writeToStream
 * writes base fields, then code and name, into a single object. Description and field lookups
 * return the code or the translated name.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.components.translation.values.TranslatableStringUtils;
import com.galderel.android.entities.dtoData.DTOServiceCallStatusData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOServiceCallStatus extends DTOServiceCallStatusData {

    /**
     * Changing this value breaks deserialization of instances serialized before the change.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Keys shared by readFromStream, writeToStream and getFieldValueByName.
     */
    public static final String CODE_STRING = "code";
    public static final String NAME_STRING = "name";
    public static final String MAPPING_READY_TO_PLAN = "-2";

    public DTOServiceCallStatus() {
        super();
    }

    public DTOServiceCallStatus(final String id) {
        super(id);
    }

    protected DTOServiceCallStatus(Parcel in) {
        super(in);
    }

    /**
     * Android finds this field by name when unparceling; it must stay public static final and
     * called CREATOR.
     */
    public static final Parcelable.Creator<DTOServiceCallStatus> CREATOR = new Parcelable.Creator<DTOServiceCallStatus>() {
        @NonNull
        @Override
        public DTOServiceCallStatus createFromParcel(Parcel in) {
            return new DTOServiceCallStatus(in);
        }

        @Override
        public DTOServiceCallStatus[] newArray(int size) {
            return new DTOServiceCallStatus[size];
        }
    };

    //region override JsonBase methods
    @Override
    public boolean readFromStream(@NonNull SyncStreamReader reader, String jName) throws GalderelException {
        try {
            // The caller must have positioned the reader at the start of the status object.
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Keys the base class accepts are not checked again here; unknown keys are skipped
                // rather than failing the read.
                if (super.readFromStream(reader, name))
                    continue;
                else if (name.equals(CODE_STRING))
                    setCode(reader.nextString());
                else if (name.equals(NAME_STRING))
                    setName(reader.nextTranslatableString());
                else
                    reader.skipValue();
            }
            // The closing brace has to be consumed so the reader is left after this object for the
            // caller.
            reader.endObject();
            return true;
        }
        catch (IOException e) {
            // I/O failures surface as a JsonException GalderelException carrying only the message
            // text.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(@NonNull IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            // Base fields are written first, inside the object already opened.
            super.writeToStream(writer);
            // Code is omitted when null or empty, so such an object has no code key at all.
            if (StringExtensions.isNotNullOrEmpty(getCode())) {
                writer.name(CODE_STRING).value(getCode());
            }
            // Name is written through the translatable helper, the counterpart of
            // nextTranslatableString.
            TranslatableStringUtils.writeTranslatable(getName(), writer, NAME_STRING, false);
            writer.endObject();
        }
        catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }
    //endregion

    //region override DTOBaseAI methods
    @Override
    @Nullable
    public String fetchDescriptionName() {
        // Uses the translated name, the same text getFieldValueByName returns for the name field.
        return getTranslatedName();
    }

    @Override
    @Nullable
    public String fetchDescriptionCode() {
        return getCode();
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.ServiceCallStatus_Title_L);
    }

    @Override
    public Object getFieldValueByName(String field) {
        // Switching on a null field throws NullPointerException; unmatched names fall through to
        // the base class.
        switch (field) {
            case CODE_STRING:
                return JavaUtils.getEmptyWhenNull(getCode());
            case NAME_STRING:
                return JavaUtils.getEmptyWhenNull(getTranslatedName());
            default:
                return super.getFieldValueByName(field);
        }
    }
    //endregion
}
