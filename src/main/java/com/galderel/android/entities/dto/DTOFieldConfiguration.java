/*
 * Holds one field configuration record, describing a field by code, name, type, length limits,
 * required flag and the object type and version it belongs to, and reads it from the sync JSON
 * stream. Parsing lets the parent class claim each key first, then sets the matching property and
 * skips anything else. writeToStream produces no output, so these records are not written back
 * through the sync stream.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.dtoData.DTOFieldConfigurationData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;

import java.io.IOException;

/**
 * Keys equal to the JSON names parsed by readFromStream; readFromStream compares against string
 * literals, so changing a constant does not change parsing.
 */
public class DTOFieldConfiguration extends DTOFieldConfigurationData {
    public static final String CODE_STRING = "code";
    public static final String OBJECT_TYPE_STRING = "objectType";
    public static final String OBJECT_VERSION_STRING = "objectVersion";
    public static final String REFERENCED_OBJECT_TYPE_STRING = "referencedObjectType";
    public static final String REQUIRED_STRING = "required";
    public static final String MIN_LENGTH_STRING = "minLength";
    public static final String MAX_LENGTH_STRING = "maxLength";
    public static final String FIELD_NAME_STRING = "fieldName";
    public static final String FIELD_TYPE_STRING = "fieldType";
    private static final long serialVersionUID = 1L;


    /**
     * Rebuilds configurations from a Parcel; all parcel reading is done by the parent class
     * constructor.
     */
    public static final Parcelable.Creator<DTOFieldConfiguration> CREATOR = new Parcelable.Creator<DTOFieldConfiguration>() {
        @Override
        public DTOFieldConfiguration createFromParcel(Parcel source) {
            return new DTOFieldConfiguration(source);
        }

        @Override
        public DTOFieldConfiguration[] newArray(int size) {
            return new DTOFieldConfiguration[size];
        }
    };

    public DTOFieldConfiguration() {
        super();
    }

    /**
     * @param in Parcel
     */
    public DTOFieldConfiguration(Parcel in) {
        super(in);
    }

    /**
     * @param id String
     */
    public DTOFieldConfiguration(String id) {
        super(id);
    }

    /**
     * Reads one JSON object; maxLength, minLength and objectVersion are read as ints and required
     * as a boolean. Any IOException from the reader becomes a GalderelException with the
     * JsonException error.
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
                if (name.equals("fieldName")) {
                    setFieldName(reader.nextString());
                    continue;
                }
                if (name.equals("fieldType")) {
                    setFieldType(reader.nextString());
                    continue;
                }
                if (name.equals("maxLength")) {
                    setMaxLength(reader.nextInt());
                    continue;
                }
                if (name.equals("minLength")) {
                    setMinLength(reader.nextInt());
                    continue;
                }
                if (name.equals("objectType")) {
                    setObjectType(reader.nextString());
                    continue;
                }
                if (name.equals("objectVersion")) {
                    setObjectVersion(reader.nextInt());
                    continue;
                }
                if (name.equals("referencedObjectType")) {
                    setReferencedObjectType(reader.nextString());
                    continue;
                }
                if (name.equals("required")) {
                    setRequired(reader.nextBoolean());
                    continue;
                }

                // Unknown keys are skipped so additional server fields do not stop parsing.
                reader.skipValue();

            }

            reader.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Leaves the writer untouched, without even writing an empty object.
     */
    @Override
    public void writeToStream(IStreamWriter jsonWriter) throws GalderelException {
        // intentionally writes nothing
    }


}
