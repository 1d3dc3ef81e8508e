/*
 * Copies the content at one Uri to another with FileUtil.copy on a background thread and reports
 * the outcome to an optional callback on the main thread.
 */
package com.galderel.android.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public class CopyAsyncTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * The context is held for the task's whole life, so it stays reachable until the copy
     * finishes.
     */
    @SuppressLint("StaticFieldLeak")
    private final Context context;
    private final Uri sourceUri;
    private final Uri targetUri;
    private final CopyAsyncCallback callback;
    /**
     * Set in the background step only when the copy throws, and read in onPostExecute. It stays
     * null when the copy simply returns false.
     */
    private IOException exception;


    public CopyAsyncTask(@NonNull final Context context,
                         @NonNull final Uri sourceUri,
                         @NonNull final Uri targetUri,
                         @Nullable final CopyAsyncCallback callback) {
        this.context = context;
        this.sourceUri = sourceUri;
        this.targetUri = targetUri;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean isSuccess = false;
        try {
            isSuccess = FileUtil.copy(context, sourceUri, targetUri);
        } catch (IOException e) {
            exception = e;
        }
        return isSuccess;
    }

    /**
     * Success is the boolean FileUtil.copy returned; without a callback the outcome is dropped.
     */
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (callback != null) {
            if (aBoolean) {
                callback.onCopySuccess();
            } else {
                callback.onCopyFailed(exception);
            }
        }
    }
}
