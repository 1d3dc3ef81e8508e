/*
 * Represents one competitor on a sales opportunity (a competitor reference, remarks, a threat
 * level, user-defined values and whether that competitor won) and converts it to and from the sync
 * JSON stream and Android parcels. The competitor travels only as an id: reading wraps the id in a
 * new DTOCompetitor, and writing emits its realGuid. equals and hashCode cover the same five
 * fields, so instances compare and hash by value. The parcel constructor must read fields in the
 * order writeToParcel writes them.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.entities.dto.DTOCompetitor;
import com.galderel.android.sync.IConvertToJsonFieldProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.HashCodeUtil;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SalesOpportunityCompetitor implements IStreamParser, Serializable, IConvertToJsonFieldProvider {
    /**
     * Fixed so that Java-serialized forms stay readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = 1L;

    public static final String COMPETITOR_STRING = "competitor";
    public static final String REMARKS_STRING = "remarks";
    public static final String THREATLEVEL_STRING = "threatLevel";
    public static final String UDFVALUES_STRING = "udfValues";
    public static final String WON_STRING = "won";

    private DTOCompetitor competitor;
    private String remarks;
    private String threatLevel;
    /**
     * Null until a non-empty udfValues array is read or a list is set; writeToStream writes null
     * as an empty array.
     */
    private ArrayList<UdfValue> udfValues;
    private boolean won;

    public SalesOpportunityCompetitor() {
    }

    /**
     * Reads fields in writeToParcel's order. A list written as null comes back as null, and won is
     * decoded from a byte where any non-zero value means true.
     */
    protected SalesOpportunityCompetitor(Parcel in) {
        competitor = in.readParcelable(DTOCompetitor.class.getClassLoader());
        remarks = in.readString();
        threatLevel = in.readString();
        udfValues = in.createTypedArrayList(UdfValue.CREATOR);
        won = in.readByte() != 0;
    }

    /**
     * Keys match without regard to case, and unknown keys are skipped. Fields whose keys are
     * absent keep their current values.
     */
    @Override
    public void readFromStream(final SyncStreamReader reader) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String fieldName = reader.nextName();
                if (fieldName.equalsIgnoreCase(COMPETITOR_STRING)) {
                    // Only the id is taken from the stream; the new DTOCompetitor is built from
                    // that alone.
                    competitor = new DTOCompetitor(reader.readId());
                } else if (fieldName.equalsIgnoreCase(REMARKS_STRING)) {
                    remarks = reader.nextString();
                } else if (fieldName.equalsIgnoreCase(THREATLEVEL_STRING)) {
                    threatLevel = reader.nextString();
                } else if (fieldName.equalsIgnoreCase(UDFVALUES_STRING)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // The list is created only when the array has an element, so [] leaves
                        // udfValues null. If a list already exists, new entries are appended to it
                        // rather than replacing it.
                        if (udfValues == null) {
                            udfValues = new ArrayList<>();
                        }
                        UdfValue udfValue = new UdfValue();
                        // Each element is parsed by UdfValue, which reads its own whole object
                        // from the reader.
                        udfValue.readFromStream(reader);
                        udfValues.add(udfValue);
                    }
                    reader.endArray();
                } else if (fieldName.equalsIgnoreCase(WON_STRING)) {
                    won = reader.nextBoolean();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * competitor, remarks and threatLevel are optional keys, while udfValues and won are always
     * written.
     */
    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            // The null check comes first, so realGuid is never called on a null competitor; a
            // competitor whose realGuid is empty is left out.
            if (getCompetitor() != null && StringExtensions.isNotNullOrEmpty(competitor.realGuid())) {
                writer.name(COMPETITOR_STRING).writeId(competitor.realGuid());
            }
            if (StringExtensions.isNotNullOrEmpty(remarks)) {
                writer.name(REMARKS_STRING).value(remarks);
            }
            if (StringExtensions.isNotNullOrEmpty(threatLevel)) {
                writer.name(THREATLEVEL_STRING).value(threatLevel);
            }
            // A null list is written as an empty array, so a default instance writes
            // {"udfValues":[],"won":false}. Reading that back sets udfValues to null, not an empty
            // list.
            writer.name(UDFVALUES_STRING);
            writer.beginArray();
            if (udfValues != null) {
                for (UdfValue udfValue : udfValues) {
                    udfValue.writeToStream(writer);
                }
            }
            writer.endArray();

            writer.name(WON_STRING).value(won);
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    public DTOCompetitor getCompetitor() {
        return competitor;
    }

    public void setCompetitor(DTOCompetitor competitor) {
        this.competitor = competitor;
    }

    /**
     * Requires exactly the same class, so an instance of a subclass is never equal to a plain
     * SalesOpportunityCompetitor. A null udfValues list and an empty one count as different.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean result = false;
        if (obj != null && getClass() == obj.getClass()) {
            final SalesOpportunityCompetitor other = (SalesOpportunityCompetitor) obj;
            result = won == other.won
                    && fieldEquals(competitor, other.competitor)
                    && fieldEquals(remarks, other.remarks)
                    && fieldEquals(threatLevel, other.threatLevel)
                    && fieldEquals(udfValues, other.udfValues);
        }
        return result;
    }

    /**
     * Two nulls are equal, and a null is never equal to a non-null value; otherwise the first
     * value's equals decides.
     */
    private static boolean fieldEquals(final Object a, final Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getThreatLevel() {
        return threatLevel;
    }

    public void setThreatLevel(String threatLevel) {
        this.threatLevel = threatLevel;
    }

    public ArrayList<UdfValue> getUdfValues() {
        return udfValues;
    }

    public void setUdfValues(ArrayList<UdfValue> udfValues) {
        this.udfValues = udfValues;
    }

    public boolean isWon() {
        return won;
    }

    public void setWon(boolean won) {
        this.won = won;
    }

    /**
     * Starting from 23, combines the same five fields that equals compares, so equal objects get
     * equal hashes. Change both methods together when adding a field.
     */
    @Override
    public int hashCode() {
        int hash = 23;
        hash = HashCodeUtil.hash(hash, getCompetitor());
        hash = HashCodeUtil.hash(hash, getRemarks());
        hash = HashCodeUtil.hash(hash, getThreatLevel());
        hash = HashCodeUtil.hash(hash, getUdfValues());
        hash = HashCodeUtil.hash(hash, isWon());
        return hash;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.competitor, flags);
        dest.writeString(this.remarks);
        dest.writeString(this.threatLevel);
        dest.writeTypedList(this.udfValues);
        // Writes won as 1 or 0 for the constructor to decode.
        dest.writeByte(this.won ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<SalesOpportunityCompetitor> CREATOR = new Parcelable.Creator<SalesOpportunityCompetitor>() {
        @Override
        public SalesOpportunityCompetitor createFromParcel(Parcel in) {
            return new SalesOpportunityCompetitor(in);
        }

        @Override
        public SalesOpportunityCompetitor[] newArray(int size) {
            return new SalesOpportunityCompetitor[size];
        }
    };

    /**
     * Returns a new set on each call, holding the competitor key and "meta".
     */
    @NotNull
    @Override
    public Set<String> getGetConvertToJsonFields() {
        return new HashSet<>(Arrays.asList(COMPETITOR_STRING, "meta"));
    }

    /**
     * The threatLevel field itself is stored as a plain string.
     */
    public enum EnumThreatLevel {
        LOW,
        MEDIUM,
        HIGH
    }
}
