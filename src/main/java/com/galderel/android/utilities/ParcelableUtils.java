/*
 * Parcel helpers that write a count or a flag, using -1 to mark null, followed by any data. The
 * matching readers must consume the same values in the same order they were written.
 */
package com.galderel.android.utilities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class ParcelableUtils {

    // no instances
    private ParcelableUtils() {
    }

    /**
     * Layout is the outer size, or -1 for null, followed by each inner list as written by
     * writeTypedList.
     */
    public static <T extends Parcelable> void writeToParcelListOfLists(@NonNull Parcel out, List<ArrayList<T>> listOfLists) {
        if (listOfLists == null) {
            out.writeInt(-1);
        } else {
            final int amount = listOfLists.size();
            out.writeInt(amount);

            for (int i = 0; i < amount; i++) {
                out.writeTypedList(listOfLists.get(i));
            }
        }
    }

    /**
     * Reads the layout written by writeToParcelListOfLists, using the same creator for T. -1 gives
     * null; otherwise the result is a new list holding amount inner lists.
     */
    public static <T extends Parcelable> ArrayList<ArrayList<T>> createListOfListsFromParcel(@NonNull Parcel in, Parcelable.Creator<T> creator) {
        int amount = in.readInt();

        if (amount == -1) {
            return null;
        } else {
            final ArrayList<ArrayList<T>> resultList = new ArrayList<>();

            for (int i = 0; i < amount; i++) {
                ArrayList<T> subList = new ArrayList<>();
                in.readTypedList(subList, creator);

                resultList.add(subList);
            }

            return resultList;
        }
    }

    /**
     * Uses the same encoding as writeBooleanObject, 1 or 0, since a primitive is never null.
     */
    public static void writeBoolean(Parcel parcel, boolean bool) {
        writeBooleanObject(parcel, bool);
    }

    /**
     * Writes 1 for true, 0 for false and -1 for null.
     */
    public static void writeBooleanObject(@NonNull Parcel parcel, @Nullable Boolean bool) {
        if (bool == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(bool ? 1 : 0);
        }
    }
    
    /**
     * Reads a value written by {@link #writeBooleanObject}; any value other than 0 or 1 gives null.
     */
    public static Boolean readBooleanObject(Parcel parcel) {
        int value = parcel.readInt();
        if (value == 0) {
            return Boolean.FALSE;
        } else if (value == 1) {
            return Boolean.TRUE;
        }
        return null;
    }
    
    /**
     * Precondition: the stored int came from writeBoolean. A -1 written for null makes
     * readBooleanObject return null, and unboxing that throws NullPointerException.
     */
    public static boolean readBoolean(Parcel parcel) {
        return readBooleanObject(parcel);
    }
}
