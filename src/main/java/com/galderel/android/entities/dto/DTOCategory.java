/*
 * Represents a category with an active flag, a code, a name and an optional validity window, read
 * from and written to the sync JSON stream. It also offers SQL helpers that filter active
 * categories and sort by code. Validity dates use zero to mean unset. Reading a date also resets
 * its time zone field to zero, and writing skips a zero date and writes no time zone field.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.dtoData.DTOCategoryData;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;

public class DTOCategory extends DTOCategoryData {

    public static final String ACTIVE_STRING = "active";
    public static final String CODE_STRING = "code";
    public static final String NAME_STRING = "name";
    public static final String VALIDFROM_STRING = "validFrom";
    public static final String VALIDFROMTIMEZONE_STRING = "validFromTimeZone";
    public static final String VALIDTO_STRING = "validTo";
    public static final String VALIDTOTIMEZONE_STRING = "validToTimeZone";
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<DTOCategory> CREATOR = new Parcelable.Creator<DTOCategory>() {
        @Override
        public DTOCategory createFromParcel(Parcel in) {
            return new DTOCategory(in);
        }

        public DTOCategory[] newArray(int size) {
            return new DTOCategory[size];
        }
    };

    public DTOCategory() {
    }

    public DTOCategory(String pk) {
        super(pk);
    }

    protected DTOCategory(Parcel in) {
        super(in);
    }

    /**
     * Uses FilterUtils to combine an equality of active to 1, built around an equality of inactive
     * to 0, and then adds the filter that excludes deleted records.
     */
    public static String predicateActiviteCategoryFilterStmt() {
        return FilterUtils.addExcludeDeletedDtosFilter(FilterUtils.addEqualExpression(ACTIVE_STRING, "1",
                FilterUtils.addEqualExpression("inactive", "0")));
    }

    /**
     * Each key goes to the superclass first; active, code, name, validFrom and validTo are handled
     * here and the rest are skipped. An IOException becomes a GalderelException of type
     * JsonException.
     */
    public boolean readFromStream(SyncStreamReader requestReader, String itemName) throws GalderelException {
        try {
            requestReader.beginObject();
            while (requestReader.hasNext()) {
                String name = requestReader.nextName();
                if (super.readFromStream(requestReader, name)) {

                } else if (name.equals(ACTIVE_STRING)) {
                    setActive(requestReader.nextBoolean());

                } else if (name.equals(CODE_STRING)) {
                    setCode(requestReader.nextString());

                } else if (name.equals(NAME_STRING)) {
                    setName(requestReader.nextString());

                } else if (name.equals(VALIDFROM_STRING)) {
                    // Each date sets its time zone field to zero, so no earlier time zone value
                    // remains after a read.
                    setValidFrom(requestReader.readNextDate());
                    setValidFromTimeZone(0);

                } else if (name.equals(VALIDTO_STRING)) {
                    setValidTo(requestReader.readNextDate());
                    setValidToTimeZone(0);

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

    public void writeToStream(IStreamWriter streamWriter) throws GalderelException {
        try {
            streamWriter.beginObject();
            super.writeToStream(streamWriter);
            // active is always written; code and name only when non-empty.
            streamWriter.name(ACTIVE_STRING).value(getActive());

            if (StringExtensions.isNotNullOrEmpty(getCode())) {
                streamWriter.name(CODE_STRING).value(getCode());
            }
            if (StringExtensions.isNotNullOrEmpty(getName())) {
                streamWriter.name(NAME_STRING).value(getName());
            }
            // A date of zero counts as unset and gets no key; for example, validFrom 0 with a
            // non-zero validTo writes only validTo.
            if (getValidFrom() != 0) {
                streamWriter.name(VALIDFROM_STRING).writeDate(getValidFrom());
            }
            if (getValidTo() != 0) {
                streamWriter.name(VALIDTO_STRING).writeDate(getValidTo());
            }

            streamWriter.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    public static String fetchSortStmt() {
        // Plain SQL ORDER BY text, ascending by code.
        return CODE_STRING + " ASC";
    }

    @Nullable
    public String fetchDescriptionName() {
        return getName();
    }

    @Nullable
    public String fetchDescriptionCode() {
        return getCode();
    }

    public String fetchDetailDescribe() {
        // Returns a single space instead of a null or empty name.
        return StringExtensions.isNotNullOrEmpty(getName()) ? getName() : " ";
    }
}
