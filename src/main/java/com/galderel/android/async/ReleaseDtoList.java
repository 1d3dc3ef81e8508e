package com.galderel.android.async;

import android.os.AsyncTask;

import androidx.annotation.VisibleForTesting;

import com.galderel.android.database.itf.DTOList;

/**
 * Subclass of {@link AsyncTask} to release specific {@link DTOList}
 * This use varargs and is unlimited.
 *
 * @see com.galderel.android.async.lists.ReleaseDtoLoadingData
 */
@Deprecated
public class ReleaseDtoList extends AsyncTask<DTOList<?>, Void, Void> {

    /**
     * @param dtoList the lists to release
     */
    @VisibleForTesting
    public static void releaseDtoListsAsync(DTOList<?>... dtoList) {
        // Runs the release on a background thread; each returned task object can be executed only
        // once, so a new one is made per call.
        new ReleaseDtoList().execute(dtoList);
    }

    @Override
    protected Void doInBackground(DTOList<?>... dtoList) {
        // Null or empty varargs and null entries are skipped, so callers may pass lists that were
        // never loaded.
        if (dtoList != null && dtoList.length > 0) {
            for (DTOList<?> list : dtoList) {
                if (list != null) {
                    list.release();
                }
            }
        }
        return null;
    }
}
