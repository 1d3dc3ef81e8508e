/*
 * Models a mileage type made of a code, a name and an optional linked object, read from and
 * written to the sync stream and written into HTML report data. Both writers use
 * `writeCommonFields` for code and name. Sync output also adds the linked object when both its id
 * and type are set. `fetchObject` builds an `ObjectRef` from the stored id and type the first time
 * it can, caches it in a field, and that field is also carried through parcels.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOMileageTypeData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOMileageType extends DTOMileageTypeData implements IHtmlReportDataElement {
    /**
     * Stream keys, reused by the reader and both writers so their names stay the same.
     */
    public static final String CODE_STRING = "code";
    public static final String NAME_STRING = "name";
    public static final String OBJECTID_STRING = "objectId";
    public static final String OBJECTTYPE_STRING = "objectType";
    public static final String OBJECT_STRING = "object";
    public static final Parcelable.Creator<DTOMileageType> CREATOR
            = new Parcelable.Creator<DTOMileageType>() {
        public DTOMileageType createFromParcel(Parcel in) {
            return new DTOMileageType(in);
        }

        public DTOMileageType[] newArray(int size) {
            return new DTOMileageType[size];
        }
    };
    private static final long serialVersionUID = 1L;
    /**
     * Cached link, null until `fetchObject` can build it. It is parceled after the superclass
     * fields.
     */
    private ObjectRef objectRef;

    public DTOMileageType() {
    }

    public DTOMileageType(String id) {
        super(id);
    }

    protected DTOMileageType(Parcel in) {
        super(in);
        // Must be read in the same place `writeToParcel` writes it, right after the superclass
        // data, or the parcel is read out of order.
        objectRef = in.readParcelable(ObjectRef.class.getClassLoader());
    }

    /**
     * Reads one stream object. Each key goes to the superclass first, then code, name and the
     * nested object are handled here, and anything else is skipped. An `IOException` is rethrown
     * as a `JsonException`.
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
                    } else if (name.equals(OBJECT_STRING)) {
                        // Only `objectId` and `objectType` are taken from the nested object.
                        // `endObject` returns the reader to the outer level.
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String itemName = reader.nextName();
                            if (itemName.equals(OBJECTID_STRING)) {
                                setObjectId(reader.readId());
                            } else if (itemName.equals(OBJECTTYPE_STRING)) {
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
            }
            reader.endObject();

            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Report output holds code, name and base data, or an empty object when the type is not
     * available.
     */
    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter out) throws IOException {
        out.beginObject();
        if (getDTOAvailable()) {
            writeCommonFields(out);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, out);
        }
        out.endObject();
    }

    private void writeCommonFields(@NonNull IStreamWriter out) throws IOException {
        DTOSyncObject.writeString(out, CODE_STRING, getCode());
        DTOSyncObject.writeString(out, NAME_STRING, getName());
    }

    /**
     * Writes superclass fields, then code and name, then the `object` block, which appears only
     * when both id and type are non-empty.
     */
    @Override
    public void writeToStream(IStreamWriter out) throws GalderelException {
        try {
            out.beginObject();
            super.writeToStream(out);

            writeCommonFields(out);

            String objId = getObjectId();
            String objType = getObjectType();
            if (StringExtensions.isNotNullOrEmpty(objId) && StringExtensions.isNotNullOrEmpty(objType)) {
                out.name(OBJECT_STRING);
                out.beginObject();
                out.name(OBJECTID_STRING).writeId(objId);
                out.name(OBJECTTYPE_STRING).value(objType);
                out.endObject();
            }
            out.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass data, in the order the `Parcel` constructor reads it back.
        dest.writeParcelable(objectRef, flags);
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
        return Language.trans(R.string.General_MileageType_T);
    }

    /**
     * Returns an ORDER BY fragment that sorts by the `code` column, ascending and ignoring letter
     * case.
     */
    @SuppressWarnings("unused")
    public static String fetchSortStmts() {
        return CODE_STRING + " COLLATE NOCASE ASC";
    }

    /**
     * Returns the cached reference if there is one. Otherwise it builds one only when both id and
     * type are non-empty, and returns null if either is missing, so a later call tries again.
     */
    @Override
    public ObjectRef fetchObject() {
        if (objectRef != null) {
            return objectRef;
        }

        String objectId = getObjectId();
        String objectType = getObjectType();
        if (StringExtensions.isNotNullOrEmpty(objectId) && StringExtensions.isNotNullOrEmpty(objectType)) {
            objectRef = new ObjectRef(objectType, objectId);
        }
        return objectRef;
    }
}
