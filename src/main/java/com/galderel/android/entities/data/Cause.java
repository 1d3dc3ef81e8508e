/*
 * Holds a cause record of four optional strings and moves it between three forms: a keyed object
 * read from a SyncStreamReader, a keyed object written to an IStreamWriter, and an Android Parcel.
 * Both stream methods share the same four key names, and the Parcel constructor reads the strings
 * back in the order writeToParcel writes them.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.io.Serializable;

public class Cause implements IStreamParser, Serializable {

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates,
     * leaving every slot null.
     */
    public static final Parcelable.Creator<Cause> CREATOR = new Parcelable.Creator<Cause>() {
        @Override
        public Cause createFromParcel(Parcel in) {
            return new Cause(in);
        }

        @Override
        public Cause[] newArray(int size) {
            return new Cause[size];
        }
    };
    /**
     * Key names shared by both stream methods; readFromStream compares them ignoring case, so a
     * "CODE" key also fills the code field.
     */
    private static final String CAUSE_CODE_GROUP = "codeGroup";
    private static final String CAUSE_CODE = "code";
    private static final String CAUSE_DESCRIPTION = "description";
    private static final String CAUSE_TEXT = "text";
    private static final long serialVersionUID = 1L;
    private String codeGroup;
    private String code;
    private String description;
    private String text;

    public Cause() {

    }

    /**
     * Reads codeGroup, code, description, text, the exact order writeToParcel writes; changing one
     * side alone shifts later values into the wrong fields.
     */
    protected Cause(Parcel in) {
        codeGroup = in.readString();
        code = in.readString();
        description = in.readString();
        text = in.readString();
    }

    @Override
    public void readFromStream(SyncStreamReader stream) throws GalderelException {
        try {
            stream.beginObject();

            String key;
            while (stream.hasNext()) {
                key = stream.nextName();
                if (key.equalsIgnoreCase(CAUSE_CODE)) {
                    code = stream.nextString();
                } else if (key.equalsIgnoreCase(CAUSE_CODE_GROUP)) {
                    codeGroup = stream.nextString();
                } else if (key.equalsIgnoreCase(CAUSE_DESCRIPTION)) {
                    description = stream.nextString();
                } else if (key.equalsIgnoreCase(CAUSE_TEXT)) {
                    text = stream.nextString();
                } else {
                    stream.skipValue();
                }
            }

            stream.endObject();
        } catch (IOException e) {
            // An IOException from the stream becomes a GalderelException tagged JsonException,
            // keeping the original message.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();

            // Fields rejected by StringExtensions.isNotNullOrEmpty are left out, so a field
            // holding "" is not written and, read back into a new Cause, stays null.
            if (StringExtensions.isNotNullOrEmpty(code)) {
                writer.name(CAUSE_CODE).value(code);
            }

            if (StringExtensions.isNotNullOrEmpty(codeGroup)) {
                writer.name(CAUSE_CODE_GROUP).value(codeGroup);
            }

            if (StringExtensions.isNotNullOrEmpty(description)) {
                writer.name(CAUSE_DESCRIPTION).value(description);
            }

            if (StringExtensions.isNotNullOrEmpty(text)) {
                writer.name(CAUSE_TEXT).value(text);
            }

            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codeGroup);
        dest.writeString(code);
        dest.writeString(description);
        dest.writeString(text);
    }

    public String getCodeGroup() {
        return codeGroup;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getText() {
        return text;
    }
}
