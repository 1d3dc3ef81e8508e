package com.galderel.android.entities.sync;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.database.DtoType;
import com.galderel.android.net.itf.IProgressListener;
import com.galderel.android.sync.SyncStreamWriter;

import java.io.IOException;

/**
 * Deals with body part of JSON sync request.
 */
class SyncBody {

    /**
     * Writes one property per syncable DTO type, named by its plural request name, in the ordered
     * type list.
     */
    public static void writeToStream(SyncStreamWriter out, @Nullable IProgressListener progressListener) throws GalderelException {

        try {
            out.beginObject();
            // get order list of DTO classes to sync
            for (DtoType type : DTOUtil.getOrderedTypesList()) {

                // Checked per type so a cancelled sync stops between DTO descriptions.
                SyncRequest.checkIfCancelled(progressListener);

                Class clazz = type.getDtoClass();
                String dtoName = DTOUtil.getRequestPluralNameFromDTOClass(clazz);

                // Types without a request plural name are left out of the request.
                if (dtoName == null) {
                    continue;
                }

                // write header line for each DTO
                out.name(dtoName);

                // write description line for each DTO
                SyncDescription.INSTANCE.writeToStream(out, clazz, progressListener);
            }

            out.endObject();
        } catch (IOException e) {
            // IO failures are rethrown as a JSON error carrying only the message.
            throw new GalderelException(
                    GalderelException.Error.JsonException,
                    "IOException",
                    e.getMessage(),
                    null);
        }
    }

}
