/*
 * Sort option entry that pairs a direction flag and a checked flag with a numeric id and a display
 * label. The label comes from the id, which is matched against sort action ordinals offset by 100.
 * It is filled in by the three-argument constructor or by a later getShowContent call. The four
 * fields travel through a JSON-like stream, with names matched ignoring case, and through a
 * Parcel, where reads must follow the order of the writes.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class ItemSort implements IStreamParser {

    public static final String SHOWCONTENT_STRING = "showContent";
    public static final String ISASC_STRING = "isAsc";
    public static final String ISCHECKED_STRING = "isChecked";
    public static final String ITEMID_STRING = "itemId";
    public static final Parcelable.Creator<ItemSort> CREATOR = new Parcelable.Creator<ItemSort>() {
        @Override
        public ItemSort createFromParcel(Parcel in) {
            return new ItemSort(in);
        }

        @Override
        public ItemSort[] newArray(int size) {
            return new ItemSort[size];
        }
    };
    public String showContent;
    public boolean isAsc;
    public boolean isChecked;
    /**
     * Expected to be a sort action ordinal plus 100. Any other value matches none of the four
     * cases and leaves the label untouched.
     */
    public int itemId;

    public ItemSort() {

    }

    public ItemSort(boolean isAsc, boolean isChecked, int itemId) {
        this.isAsc = isAsc;
        this.isChecked = isChecked;
        this.itemId = itemId;
        // The label is computed once here, so a later change to itemId only shows after
        // getShowContent is called again.
        showContent = getShowContent();
    }

    /**
     * Reads follow the order writeToParcel uses: label, two flag bytes, then the id.
     */
    protected ItemSort(Parcel in) {
        showContent = in.readString();
        isAsc = in.readByte() != 0;
        isChecked = in.readByte() != 0;
        itemId = in.readInt();
    }

    /**
     * The matched label is both stored in showContent and returned. For example, if SORT_BY_NAME
     * had ordinal 2, itemId 102 would yield the translated name label. An unmatched id returns
     * whatever showContent already held, which may be null.
     */
    public String getShowContent() {

        if (itemId == ExtraMenuAction.ExtraMenuActionType.SORT_BY_CODE.ordinal() + 100) {
            showContent = Language.trans(R.string.SCDet_General_Code_F);
        } else if (itemId == ExtraMenuAction.ExtraMenuActionType.SORT_BY_EXTERNAL_ID.ordinal() + 100) {
            showContent = Language.trans(R.string.external_id);
        } else if (itemId == ExtraMenuAction.ExtraMenuActionType.SORT_BY_NAME.ordinal() + 100) {
            showContent = Language.trans(R.string.ItemStock_Detail_Name_L);
        } else if (itemId == ExtraMenuAction.ExtraMenuActionType.SORT_BY_DEFAULT.ordinal() + 100) {
            showContent = buildDefaultSortString();
        }

        return showContent;
    }

    /**
     * Joins three translated strings as "A B, C": the default option label, the field ordinal
     * option, then the name label.
     */
    private String buildDefaultSortString() {

        final StringBuilder b = new StringBuilder(Language.trans(R.string.Sorting_DefaultOption_L))
                .append(" ")
                .append(Language.trans(R.string.Sorting_UDFFieldOrdinal_Option_L))
                .append(", ")
                .append(Language.trans(R.string.ItemStock_Detail_Name_L));
        return b.toString();
    }

    @Override
    public void readFromStream(SyncStreamReader reader) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // For example, "ISASC" and "isAsc" both fill isAsc. Unknown names are skipped so
                // the reader stays in step.
                if (name.equalsIgnoreCase(SHOWCONTENT_STRING)) {
                    showContent = reader.nextString();
                } else if (name.equalsIgnoreCase(ISASC_STRING)) {
                    isAsc = reader.nextBoolean();
                } else if (name.equalsIgnoreCase(ISCHECKED_STRING)) {
                    isChecked = reader.nextBoolean();
                } else if (name.equalsIgnoreCase(ITEMID_STRING)) {
                    itemId = reader.nextInt();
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
            // A null or empty label is left out, so reading the object back keeps whatever
            // showContent held before. The flags and the id are always written.
            if (StringExtensions.isNotNullOrEmpty(showContent))
                writer.name(SHOWCONTENT_STRING).value(showContent);
            writer.name(ISASC_STRING).value(isAsc);
            writer.name(ISCHECKED_STRING).value(isChecked);
            writer.name(ITEMID_STRING).value(itemId);
            writer.endObject();
        } catch (java.io.IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(showContent);
        // Each boolean takes one byte, 1 for true and 0 for false, which the Parcel constructor
        // turns back with a != 0 test.
        dest.writeByte(isAsc ? (byte) 1 : (byte) 0);
        dest.writeByte(isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(itemId);
    }
}
