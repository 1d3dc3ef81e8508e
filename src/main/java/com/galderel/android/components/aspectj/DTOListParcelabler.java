/*
 * Flattens a DTOList into an Android Parcel and rebuilds it, using paired static writers and
 * readers that must stay in step. The writer puts the list's runtime class name first, or a null
 * string for a null list. It then writes either the lazy query state of a DTOArray or each element
 * of a DTOArrayList behind a presence flag. The reader switches on that name and reads the same
 * fields in the same order.
 */
package com.galderel.android.components.aspectj;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.impl.DTOArray;
import com.galderel.android.database.impl.DTOArrayList;
import com.galderel.android.database.itf.DTOList;
import com.galderel.android.database.itf.Persistent;

import java.util.ArrayList;

public abstract class DTOListParcelabler {
    /**
     * Writes only what is needed to rebuild the array's query state, not loaded elements;
     * createArrayFromParcel reads these back in exactly this order, so adding or reordering a
     * field here must be mirrored there.
     */
    private static void writeArrayToParcel(@NonNull Parcel dest, @NonNull DTOArray<? extends Persistent> tArray) {
        dest.writeStringList(tArray.targetGuids);
        dest.writeSerializable(tArray.targetClass);
        dest.writeString(tArray.queryStmt);
        dest.writeStringArray(tArray.stmtArguments);
        dest.writeInt(tArray.arraySize);
        dest.writeString(tArray.dtosIdStmt);
    }

    /**
     * Writes the count, then one flag int per slot: 0 for a null element, or 1 followed by the
     * element's own parcel form. For example, [a, null] writes 2, 1, a's fields, 0.
     */
    private static void writeArrayListToParcel(@NonNull Parcel dest, @NonNull DTOArrayList<? extends Persistent> tArrayList) {
        final int listSize = tArrayList.size();
        dest.writeInt(listSize);
        for (int i = 0; i < listSize; i++) {
            Persistent persistent = tArrayList.get(i);
            if (persistent == null) {
                dest.writeInt(0);
            } else {
                dest.writeInt(1);
                persistent.writeToParcel(dest, 0);
            }
        }
    }

    public static void writeToParcel(@NonNull Parcel dest, @Nullable DTOList<? extends Persistent> list) {
        if (list == null) {
            // createFromParcel turns this null string back into a null list.
            dest.writeString(null);
        } else {
            // The reader compares this class name to decide which read path follows.
            dest.writeString(list.getClass().getName());
            if (list instanceof DTOArray) {
                writeArrayToParcel(dest, (DTOArray<? extends Persistent>) list);
            } else if (list instanceof DTOArrayList) {
                writeArrayListToParcel(dest, (DTOArrayList<? extends Persistent>) list);
            }
        }
    }

    /**
     * Reads the fields in the order writeArrayToParcel wrote them; the serialized Class is cast
     * unchecked to Class<T>, so the caller's T must match the class that was written.
     */
    private static <T extends Persistent> DTOArray<T> createArrayFromParcel(@NonNull Parcel dest) {
        ArrayList<String> targetGuids = dest.createStringArrayList();
        Class<T> targetClass = (Class<T>) dest.readSerializable();
        String queryStmt = dest.readString();
        String[] stmtArguments = dest.createStringArray();
        final int arraySize = dest.readInt();
        String dtosIdStmt = dest.readString();
        // The constructor takes dtosIdStmt before arraySize, which differs from the parcel order.
        return new DTOArray<T>(targetGuids, targetClass, queryStmt, stmtArguments, dtosIdStmt, arraySize);
    }

    @Nullable
    private static <T extends Persistent> DTOArrayList<T> createArrayListFromParcel(@NonNull Parcel dest, Parcelable.Creator<T> creator) {
        int listSize = dest.readInt();
        // The writer never emits a negative count, so a negative value here yields a null list
        // rather than an empty one.
        if (listSize < 0) {
            return null;
        }
        DTOArrayList<T> tArrayList = new DTOArrayList<T>();
        for (int i = 0; i < listSize; i++) {
            int isNull = dest.readInt();
            if (isNull == 0) {
                tArrayList.add(null);
            } else {
                // The caller's creator must consume exactly what Persistent.writeToParcel wrote
                // for this element, or every later read is misaligned.
                tArrayList.add(creator.createFromParcel(dest));
            }
        }
        return tArrayList;
    }

    public static <T extends Persistent> DTOList<T> createFromParcel(@NonNull Parcel dest, Parcelable.Creator<T> creator) {
        String type = dest.readString();
        if (type == null) {
            return null;
        } else if (type.equals(DTOArray.class.getName())) {
            return createArrayFromParcel(dest);
        } else {
            return createArrayListFromParcel(dest, creator);
        }
    }
}
