/*
 * Request data addressing one element of an already loaded list by its index, with a tag unique to
 * that index.
 */
package com.galderel.android.async.lists;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.galderel.android.async.DBLoadingData;
import com.galderel.android.database.itf.Persistent;

import java.util.List;

public class ListElementLoadingData<T extends Persistent> extends DBLoadingData {
    private static final String TAG = ListElementLoadingData.class.getName();

    public final int position;
    public final List<T> list;

    public ListElementLoadingData(@IntRange(from = 0) int position, @NonNull List<T> list) {
        this.position = position;
        this.list = list;
    }

    /**
     * Tag is the class's full name plus the index, e.g. position 3 gives
     * "com.galderel.android.async.lists.ListElementLoadingData_3"; static, so it can be computed
     * without an instance.
     */
    public static String getElementTag(int position) {
        return TAG + '_' + position;
    }

    @Override
    public String getTag() {
        // Depends only on position, so requests for the same index share a tag whatever list they
        // hold.
        return getElementTag(position);
    }
}
