/*
 * Models a named group of object ids that share one object type, read from and written to the sync
 * stream. `readFromStream` offers each key to the superclass first and fills code, name, id list
 * and type from the rest. `writeToStream` writes each of these fields only when it holds a value,
 * so null or empty fields do not appear in the output. The description getters expose name and
 * code, and the display name is a translated plural label.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.GuidValue;
import com.galderel.android.entities.dtoData.DTOObjectGroupData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOObjectGroup extends DTOObjectGroupData {
    public static final String CODE_STRING = "code";
    public static final String NAME_STRING = "name";
    public static final String OBJECTTYPE_STRING = "objectType";
    /**
     * Stream keys for the group's own fields. `writeToStream` writes the same names as literals.
     */
    public static final String OBJECTIDS_STRING = "objectIds";

    public static final Parcelable.Creator<DTOObjectGroup> CREATOR
            = new Parcelable.Creator<DTOObjectGroup>() {
        public DTOObjectGroup createFromParcel(Parcel in) {
            return new DTOObjectGroup(in);
        }

        public DTOObjectGroup[] newArray(int size) {
            return new DTOObjectGroup[size];
        }
    };
    private static final long serialVersionUID = 1L;

    public DTOObjectGroup() {
    }

    public DTOObjectGroup(String id) {
        super(id);
    }

    protected DTOObjectGroup(Parcel in) {
        super(in);
    }

    /**
     * Reads one stream object, handles keys the superclass does not consume and skips any others.
     * An `IOException` is rethrown as a `JsonException`.
     */
    @Override
    public boolean readFromStream(SyncStreamReader reader, String queueName) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (!super.readFromStream(reader, name)) {
                    if (name.equals(CODE_STRING)) {
                        setCode(reader.nextString());
                    } else if (name.equals(NAME_STRING)) {
                        setName(reader.nextString());
                    } else if (name.equals(OBJECTIDS_STRING)) {
                        // The id list is read as one embedded `GuidValue` value, not key by key.
                        setObjectIds(reader.nextEmbeddedObject(GuidValue.class, GuidValue.class));
                    } else if (name.equals(OBJECTTYPE_STRING)) {
                        setObjectType(reader.nextString());
                    } else {
                        reader.skipValue();
                    }
                }
            }
            reader.endObject();

            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Writes superclass fields, then only the non-empty group fields. An omitted field is not set
     * when the object is read back, so it keeps the value of a newly created group.
     */
    @Override
    public void writeToStream(IStreamWriter out) throws GalderelException {
        try {
            out.beginObject();
            super.writeToStream(out);

            if (StringExtensions.isNotNullOrEmpty(getCode())) {
                out.name("code").value(getCode());
            }
            if (StringExtensions.isNotNullOrEmpty(getName())) {
                out.name("name").value(getName());
            }

            // "objectIds" is written only when the list is non-empty, so no name is left without a value.
            if (getObjectIds() != null && JavaUtils.isNotEmpty(getObjectIds().getInline())) {
                out.name("objectIds").value(getObjectIds());
            }

            if (StringExtensions.isNotNullOrEmpty(getObjectType())) {
                out.name("objectType").value(getObjectType());
            }

            out.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Nullable
    @Override
    public String fetchDescriptionName() {
        return getName();
    }

    @Nullable
    @Override
    public String fetchDescriptionCode() {
        return getCode();
    }

    @Override
    public String fetchDisplayName() {
        // Uses the translated plural entity name as the label for this type.
        return Language.trans(R.string.EntityPluralName_ObjectGroup);
    }
}
