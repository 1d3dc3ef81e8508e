/*
 * Holds one rate entry (a decimal value, an effective-from date kept as a long, and a container of
 * user-defined values) and moves it between the sync JSON stream, Android parcels and Java
 * serialization. readFromStream and writeToStream handle the same three keys, so a written Rate
 * can be read back into the same fields. The parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.sync.IConvertToJsonFieldProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class Rate implements IStreamParser, Serializable, IConvertToJsonFieldProvider {
    private static final String RATE_VALUE = "value";
    private static final String RATE_EFFECTIVE_FROM = "effectiveFrom";
    private static final String RATE_UDF_VALUES = "udfValues";
    /**
     * Zero means unset: writeToStream leaves the key out when this is 0L.
     */
    private long effectiveFrom;
    private InlineContainer udfValues;
    /**
     * Starts at zero rather than null, so a fresh Rate still writes a value key unless
     * setValue(null) is called.
     */
    private BigDecimal value = BigDecimal.valueOf(0);

    public Rate() {
    }

    /**
     * Reads a long and then two serializables, in the same order writeToParcel writes them;
     * changing one order without the other would put every later value into the wrong field.
     */
    protected Rate(Parcel parcel) {
        this.effectiveFrom = parcel.readLong();
        this.udfValues = (InlineContainer) parcel.readSerializable();
        this.value = (BigDecimal) parcel.readSerializable();
    }

    /**
     * Keys match without regard to case, so "VALUE" and "value" both fill value, and unknown keys
     * are skipped. A key missing from the object keeps the field's prior value; for example, a new
     * Rate read from {} keeps value at zero.
     */
    @Override
    public void readFromStream(final SyncStreamReader reader) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                final String name = reader.nextName();
                if (name.equalsIgnoreCase(RATE_EFFECTIVE_FROM)) {
                    effectiveFrom = reader.readNextDate();
                } else if (name.equalsIgnoreCase(RATE_UDF_VALUES)) {
                    // The reader builds the container using UdfValue as the element type.
                    udfValues = reader.nextEmbeddedObject(UdfValue.class, UdfValue.class);
                } else if (name.equalsIgnoreCase(RATE_VALUE)) {
                    value = reader.nextBigDecimal();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            // I/O failures are wrapped, so callers handle only GalderelException of kind
            // JsonException.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Each key is optional: effectiveFrom is dropped when 0, udfValues when null or its inline
     * content is empty, and value when null. A new Rate with only defaults therefore writes
     * {"value":0}.
     */
    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            if (effectiveFrom != 0L) {
                writer.name(RATE_EFFECTIVE_FROM).writeDate(effectiveFrom);
            }
            if (udfValues != null && JavaUtils.isNotEmpty(udfValues.getInline())) {
                writer.name(RATE_UDF_VALUES);
                writer.value(udfValues);
            }
            if (value != null) {
                writer.name(RATE_VALUE).value(value);
            }
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }


    public long getEffectiveFrom() {
        return effectiveFrom;
    }

    public void setEffectiveFrom(final long effectiveFrom) {
        this.effectiveFrom = effectiveFrom;
    }

    public InlineContainer getUdfValues() {
        return udfValues;
    }

    public void setUdfValues(final InlineContainer udfValues) {
        this.udfValues = udfValues;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(final BigDecimal value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: long, udfValues, value.
        dest.writeLong(this.effectiveFrom);
        dest.writeSerializable(this.udfValues);
        dest.writeSerializable(this.value);
    }


    public static final Parcelable.Creator<Rate> CREATOR = new Parcelable.Creator<Rate>() {
        @Override
        public Rate createFromParcel(Parcel in) {
            return new Rate(in);
        }

        @Override
        public Rate[] newArray(int size) {
            return new Rate[size];
        }
    };

    /**
     * Lists value and effectiveFrom but not udfValues. A new set is built on each call, so
     * changing it does not affect later calls.
     */
    @NotNull
    @Override
    public Set<String> getGetConvertToJsonFields() {
        return new HashSet<>(Arrays.asList(RATE_VALUE, RATE_EFFECTIVE_FROM));
    }
}
