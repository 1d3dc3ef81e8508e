/*
 * Inline persistent pair of two strings that syncs as an object with "key" and "value" fields,
 * parcels them after the superclass state, and can also be exported into HTML report data. The
 * sync writer and the HTML report writer share writeCommonFields, which leaves out null or empty
 * entries. On the HTML path an unavailable DTO still produces an object, just an empty one.
 * Equality and hashing use only key and value, never inherited state.
 */
package com.galderel.android.entities.dto.inlines;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galderel.android.GalderelException;
import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.HashCodeUtil;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;

public class KeyValueHolder extends InlinePersistent implements IHtmlReportDataElement {

    public static final String KEY_STRING = "key";
    public static final String VALUE_STRING = "value";
    private static final long serialVersionUID = 1L;
    private String key;
    private String value;

    public static final Parcelable.Creator<KeyValueHolder> CREATOR = new Parcelable.Creator<KeyValueHolder>() {
        @Override
        public KeyValueHolder createFromParcel(Parcel source) {
            return new KeyValueHolder(source);
        }

        @Override
        public KeyValueHolder[] newArray(int size) {
            return new KeyValueHolder[size];
        }
    };

    public KeyValueHolder() {
        super();
    }

    public KeyValueHolder(String persistentGUID) {
        super(persistentGUID);
    }

    /**
     * Read order must mirror writeToParcel: superclass state, then key, then value.
     */
    protected KeyValueHolder(Parcel in) {
        super(in);
        this.key = in.readString();
        this.value = in.readString();
    }


    @Override
    public boolean readFromStream(SyncStreamReader in, String name) throws GalderelException {

        try {
            in.beginObject();

            while (in.hasNext()) {
                String fieldName = in.nextName();

                // Names match case-insensitively, so "Key" or "VALUE" are accepted; no key is
                // offered to the superclass, so inherited fields are not read from the stream
                // here.
                if (fieldName.equalsIgnoreCase(KEY_STRING)) {
                    key = in.nextString();
                } else if (fieldName.equalsIgnoreCase(VALUE_STRING)) {
                    value = in.nextString();
                } else {
                    in.skipValue();
                }
            }

            in.endObject();

            return true;
        } catch (IOException io) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", io.getMessage(), null);
        }
    }

    /**
     * Emptiness is checked through the getters but the fields are written directly; an empty
     * string is dropped, so on a fresh instance it reads back as null.
     */
    private void writeCommonFields(@NonNull IStreamWriter out) throws IOException {
        if (StringExtensions.isNotNullOrEmpty(getKey())) {
            out.name(KEY_STRING).value(key);
        }
        if (StringExtensions.isNotNullOrEmpty(getValue())) {
            out.name(VALUE_STRING).value(value);
        }
    }

    /**
     * Used for exporting the object into html report data.
     */
    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter out) throws IOException, GalderelException {
        out.beginObject();
        // When the DTO is unavailable the begin/end pair still runs, yielding an empty object
        // rather than no output.
        if (getDTOAvailable()) {
            writeCommonFields(out);
        }
        out.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter out) throws GalderelException {

        try {
            out.beginObject();
            // Only key and value are written; no superclass fields appear in the sync object.
            writeCommonFields(out);
            out.endObject();

        } catch (IOException io) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", io.getMessage(), null);
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        KeyValueHolder other = (KeyValueHolder) o;
        // TextUtils.equals treats two nulls as equal, so two holders with null key and null value
        // compare equal.
        return TextUtils.equals(this.key, other.key) && TextUtils.equals(this.value, other.value);
    }

    @Override
    public int hashCode() {
        // Seeds with 23, folds in key, then value; this uses the same two fields as equals,
        // keeping equal holders on equal hashes.
        return HashCodeUtil.hash(HashCodeUtil.hash(23, this.key), this.value);
    }

    public boolean hasValidKeyAndValue() {
        // Both strings must be non-null and non-empty; one blank side fails the check.
        return StringExtensions.isNotNullOrEmpty(key) && StringExtensions.isNotNullOrEmpty(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass first, then key, then value, in the order the Parcel constructor reads them
        // back.
        super.writeToParcel(dest, flags);
        dest.writeString(this.key);
        dest.writeString(this.value);
    }
}
