/*
 * Wraps one nullable String so it can be read from and written to the sync JSON stream as a bare
 * string value, passed in a Parcel and compared by content. The stream path and the Parcel path
 * each carry only that one field.
 */
package com.galderel.android.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;

import java.io.IOException;
import java.io.Serializable;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class StringValue implements IStreamParser, Serializable {

    private static final long serialVersionUID = 1;

    private String value;

    /**
     * Leaves value null until readFromStream or setValue fills it.
     */
    public StringValue () {
    }

    /**
     * Value equality through Objects.equals, so two wrappers of null are equal; instances of
     * subclasses of StringValue also match.
     */
    @Override
    public boolean equals (@Nullable Object obj) {
        if(obj == null) {
            return false;
        }

        if(obj instanceof StringValue) {
            return Objects.equals(value, ((StringValue) obj).getValue());
        } else {
            return false;
        }
    }

    /**
     * 0 for a null value, consistent with equals treating all null-valued wrappers as equal.
     */
    @Override
    public int hashCode () {
        return value != null ? value.hashCode() : 0;
    }

    public StringValue (@Nullable String value) {
        this.value = value;
    }

    /**
     * ===========================================================================================
     * Override for implementing {@link Parcelable}
     * ===========================================================================================
     */
    public static final Creator<StringValue> CREATOR = new Creator<StringValue>() {
        // Rebuilds the wrapper from the single string written by writeToParcel.
        @Override
        public StringValue createFromParcel(Parcel in) {
            return new StringValue(in);
        }

        @Override
        public StringValue[] newArray(int size) {
            return new StringValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    protected StringValue(Parcel in) {
        this.value = in.readString();
    }

    @Override
    public void readFromStream (SyncStreamReader inputJsonStream) throws GalderelException {
        try {
            // Expects a JSON string token at the current stream position. Any IOException is
            // rethrown as a GalderelException with the JsonException error.
            this.value = inputJsonStream.nextString();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Writes the value as one JSON value token. An IOException from the writer becomes a
     * GalderelException of kind JsonException carrying the message, as in readFromStream.
     */
    @Override
    public void writeToStream (IStreamWriter outputJsonStream) throws GalderelException {
        try {
            outputJsonStream.value(value);
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    public String getValue () {
        return value;
    }

    public void setValue (String value) {
        this.value = value;
    }

    /**
     * Writes just the string, which the Parcel constructor reads back; Parcel string handling
     * keeps a null as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }


}
