/*
 * Writes the full JSON sync request as an object whose header is written before its body. It
 * delegates each part to its own writer and wraps IOExceptions as JSON-category
 * GalderelExceptions. checkIfCancelled is shared with the header and body writers, so one listener
 * can stop the whole write between DTO types.
 */
package com.galderel.android.entities.sync;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.net.itf.IProgressListener;
import com.galderel.android.sync.SyncStreamWriter;

import java.io.IOException;

/**
 * Writes the JSON sync request.
 */

public class SyncRequest {

    public SyncRequest() {
    }

    public static void writeToStream(SyncStreamWriter out) throws GalderelException {

        // Without a listener, the cancellation checks have no effect.
        SyncRequest.writeToStream(out, null);
    }

    public static void writeToStream(SyncStreamWriter out, @Nullable IProgressListener progressListener) throws GalderelException {
        try {
            out.beginObject();

            // begin header
            out.name("header");
            SyncHeader.writeToStream(out, progressListener);

            // begin body
            out.name("body");
            SyncBody.writeToStream(out, progressListener);

            out.endObject();
        } catch (IOException e) {
            throw new GalderelException(
                    GalderelException.Error.JsonException,
                    "IOException",
                    e.getMessage(), null);
        }
    }

    public static void checkIfCancelled(@Nullable IProgressListener progressListener) throws GalderelException {
        // A null listener makes this a no-op.
        if (progressListener != null) {
            progressListener.checkIfIsCancelled();
        }
    }
}
