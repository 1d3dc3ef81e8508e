/*
 * Converts a level-of-interest entry (code, description, sort) between the sync stream format and
 * Android parcels, and supplies its display texts and a sort clause. Reading lets the data
 * superclass take its own keys first and maps the rest. Writing emits the base fields, then code
 * and description when they are non-empty, then sort without any check.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.dtoData.DTOLevelOfInterestData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOLevelOfInterest extends DTOLevelOfInterestData {

    /**
     * Version id for Java serialization of instances.
     */
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<DTOLevelOfInterest> CREATOR = new Parcelable.Creator<DTOLevelOfInterest>() {
        @Override
        public DTOLevelOfInterest createFromParcel(Parcel source) {
            return new DTOLevelOfInterest(source);
        }

        @Override
        public DTOLevelOfInterest[] newArray(int size) {
            return new DTOLevelOfInterest[size];
        }
    };
    public final static String CODE_STRING = "code";
    public final static String DESCRIPTION_STRING = "description";
    public final static String SORT_STRING = "sort";

    public DTOLevelOfInterest() {
    }

    public DTOLevelOfInterest(String id) {
        super(id);
    }

    protected DTOLevelOfInterest(Parcel data) {
        super(data);
    }

    /**
     * sKey is ignored, and one whole object is consumed. Keys are matched case-sensitively, and
     * unknown ones are skipped with skipValue so the reader stays aligned.
     */
    @Override
    public boolean readFromStream(SyncStreamReader syncStreamReader, String sKey) throws GalderelException {
        try {
            syncStreamReader.beginObject();
            String key;

            while (syncStreamReader.hasNext()) {
                key = syncStreamReader.nextName();

                if (!super.readFromStream(syncStreamReader, key)) {
                    if (key.equals(CODE_STRING)) {
                        setCode(syncStreamReader.nextString());
                    } else if (key.equals(DESCRIPTION_STRING)) {
                        setDescription(syncStreamReader.nextString());
                    } else if (key.equals(SORT_STRING)) {
                        setSort(syncStreamReader.nextInt());
                    } else {
                        syncStreamReader.skipValue();
                    }
                }
            }
            syncStreamReader.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException,
                    "IOException",
                    e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter streamWriter) throws GalderelException {
        try {
            streamWriter.beginObject();
            super.writeToStream(streamWriter);

            if (StringExtensions.isNotNullOrEmpty(getCode())) {
                streamWriter.name(CODE_STRING).value(getCode());
            }

            if (StringExtensions.isNotNullOrEmpty(getDescription())) {
                streamWriter.name(DESCRIPTION_STRING).value(getDescription());
            }

            // Sort is written with no check, so every written object carries a sort key.
            streamWriter.name(SORT_STRING).value(getSort());

            streamWriter.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException,
                    "IOException",
                    e.getMessage(), null);
        }
    }

    /**
     * Returns the same translated title for every instance, whatever its code or description.
     */
    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.LevelOfInterest_Title_L);
    }

    /**
     * Falls back to a single space when the description is null or empty. For example, a
     * description of "" gives " ".
     */
    @Override
    public String fetchDetailDescribe() {
        return StringExtensions.isNotNullOrEmpty(getDescription()) ? getDescription() : " ";
    }

    /**
     * Builds an ordering clause from the sort key, "sort ASC", so entries are listed in ascending
     * sort order.
     */
    public static String fetchSortStmt() {
        return SORT_STRING + " ASC";
    }
}
