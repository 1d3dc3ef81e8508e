/*
 * Converts a competitor entity between the sync JSON stream and Android parcels, and exposes its
 * name, code and details for display and sorting. readFromStream and writeToStream use the same
 * four key constants, after the superclass has handled its own fields. Writing leaves out null or
 * empty strings, so a competitor with only a name set sends the base fields plus the name key.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.dtoData.DTOCompetitorData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;

public class DTOCompetitor extends DTOCompetitorData {

    public static final String CODE_STRING = "code";
    public static final String DETAILS_STRING = "details";
    public static final String NAME_STRING = "name";
    public static final String THREATLEVEL_STRING = "threatLevel";
    /**
     * Used by Android's Parcelable mechanism to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DTOCompetitor> CREATOR = new Parcelable.Creator<DTOCompetitor>() {
        public DTOCompetitor createFromParcel(Parcel parcel) {
            return new DTOCompetitor(parcel);
        }

        public DTOCompetitor[] newArray(int size) {
            return new DTOCompetitor[size];
        }
    };
    private static final long serialVersionUID = 1;

    public DTOCompetitor() {
        super();
    }

    public DTOCompetitor(String id) {
        super(id);
    }

    protected DTOCompetitor(Parcel source) {
        super(source);
    }

    /**
     * Consumes exactly one JSON object and always returns true when it does not throw. Each key
     * goes to the superclass first, and only the keys it declines are matched here.
     */
    @Override
    public boolean readFromStream(SyncStreamReader reader, String elementName)
            throws GalderelException {
        boolean needsSync = true;

        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String field = reader.nextName();

                // A true result means the superclass already consumed this value, so the loop
                // moves on to the next key.
                if (super.readFromStream(reader, field)) continue;

                if (field.equals(CODE_STRING)) {
                    this.setCode(reader.nextString());

                } else if (field.equals(DETAILS_STRING)) {
                    this.setDetails(reader.nextString());

                } else if (field.equals(NAME_STRING)) {
                    this.setName(reader.nextString());

                } else if (field.equals(THREATLEVEL_STRING)) {
                    this.setThreatLevel(reader.nextString());

                } else {
                    // Skipping unknown values keeps the reader positioned on the next key.
                    reader.skipValue();
                }
            }

            reader.endObject();

        } catch (IOException e) {
            // I/O failures are rethrown as a JsonException-tagged GalderelException carrying the
            // original message.
            throw new GalderelException(
                    GalderelException.Error.JsonException, "IOException", e.getMessage(), null
            );
        }

        return needsSync;
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);

            // Each string field is written only when it is non-null and non-empty, so a missing
            // key on output means empty, not absent data.
            if (StringExtensions.isNotNullOrEmpty(getCode())) {
                writer.name(CODE_STRING).value(getCode());
            }

            if (StringExtensions.isNotNullOrEmpty(getDetails())) {
                writer.name(DETAILS_STRING).value(getDetails());
            }

            if (StringExtensions.isNotNullOrEmpty(getName())) {
                writer.name(NAME_STRING).value(getName());
            }

            if (StringExtensions.isNotNullOrEmpty(getThreatLevel())) {
                writer.name(THREATLEVEL_STRING).value(getThreatLevel());
            }

            writer.endObject();

        } catch (IOException e) {
            throw new GalderelException(
                    GalderelException.Error.JsonException, "IOException", e.getMessage(), null
            );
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
    public String fetchDetailDescribe() {
        // Returns a single space instead of null or an empty string when there are no details, so
        // callers always receive non-empty text.
        return StringExtensions.isNotNullOrEmpty(getDetails()) ? getDetails() : " ";
    }

    public static String fetchSortStmt() {
        // Produces the text code ASC, which orders results by the code key in ascending order.
        return CODE_STRING + " ASC";
    }

    /**
     * The threatLevel field itself is read and written as a plain string, not as this enum.
     */
    public enum CompetitorThreatLevel {
        LOW,
        MEDIUM,
        HIGH
    }
}
