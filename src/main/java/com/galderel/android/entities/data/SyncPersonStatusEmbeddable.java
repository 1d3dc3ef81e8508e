/*
 * A person's availability status, kept as a type string, remarks and a last-changed time, and
 * embedded in other synced records. It reads and writes a stream object and parcels its three
 * fields in a fixed order. It also maps the type to a status icon and to a normalised type name. A
 * null type counts as AVAILABLE in both mappings, but an unrecognised non-null type gives the
 * unknown icon while its name becomes AVAILABLE.
 */
package com.galderel.android.entities.data;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.DrawableProvider;
import com.galderel.android.utilities.HashCodeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.Objects;

public class SyncPersonStatusEmbeddable implements IStreamParser, Serializable, Parcelable {
    private static final long serialVersionUID = 1;

    private static final String LASTUSERCHANGEDDATE_STRING = "lastUserChangedDate";
    public static final String REMARKS_STRING = "remarks";
    public static final String TYPE_STRING = "type";

    public static final Parcelable.Creator<SyncPersonStatusEmbeddable> CREATOR = new Parcelable.Creator<SyncPersonStatusEmbeddable>() {
        public SyncPersonStatusEmbeddable createFromParcel(Parcel source) {
            return new SyncPersonStatusEmbeddable(source);
        }

        public SyncPersonStatusEmbeddable[] newArray(int size) {
            return new SyncPersonStatusEmbeddable[size];
        }
    };

    /**
     * Zero means unset: writeToStream omits it, and equals and hashCode ignore it.
     */
    private long lastUserChangedDate;
    private String remarks;
    private String type;

    public SyncPersonStatusEmbeddable() {
    }

    /**
     * Returns type AVAILABLE with empty remarks and a change time of 0. When written, only the
     * type is emitted, since empty remarks and a zero date are both left out.
     */
    public static SyncPersonStatusEmbeddable getDefaultStatus() {
        SyncPersonStatusEmbeddable personStatus = new SyncPersonStatusEmbeddable();
        personStatus.setType("AVAILABLE");
        personStatus.setRemarks("");
        return personStatus;
    }

    public void readFromStream(SyncStreamReader reader) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String nextName = reader.nextName();
                // Names are matched case-insensitively, and anything unrecognised is skipped.
                if (nextName.equalsIgnoreCase(LASTUSERCHANGEDDATE_STRING)) {
                    lastUserChangedDate = reader.readNextDateTime(true);
                } else if (nextName.equalsIgnoreCase(REMARKS_STRING)) {
                    this.remarks = reader.nextString();
                } else if (nextName.equalsIgnoreCase(TYPE_STRING)) {
                    this.type = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            // A zero time is left out, so a default status never sends a date.
            if (getLastUserChangedDate() != 0) {
                writer.name(LASTUSERCHANGEDDATE_STRING).writeDateTime(lastUserChangedDate, true);
            }
            if (StringExtensions.isNotNullOrEmpty(getRemarks())) {
                writer.name(REMARKS_STRING).value(remarks);
            }

            if (StringExtensions.isNotNullOrEmpty(getType())) {
                writer.name(TYPE_STRING).value(type);
            }
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    public long getLastUserChangedDate() {
        return lastUserChangedDate;
    }

    public void setLastUserChangedDate(long lastUserChangedDate) {
        this.lastUserChangedDate = lastUserChangedDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares remarks and type, the fields the hash is built from.
        if (this == obj) {
            return true;
        }
        // Two statuses that differ only in lastUserChangedDate are equal, because that field isn't
        // compared.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SyncPersonStatusEmbeddable other = (SyncPersonStatusEmbeddable) obj;
        return Objects.equals(remarks, other.remarks) && Objects.equals(type, other.type);
    }

    @Override
    public int hashCode() {
        int result = 23;

        //collect the contributions of various fields
        result = HashCodeUtil.hash(result, remarks);
        result = HashCodeUtil.hash(result, type);

        return result;
    }

    public Drawable fetchStatusDrawable() {
        // A null type is treated as AVAILABLE. String switch cases are case-sensitive, so "busy"
        // falls through to the unknown icon.
        String type = getType() != null ? getType() : "AVAILABLE";
        DrawableProvider.DrawableMode drawableMode;
        switch (type) {
            case "BUSY":
                drawableMode = DrawableProvider.DrawableMode.PERSON_STATUS_BUSY;
                break;
            case "AVAILABLE":
                drawableMode = DrawableProvider.DrawableMode.PERSON_STATUS_AVAILABLE;
                break;
            case "VACATION":
                drawableMode = DrawableProvider.DrawableMode.PERSON_STATUS_VOCATION;
                break;
            case "ON_BREAK":
            // ON_BREAK and NOT_AVAILABLE share the away icon.
            case "NOT_AVAILABLE":
                drawableMode = DrawableProvider.DrawableMode.PERSON_STATUS_AWAY;
                break;
            case "ERRAND":
                drawableMode = DrawableProvider.DrawableMode.PERSON_STATUS_ERRAND;
                break;
            default:
                drawableMode = DrawableProvider.DrawableMode.PERSON_STATUS_UNKNOWN;
                break;
        }
        // The same drawable resource is used for every status, and only the mode passed with it
        // changes.
        return DrawableProvider.getInstance().getDrawable(R.drawable.ic_person_status, drawableMode);
    }

    public String fetchStatusType() {
        // Returns one of six known names. A null or unrecognised type, including a lowercase
        // spelling, becomes AVAILABLE, so unlike the icon this method never reports an unknown
        // status.
        String type = getType() != null ? getType() : "AVAILABLE";
        switch (type) {
            case "AVAILABLE":
                return "AVAILABLE";
            case "BUSY":
                return "BUSY";
            case "NOT_AVAILABLE":
                return "NOT_AVAILABLE";
            case "VACATION":
                return "VACATION";
            case "ON_BREAK":
                return "ON_BREAK";
            case "ERRAND":
                return "ERRAND";
            default:
                return "AVAILABLE";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * There is no base class state, so the three fields are read back in exactly the order
     * writeToParcel writes them.
     */
    protected SyncPersonStatusEmbeddable(Parcel in) {
        this.lastUserChangedDate = in.readLong();
        this.remarks = in.readString();
        this.type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay aligned with the Parcel constructor.
        dest.writeLong(this.lastUserChangedDate);
        dest.writeString(this.remarks);
        dest.writeString(this.type);
    }
}
