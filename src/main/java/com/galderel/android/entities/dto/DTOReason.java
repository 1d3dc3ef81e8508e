/*
 * Describes a reason lookup entry with a code, a description and a sort number, synced through the
 * JSON stream and Parcels. readFromStream and writeToStream follow the shared pattern: the base
 * class handles common fields first, then this class handles its own three. Static helpers build
 * query text from a list of reasons. One helper excludes their GUIDs and one keeps only them minus
 * deleted records, and a third gives the ordering clause. fetchDescriptionCode and
 * fetchDetailDescribe expose the code and a never-empty description for display.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.dtoData.DTOReasonData;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.util.List;

public class DTOReason extends DTOReasonData {

    private static final long serialVersionUID = 1L;

    public static final String CODE_STRING = "code";
    public static final String DESCRIPTION_STRING = "description";
    public static final String SORT_STRING = "sort";

    public DTOReason() {
        super();
    }

    public DTOReason(String realGuid) {
        super(realGuid);
    }

    protected DTOReason(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<DTOReason> CREATOR = new Parcelable.Creator<DTOReason>() {
        @Override
        public DTOReason createFromParcel(Parcel in) {
            return new DTOReason(in);
        }

        @Override
        public DTOReason[] newArray(int size) {
            return new DTOReason[size];
        }
    };

    /**
     * Builds an exclusion clause from the reasons' GUIDs. For example, reasons with GUIDs a and b
     * give id not in ('a','b'). When JavaUtils.isNotEmpty rejects the list, null is returned
     * instead of a clause.
     */
    public static String fetchFilterReasonStmt(List<DTOReason> reasons) {
        if (JavaUtils.isNotEmpty(reasons)) {
            StringBuilder descriptionStmt = new StringBuilder();
            descriptionStmt.append("id not in (");
            for (int i = 0; i < reasons.size(); i++) {
                descriptionStmt.append("'" + reasons.get(i).realGuid() + "'");
                // A comma follows every entry but the last, so the list never ends with a trailing
                // comma.
                if (reasons.size() - 1 != i) {
                    descriptionStmt.append(",");
                }
            }
            descriptionStmt.append(")");
            return descriptionStmt.toString();
        }
        return null;
    }

    /**
     * Builds the matching inclusion clause, id in (...), and then lets FilterUtils append its
     * exclude-deleted filter. For an empty list the result holds only what FilterUtils appends,
     * never null.
     */
    public static String fetchFilterReasonDetailStmt(List<DTOReason> reasons) {
        StringBuilder stmtBuilder = new StringBuilder();
        if (JavaUtils.isNotEmpty(reasons)) {
            stmtBuilder.append("id in (");
            for (int i = 0; i < reasons.size(); i++) {
                stmtBuilder.append("'" + reasons.get(i).realGuid() + "'");
                if ((reasons.size() - 1) != i) {
                    stmtBuilder.append(",");
                }
            }
            stmtBuilder.append(")");
        }
        FilterUtils.addExcludeDeletedDtosFilterToBuilder(stmtBuilder);
        return stmtBuilder.toString();
    }

    @Override
    public boolean readFromStream(final SyncStreamReader reader, final String hazelkey) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // A true result means the base class consumed the value, so the switch is skipped
                // to avoid a double read.
                if (super.readFromStream(reader, name)) {
                    continue;
                }
                switch (name) {
                    case DTOReason.CODE_STRING:
                        setCode(reader.nextString());
                        break;
                    case DTOReason.DESCRIPTION_STRING:
                        setDescription(reader.nextString());
                        break;
                    case DTOReason.SORT_STRING:
                        // sort is read as an int, so a non-integer value makes the reader fail and
                        // surfaces as a GalderelException.
                        setSort(reader.nextInt());
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(final IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);

            if (StringExtensions.isNotNullOrEmpty(getCode())) {
                writer.name(DTOReason.CODE_STRING).value(getCode());
            }
            if (StringExtensions.isNotNullOrEmpty(getDescription())) {
                writer.name(DTOReason.DESCRIPTION_STRING).value(getDescription());
            }
            // sort is always written, while code and description are left out when null or empty.
            writer.name(DTOReason.SORT_STRING).value(getSort());
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public @Nullable String fetchDescriptionCode() {
        return getCode();
    }

    @Override
    public String fetchDetailDescribe() {
        // A null or empty description yields a single space, so callers always get a non-empty
        // string.
        return StringExtensions.isNotNullOrEmpty(getDescription()) ? getDescription() : " ";
    }

    /**
     * Orders by sort number first, then by code to break ties, both ascending.
     */
    public static String fetchSortStmt() {
        return "sort ASC,code ASC";
    }
}
