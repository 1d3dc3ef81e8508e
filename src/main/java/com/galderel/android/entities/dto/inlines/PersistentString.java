/*
 * Inline persistent wrapper for a single string that syncs as a bare scalar value, not as an
 * object, and parcels that string after the superclass state. With no setter, the value is set
 * only by reading a stream or a parcel. A static factory hands out instances through the
 * PersistentFactory interface.
 */
package com.galderel.android.entities.dto.inlines;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.util.PersistentFactory;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class PersistentString extends InlinePersistent {

    public static final String VALUE = "value";

    private static final long serialVersionUID = 1L;

    private String value;

    public static final Parcelable.Creator<PersistentString> CREATOR = new Parcelable.Creator<PersistentString>() {
        @Override
        public PersistentString createFromParcel(Parcel in) {
            return new PersistentString(in);
        }

        @Override
        public PersistentString[] newArray(int size) {
            return new PersistentString[size];
        }
    };

    public PersistentString() {
        super();
    }

    public PersistentString(String persistentGUID) {
        super(persistentGUID);
    }

    /**
     * Reads the string after the superclass state, matching the order in writeToParcel.
     */
    public PersistentString(Parcel in) {
        super(in);
        value = in.readString();
    }

    @Override
    public boolean readFromStream(SyncStreamReader in, String name) throws GalderelException {
        try {
            // Takes the next token directly as a string without opening an object, so the reader
            // must already sit on a string value; the name argument is not used.
            value = in.nextString();
            return true;

        } catch (IOException io) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", io.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter out) throws GalderelException {

        try {
            // A null or empty value emits nothing at all, not even a null token.
            if (JavaUtils.isNotNullNorEmptyString(getValue())) {
                out.value(this.value);
            }
        } catch (IOException io) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", io.getMessage(), null);
        }
    }

    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(value);
    }

    /**
     * Each call returns a new factory whose create method yields a fresh instance with a null
     * value.
     */
    public static PersistentFactory factory() {
        return new PersistentFactory() {
            @NotNull
            @Override
            public Persistent create() {
                return new PersistentString();
            }
        };
    }
}
