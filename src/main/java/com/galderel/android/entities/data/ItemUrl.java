/*
 * Link attached to an item, holding an id, display text, the address and an importance flag. It
 * moves to and from a JSON-like stream, with names matched ignoring case, and to and from a Parcel
 * in a fixed field order. Equality and hashing use the same four fields, so equal links hash
 * alike. The id goes through the stream's dedicated id reader and writer, and it is the one field
 * reported as needing JSON conversion.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galderel.android.GalderelException;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.sync.IConvertToJsonFieldProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.HashCodeUtil;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ItemUrl implements IStreamParser, Serializable, IConvertToJsonFieldProvider {

    public static final String ID_STRING = "id";
    public static final String TEXT_STRING = "text";
    public static final String URL_STRING = "url";
    public static final String IMPORTANT_STRING = "important";
    public static final Parcelable.Creator<ItemUrl> CREATOR = new Parcelable.Creator<ItemUrl>() {
        @Override
        public ItemUrl createFromParcel(Parcel in) {
            return new ItemUrl(in);
        }

        @Override
        public ItemUrl[] newArray(int size) {
            return new ItemUrl[size];
        }
    };
    private static final long serialVersionUID = 1L;
    private String id;
    private String text;
    private String url;
    private boolean important;

    public ItemUrl() {
    }

    /**
     * Fields are read in the order writeToParcel writes them: id, flag byte, text, url. Reordering
     * either side shifts every later field.
     */
    protected ItemUrl(Parcel in) {
        id = in.readString();
        important = in.readByte() != 0;
        text = in.readString();
        url = in.readString();
    }

    @Override
    public void readFromStream(SyncStreamReader reader) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equalsIgnoreCase(ID_STRING)) {
                    // readId is used here rather than nextString, pairing with writeId in
                    // writeToStream.
                    this.id = reader.readId();
                } else if (name.equalsIgnoreCase(TEXT_STRING)) {
                    this.text = reader.nextString();
                } else if (name.equalsIgnoreCase(URL_STRING)) {
                    this.url = reader.nextString();
                } else if (name.equalsIgnoreCase(IMPORTANT_STRING)) {
                    this.important = reader.nextBoolean();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (java.io.IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            // id and text are written only when non-empty, while important and url are always
            // named. url is handed to the writer even when it is null.
            if (StringExtensions.isNotNullOrEmpty(this.id)) {
                writer.name(ID_STRING).writeId(this.id);
            }
            writer.name(IMPORTANT_STRING).value(this.important);
            if (StringExtensions.isNotNullOrEmpty(this.text)) {
                writer.name(TEXT_STRING).value(this.text);
            }
            writer.name(URL_STRING).value(this.url);
            writer.endObject();
        } catch (java.io.IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so an instance of a subclass never equals an ItemUrl.
        // TextUtils.equals treats two nulls as equal.
        if (o == null || getClass() != o.getClass()) return false;
        ItemUrl other = (ItemUrl) o;
        return important == other.important
                && TextUtils.equals(id, other.id)
                && TextUtils.equals(text, other.text)
                && TextUtils.equals(url, other.url);

    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public boolean isImportant() {
        return important;
    }

    @Override
    public int hashCode() {
        // Starts from 23 and folds in the same four fields that equals compares, in a fixed order,
        // so equal objects get equal hashes.
        int result = 23;
        // collect the contribution of each field
        result = HashCodeUtil.hash(result, getId());
        result = HashCodeUtil.hash(result, getText());
        result = HashCodeUtil.hash(result, getUrl());
        result = HashCodeUtil.hash(result, isImportant());
        return result;

    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(id);
        // The flag takes one byte, 1 or 0, which the Parcel constructor reads back with != 0.
        dest.writeByte(important ? (byte) 1 : (byte) 0);
        dest.writeString(text);
        dest.writeString(url);
    }

    @NotNull
    @Override
    public Set<String> getGetConvertToJsonFields() {
        return Collections.singleton(ID_STRING);
    }
}
