/*
 * Holds a list of IStreamParser elements as json text, as a parsed list, or as both, and converts
 * between the two lazily through ParserTool, using clz as the element type. getJson serializes the
 * list when no json is present, and getInline parses the json once. Equality and hashing work on
 * the parsed list, so either form compares by content. When parcelled, a container with a known
 * class sends its list as json; otherwise the list is written with Java serialization.
 */
package com.galderel.android.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.database.impl.ParserTool;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.ParcelableUtils;
import com.galderel.extensions.ClassExtensions;
import com.galderel.extensions.StringExtensions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import utilities.Trace;

public class InlineContainer implements Serializable, Parcelable {

    private static final long serialVersionUID = 2;
    private static final String TAG = "InlineContainer";

    @Nullable
    private String json;
    @Nullable
    private Class<? extends IStreamParser> clz;
    /**
     * Parsed form; it stays null until getInline parses the json or a list is set.
     */
    private ArrayList<? extends IStreamParser> inline;

    // set once the json has been deserialized into the inline list
    private boolean isRealized;

    public InlineContainer(String json, @NonNull Class<? extends IStreamParser> clz) {
        this.json = json;
        this.clz = clz;
    }

    public InlineContainer(ArrayList<? extends IStreamParser> inline, @NonNull Class<? extends IStreamParser> clz) {
        // setInline clears json, so the json text is later derived from this list.
        setInline(inline);
        this.clz = clz;
    }

    public InlineContainer() {
    }

    public InlineContainer(Class<? extends IStreamParser> clz) {
        this.clz = clz;
    }

    @Nullable
    @WorkerThread
    public String getJson() {
        // Serializes only when the list has elements and json is null or blank, and it keeps the
        // result; for an empty list, json is returned as it was.
        if (JavaUtils.isNotEmpty(inline) && StringExtensions.isNullOrBlank(json)) {
            try {
                json = ParserTool.serializeArrayToJson(inline);
            } catch (GalderelException e) {
                // On failure json keeps its previous value, which is null or blank here.
                Trace.e(TAG, "Failed to parse json from inline container", e);
            }
        }
        return json;
    }

    public Class<? extends IStreamParser> getClz() {
        return clz;
    }

    public void setClz(Class<? extends IStreamParser> clz) {
        this.clz = clz;
    }

    @Nullable
    public ArrayList<? extends IStreamParser> getInline() {
        try {
            if (!isRealized) {
                if (StringExtensions.isNotNullOrEmpty(json) && inline == null) {
                    // The flag is set before parsing, so a failing parse is not retried and the
                    // list stays null.
                    isRealized = true;
                    inline = ParserTool.deserializeArrayByJson(json, clz);
                }
            }
        } catch (GalderelException e) {
            Trace.e(TAG, "Failed to parse inline container from json", e);
        }
        return inline;
    }

    public void setInline(@Nullable ArrayList<? extends IStreamParser> inline) {
        this.inline = inline;
        // Clearing json makes getJson rebuild it from the new list instead of returning stale
        // text.
        this.json = null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof InlineContainer) {
            // Compares the parsed lists, which can trigger parsing on either container.
            return ParserTool.isSameParserList(((InlineContainer) o).getInline(), getInline());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the size of the realized list, so containers built from json or from a list
        // hash alike when equal.
        ArrayList<? extends IStreamParser> list = getInline();
        // Objects.hash with one value gives 31 plus its hash, so a list of 3 hashes to 34, and a
        // null list to 31.
        return Objects.hash(list == null ? 0 : list.size());
    }

    public static boolean isEmpty(@Nullable InlineContainer container) {
        // Calling getInline here can parse the json as a side effect.
        return container == null || JavaUtils.isEmpty(container.getInline());
    }

    public static boolean isNotEmpty(@Nullable InlineContainer container) {
        return !isEmpty(container);
    }

    // Parcelable: with a known class the list travels as json, otherwise it is written serialized

    public InlineContainer(Parcel in) {
        // Reads in the order writeToParcel wrote: two flags, json, class name, then an optional
        // serialized list.
        boolean hasInline = ParcelableUtils.readBoolean(in);
        boolean hasInlineSerialized = ParcelableUtils.readBoolean(in);
        json = in.readString();
        clz = (Class<? extends IStreamParser>) ClassExtensions.getClassFromNameOrNull(in.readString());
        if (hasInline) {
            // With a known class, the list is rebuilt from the json rather than read from the
            // parcel; an empty list had no json written, so it arrives as null.
            inline = getInline();
        } else if (hasInlineSerialized) {
            inline = (ArrayList<? extends IStreamParser>) in.readSerializable();
        }
    }

    public static final Creator<InlineContainer> CREATOR = new Creator<InlineContainer>() {
        @Override public InlineContainer createFromParcel(Parcel in) {
            return new InlineContainer(in);
        }

        @Override public InlineContainer[] newArray(int size) {
            return new InlineContainer[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(@NonNull Parcel dest, int flags) {
        // At most one flag is true; both are false when the list is null.
        boolean hasInline = this.inline != null && this.clz != null;
        boolean hasInlineSerialized = this.inline != null && this.clz == null;

        ParcelableUtils.writeBoolean(dest, hasInline);
        ParcelableUtils.writeBoolean(dest, hasInlineSerialized);
        // getJson can serialize the list here, so the json carries its contents.
        dest.writeString(getJson());
        dest.writeString(clz == null ? null : clz.getName());
        // Only a list without a class is written with Java serialization.
        if (hasInlineSerialized) dest.writeSerializable(this.inline);

    }
}
