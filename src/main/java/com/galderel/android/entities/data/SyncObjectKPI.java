/*
 * A synced KPI entry made of four strings: additional information, a cloud data type, a
 * description and a value. It is parsed from and written to a stream object, parcelled in a fixed
 * order, and turned into display text by getShowContent according to its data type. It cannot be
 * created as an entity: the creation-instance, create-activity and module-title hooks return null,
 * and conflict resolution is NONE.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galderel.android.GalderelException;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.HashCodeUtil;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.math.BigDecimal;

public class SyncObjectKPI extends Persistent implements IStreamParser {
    private static final long serialVersionUID = 1;

    public static final String ADDITIONALINFORMATION_STRING = "additionalInformation";
    public static final String CLOUDDATATYPE_STRING = "cloudDataType";
    public static final String DESCRIPTION_STRING = "description";
    public static final String VALUE_STRING = "value";

    public static final Parcelable.Creator<SyncObjectKPI> CREATOR = new Parcelable.Creator<SyncObjectKPI>() {
        public SyncObjectKPI createFromParcel(Parcel source) {
            return new SyncObjectKPI(source);
        }

        public SyncObjectKPI[] newArray(int size) {
            return new SyncObjectKPI[size];
        }
    };

    private String additionalInformation;
	private String cloudDataType;
	private String description;
	private String value;
	
	public SyncObjectKPI() {
		super();
	}

    protected SyncObjectKPI(Parcel in) {
        super(in);

        this.additionalInformation = in.readString();
        this.cloudDataType = in.readString();
        this.description = in.readString();
        this.value = in.readString();
    }

	@Override
	public void readFromStream(SyncStreamReader reader) throws GalderelException {
		// The two-argument overload ignores its name argument, so passing null here is harmless.
		readFromStream(reader, null);
	}

	@Override
	public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
		try {
			reader.beginObject();
			while (reader.hasNext()) {
				String nextName = reader.nextName();
                // Names are matched case-insensitively, and if a name repeats, the later value
                // overwrites the earlier one.
                if (nextName.equalsIgnoreCase(ADDITIONALINFORMATION_STRING)) {
					this.additionalInformation = reader.nextString();
                } else if (nextName.equalsIgnoreCase(CLOUDDATATYPE_STRING)) {
                    this.cloudDataType = reader.nextString();
                } else if (nextName.equalsIgnoreCase(DESCRIPTION_STRING)) {
					this.description = reader.nextString();
                } else if (nextName.equalsIgnoreCase(VALUE_STRING)) {
					this.value = reader.nextString();
                } else {
					// Unknown names are skipped so parsing keeps going past fields this class
					// doesn't store.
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
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();

            // Null and empty strings are both omitted, so a field set to "" comes back as null
            // after a write-and-read round trip.
            if (StringExtensions.isNotNullOrEmpty(getAdditionalInformation())) {
                writer.name(ADDITIONALINFORMATION_STRING).value(additionalInformation);
            }

            if (StringExtensions.isNotNullOrEmpty(getCloudDataType())) {
                writer.name(CLOUDDATATYPE_STRING).value(cloudDataType);
            }

            if (StringExtensions.isNotNullOrEmpty(getDescription())) {
                writer.name(DESCRIPTION_STRING).value(description);
            }

            if (StringExtensions.isNotNullOrEmpty(getValue())) {
                writer.name(VALUE_STRING).value(value);
            }

            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public String getCloudDataType() {
        return cloudDataType;
    }

    public void setCloudDataType(String cloudDataType) {
        this.cloudDataType = cloudDataType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
	public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> clazz, String oldEntityGuid) {
		return null;
	}

    @Override
    public DTOActivity pickCreateActivity() {
        return null;
    }

    @Override
	public String pickModuleTitle() {
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares the four strings the hash is built from.
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		SyncObjectKPI other = (SyncObjectKPI) obj;
		// TextUtils.equals treats two nulls as equal, so two KPIs with all fields unset compare
		// equal.
		return TextUtils.equals(additionalInformation, other.additionalInformation)
				&& TextUtils.equals(cloudDataType, other.cloudDataType)
				&& TextUtils.equals(description, other.description)
				&& TextUtils.equals(value, other.value);
	}

	@Override
	public int hashCode() {
		// Starts from 23 and folds in the same four fields that equals compares, so equal objects
		// get the same hash.
		int hash = 23;
		hash = HashCodeUtil.hash(hash, getAdditionalInformation());
		hash = HashCodeUtil.hash(hash, cloudDataType);
        hash = HashCodeUtil.hash(hash, description);
		hash = HashCodeUtil.hash(hash, value);
		return hash;
	}

	@Override
	public DBUtilities.DatabaseConflictResolutionType getConflictResolutionType() {
		return DBUtilities.DatabaseConflictResolutionType.NONE;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings are written after the base state, in the same order the Parcel
        // constructor reads them.
        super.writeToParcel(dest, flags);

        dest.writeString(this.additionalInformation);
        dest.writeString(this.cloudDataType);
        dest.writeString(this.description);
        dest.writeString(this.value);
    }

    /**
     * A null or empty value returns null before the type is looked at. Type names are matched
     * case-insensitively, and an unmatched or absent type returns the raw value. For example, type
     * "int" with value "1234.5" goes through new BigDecimal and changeDigitFormat, and new
     * BigDecimal throws NumberFormatException when a numeric type's value isn't a decimal number.
     */
    public String getShowContent() {
        if (TextUtils.isEmpty(value)) {
            return null;
        } else if ("DATE".equalsIgnoreCase(getCloudDataType())) {
            return TimeUtil.changeUDFDateString(value);
        } else if ("TIME".equalsIgnoreCase(cloudDataType)) {
            return TimeUtil.changeUDFTimeString(value);
        } else if ("DATETIME".equalsIgnoreCase(cloudDataType)) {
            return TimeUtil.changeUDFDateAndTimeString(value);
        } else if (StringExtensions.equalsAnyString(cloudDataType, true, "INT", "FLOAT", "MONETARYAMOUNT", "UNIT",
                "PERCENTAGE")) {
            return JavaUtils.changeDigitFormat(new BigDecimal(value));
        } else {
            return value;
        }
    }
}
