/*
 * Writes the sync request's header object: the protocol version, the verbose flag and a
 * requestedDTOs array. The array has one entry per DTO type that has a request plural name, in
 * DTOUtil's order. Last sync stamps come from sync.dat in the database directory, which holds a
 * JSON object keyed by plural name. When that file is absent or empty, or any exception arises
 * while it is read, every entry is written with stamp 0 instead.
 */
package com.galderel.android.entities.sync;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.database.DtoType;
import com.galderel.android.net.itf.IProgressListener;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.SyncStreamWriter;
import com.galderel.android.utilities.IOUtilities;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Deals with header part of JSON sync request.
 */
class SyncHeader {

    public final static boolean VERBOSESYNC = true;
    public final static int PROTOCOLVERSION = 6;

    public static void writeToStream(SyncStreamWriter out, @Nullable IProgressListener progressListener) throws GalderelException {
        try {
            out.beginObject();

            // Write name/value pairs
            out.name("protocolVersion").value(PROTOCOLVERSION);
            out.name("verboseSync").value(VERBOSESYNC);
            // begin array DTO descriptions
            out.name("requestedDTOs");
            out.beginArray();
            // get order list of DTO classes to sync
            boolean useDefaultRequest = true;
            File file = new File(RepositoryProvider.getSqlRepository().getDatabasePath(), "sync.dat");

            // A zero-length file counts as absent and goes straight to the default request.
            if (file.exists() && (file.length() > 0)) {
                try {
                    JSONObject jsonObject = new JSONObject(IOUtilities.readFromFile(file.getAbsolutePath()));

                    for (DtoType type : DTOUtil.getOrderedTypesList()) {
                        SyncRequest.checkIfCancelled(progressListener);

                        Class clazz = type.getDtoClass();

                        String dtoName = DTOUtil.getRequestPluralNameFromDTOClass(clazz);

                        if (dtoName == null) {
                            continue;
                        }

                        // optLong gives 0 for a type that has no key in the file, so that type is
                        // requested with stamp 0, just as in the default request.
                        SyncDataTransferObjects.writeToStream(out, type, jsonObject.optLong(dtoName));
                    }
                    // Reached only when every entry was written. Any exception above skips this
                    // line and leaves the default request in charge.
                    useDefaultRequest = false;
                } catch (Exception ignore) {
                    // if an exception happens while parsing json then use the default request
                }
            }

            if (useDefaultRequest) {
                // Cancellation is checked once before the default request, because its own loop
                // makes no further checks.
                SyncRequest.checkIfCancelled(progressListener);
                writeDefaultRequest(out);
            }

            // close array DTO descriptions
            out.endArray();
            out.endObject();
        } catch (IOException e) {
            throw new GalderelException(
                    GalderelException.Error.JsonException,
                    "IOException",
                    e.getMessage(),
                    null);
        }
    }

    /**
     * Fallback used when sync.dat is missing, empty or unreadable. Every type with a request
     * plural name is written with stamp 0.
     */
    private static void writeDefaultRequest(SyncStreamWriter out) throws GalderelException {
        // get order list of DTO classes to sync
        for (DtoType type : DTOUtil.getOrderedTypesList()) {
            Class clazz = type.getDtoClass();

            String dtoName = DTOUtil.getRequestPluralNameFromDTOClass(clazz);

            if (dtoName == null) {
                continue;
            }

            SyncDataTransferObjects.writeToStream(out, type, 0L);
        }
    }
}
