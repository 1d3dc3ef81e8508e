/*
 * Defines a listener that receives progress values tagged with one of six integer event codes and
 * lets long-running work check for cancellation, either as a flag or by a throwing check.
 */
package com.galderel.android.net.itf;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;

public interface IProgressListener {

    int UPLOADING = 0;
    int DOWNLOADING = 1;
    int STORING = 2;
    int CONFIRMATION = 3;
    int MICROSERVICE = 4;
    int ERROR = 5;

    void progressChanged(int event, int progress, @Nullable String type);

    void checkIfIsCancelled() throws GalderelException;

    boolean isCanceled();
}
