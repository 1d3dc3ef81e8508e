/*
 * Represents a business process step definition with a code, a name, a sort index, a linked object
 * given by id and type, and an output object type. readFromStream and writeToStream use the same
 * JSON shape. The linked object sits in a nested object block, while the output type is stored at
 * top level under the key objectType, not under outObjectType.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.dtoData.DTOBusinessProcessStepDefinitionData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;

public class DTOBusinessProcessStepDefinition extends DTOBusinessProcessStepDefinitionData {


    /**
     * The key objectType serves both the nested link type and the top-level output type; its
     * nesting level decides which field it fills.
     */
    public static final String CODE_STRING = "code";
    public static final String NAME_STRING = "name";
    public static final String SORTINDEX_STRING = "sortIndex";
    public static final String OBJECT_STRING = "object";
    public static final String OBJECTID_STRING = "objectId";
    public static final String OBJECTTYPE_STRING = "objectType";
    public static final String OUTOBJECTTYPE_STRING = "outObjectType";
    public static final Parcelable.Creator<DTOBusinessProcessStepDefinition> CREATOR = new Parcelable.Creator<DTOBusinessProcessStepDefinition>() {
        @Override
        public DTOBusinessProcessStepDefinition createFromParcel(Parcel in) {
            return new DTOBusinessProcessStepDefinition(in);
        }

        public DTOBusinessProcessStepDefinition[] newArray(int size) {
            return new DTOBusinessProcessStepDefinition[size];
        }
    };
    private static final long serialVersionUID = 1L;

    public DTOBusinessProcessStepDefinition() {
    }

    public DTOBusinessProcessStepDefinition(String pk) {
        super(pk);
    }

    protected DTOBusinessProcessStepDefinition(Parcel in) {
        super(in);
    }

    /**
     * Each key goes to the superclass first. For example, {object: {objectId: A, objectType: X},
     * objectType: Y, sortIndex: 3} sets objectId to A, objectType to X, outObjectType to Y and
     * sortIndex to 3. Unknown keys at either level are skipped so the reader stays aligned, and an
     * IOException becomes a GalderelException of type JsonException.
     */
    public boolean readFromStream(SyncStreamReader requestReader, String itemName) throws GalderelException {
        try {
            requestReader.beginObject();
            while (requestReader.hasNext()) {
                String name = requestReader.nextName();
                if (super.readFromStream(requestReader, name)) {

                } else if (name.equals(CODE_STRING)) {
                    setCode(requestReader.nextString());

                } else if (name.equals(NAME_STRING)) {
                    setName(requestReader.nextString());

                } else if (name.equals(OBJECT_STRING)) {
                    requestReader.beginObject();
                    while (requestReader.hasNext()) {
                        String sbname = requestReader.nextName();
                        if (sbname.equals(OBJECTID_STRING)) {
                            setObjectId(requestReader.readId());

                        } else if (sbname.equals(OBJECTTYPE_STRING)) {
                            setObjectType(requestReader.nextString());

                        } else {
                            requestReader.skipValue();
                        }
                    }
                    requestReader.endObject();

                } else if (name.equals(OBJECTTYPE_STRING)) {
                    setOutObjectType(requestReader.nextString());

                } else if (name.equals(SORTINDEX_STRING)) {
                    setSortIndex(requestReader.nextInt());

                } else {
                    requestReader.skipValue();
                }
            }
            requestReader.endObject();

            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Code, name and output type are written only when non-empty. The nested object is written
     * only when both its id and its type are non-empty, so a half-filled link is dropped, not
     * written in part. sortIndex is always written.
     */
    public void writeToStream(IStreamWriter streamWriter) throws GalderelException {
        try {
            streamWriter.beginObject();
            super.writeToStream(streamWriter);

            if (StringExtensions.isNotNullOrEmpty(getCode())) {
                streamWriter.name(CODE_STRING).value(getCode());
            }
            if (StringExtensions.isNotNullOrEmpty(getName())) {
                streamWriter.name(NAME_STRING).value(getName());
            }
            if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
                streamWriter.name(OBJECT_STRING);
                streamWriter.beginObject();
                streamWriter.name(OBJECTID_STRING).writeId(getObjectId());
                streamWriter.name(OBJECTTYPE_STRING).value(getObjectType());
                streamWriter.endObject();
            }
            if (StringExtensions.isNotNullOrEmpty(getOutObjectType())) {
                // Goes out under objectType at top level, which readFromStream maps back to
                // outObjectType.
                streamWriter.name(OBJECTTYPE_STRING).value(getOutObjectType());
            }
            streamWriter.name(SORTINDEX_STRING).value(getSortIndex());

            streamWriter.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }
}
