/*
 * Describes a defect by a type code group and a location code group, each with code, group,
 * description and text, plus a link to an incident and a list of causes. It is read from and
 * written to the sync JSON stream inside a single object that it shares with the fields of
 * DTODefectData. The incident travels as an id, and the causes travel as an embedded object of
 * Cause entries. A set of aliases exposes the type fields under the generic code, codeGroup,
 * description and text names. The detail screen for it is DefectDetailContainer.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.data.Cause;
import com.galderel.android.entities.dtoData.DTODefectData;
import com.galderel.android.modules.defect.DefectDetailContainer;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;

import utilities.Trace;

public class DTODefect extends DTODefectData {
    public static final String INCIDENT_TAG = "incident";
    public static final String TYPE_CODE_TAG = "typeCode";
    public static final String TYPE_CODE_GROUP_TAG = "typeCodeGroup";
    public static final String TYPE_DESCRIPTION_TAG = "typeDescription";
    public static final String TYPE_TEXT_TAG = "typeText";
    public static final String LOCATION_CODE_TAG = "locationCode";
    public static final String LOCATION_CODE_GROUP_TAG = "locationCodeGroup";
    public static final String LOCATION_DESCRIPTION_TAG = "locationDescription";
    public static final String LOCATION_TEXT_TAG = "locationText";
    public static final String CAUSES_TAG = "causes";

    /**
     * Log tag used by Trace when writing fails.
     */
    private static final String TAG = "DTODefect";

    private static final long serialVersionUID = 1;

    public static final Parcelable.Creator<DTODefect> CREATOR = new Parcelable.Creator<DTODefect>() {
        public DTODefect createFromParcel(Parcel in) {
            return new DTODefect(in);
        }

        public DTODefect[] newArray(int size) {
            return new DTODefect[size];
        }
    };

    public DTODefect() {
        // NOOP
    }

    public DTODefect(String realGuid) {
        super(realGuid);
    }

    protected DTODefect(Parcel in) {
        super(in);
    }

    @Override
    public boolean readFromStream(SyncStreamReader in, String prop) throws GalderelException {
        try {
            in.beginObject();
            while (in.hasNext()) {
                // Each key goes to the superclass first, and only keys it does not claim reach the
                // branches below.
                prop = in.nextName();
                if (super.readFromStream(in, prop)) {
                    continue;
                }
                // The incident and causes keys must match exactly. The type and location keys use
                // equalsIgnoreCase, so a key such as TYPECODE also fills typeCode.
                if (prop.equals(INCIDENT_TAG)) {
                    // Only the incident id is read, and it is wrapped in a new DTOIncident.
                    setIncident(new DTOIncident(in.readId()));
                } else if (prop.equalsIgnoreCase(TYPE_CODE_TAG)) {
                    setTypeCode(in.nextString());
                } else if (prop.equalsIgnoreCase(TYPE_CODE_GROUP_TAG)) {
                    setTypeCodeGroup(in.nextString());
                } else if (prop.equalsIgnoreCase(TYPE_DESCRIPTION_TAG)) {
                    setTypeDescription(in.nextString());
                } else if (prop.equalsIgnoreCase(TYPE_TEXT_TAG)) {
                    setTypeText(in.nextString());
                } else if (prop.equalsIgnoreCase(LOCATION_CODE_TAG)) {
                    setLocationCode(in.nextString());
                } else if (prop.equalsIgnoreCase(LOCATION_CODE_GROUP_TAG)) {
                    setLocationCodeGroup(in.nextString());
                } else if (prop.equalsIgnoreCase(LOCATION_DESCRIPTION_TAG)) {
                    setLocationDescription(in.nextString());
                } else if (prop.equalsIgnoreCase(LOCATION_TEXT_TAG)) {
                    setLocationText(in.nextString());
                } else if (prop.equals(CAUSES_TAG)) {
                    // Reads the embedded causes object as Cause entries, passing null as the
                    // second argument.
                    setCauses(in.nextEmbeddedObject(Cause.class, null));
                } else {
                    // Any other key is skipped so the reader stays on object boundaries.
                    in.skipValue();
                }
            }
            in.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * As on the read path, a write failure is logged and rethrown, so the caller can tell that the
     * output may be partial.
     */
    @Override
    public void writeToStream(IStreamWriter out) throws GalderelException {
        try {
            out.beginObject();
            super.writeToStream(out);
            // Each string field is written only when it is non-null and non-empty, so empty values
            // come back unset after a round trip.
            if (StringExtensions.isNotNullOrEmpty(getTypeCode())) {
                out.name(TYPE_CODE_TAG).value(getTypeCode());
            }
            if (StringExtensions.isNotNullOrEmpty(getTypeCodeGroup())) {
                out.name(TYPE_CODE_GROUP_TAG).value(getTypeCodeGroup());
            }
            if (StringExtensions.isNotNullOrEmpty(getTypeDescription())) {
                out.name(TYPE_DESCRIPTION_TAG).value(getTypeDescription());
            }
            if (StringExtensions.isNotNullOrEmpty(getTypeText())) {
                out.name(TYPE_TEXT_TAG).value(getTypeText());
            }
            if (StringExtensions.isNotNullOrEmpty(getLocationCode())) {
                out.name(LOCATION_CODE_TAG).value(getLocationCode());
            }
            if (StringExtensions.isNotNullOrEmpty(getLocationCodeGroup())) {
                out.name(LOCATION_CODE_GROUP_TAG).value(getLocationCodeGroup());
            }
            if (StringExtensions.isNotNullOrEmpty(getLocationDescription())) {
                out.name(LOCATION_DESCRIPTION_TAG).value(getLocationDescription());
            }
            if (StringExtensions.isNotNullOrEmpty(getLocationText())) {
                out.name(LOCATION_TEXT_TAG).value(getLocationText());
            }
            // Writes the incident key only when an incident with a non-empty realGuid is set,
            // using writeId to match readId on the read side.
            if (getIncident() != null && StringExtensions.isNotNullOrEmpty(getIncident().realGuid())) {
                out.name(INCIDENT_TAG).writeId(getIncident().realGuid());
            }
            // Causes are written only when the holder exists and its inline list is not empty, so
            // an empty list writes no causes key.
            if ((getCauses() != null) && JavaUtils.isNotEmpty(getCauses().getInline())) {
                out.name(CAUSES_TAG).value(getCauses());
            }

            out.endObject();
        } catch (IOException e) {
            // Logs the failure with the stack trace before rethrowing it as a JsonException.
            Trace.e(TAG, "#writeToStream failed", e);
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return DefectDetailContainer.class;
    }

    /**
     * Aliases for the type fields, so callers that ask for code, code group, description or text
     * get the type values, never the location values.
     */
    public String getCode() {
        return getTypeCode();
    }

    public String getCodeGroup() {
        return getTypeCodeGroup();
    }

    public String getDescription() {
        return getTypeDescription();
    }

    public String getText() {
        return getTypeText();
    }
}
