/*
 * Writes one entry of the sync header's requested-DTO array: the DTO name, its version, its
 * force-update flag and the last sync stamp. Any IOException is rewrapped as a JSON-category
 * GalderelException.
 */
package com.galderel.android.entities.sync;

import com.galderel.android.GalderelException;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.database.DtoType;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.galderel.android.sync.SyncStreamWriter;

import java.io.IOException;

/**
 * Deals with DTO description for a given JSON object in sync request.
 */
class SyncDataTransferObjects {

    public static void writeToStream(SyncStreamWriter out, DtoType type, long timeStamp) throws GalderelException {
        try {
            long stamp = timeStamp;

            // Company settings always go out with stamp 0, whatever stamp the caller passed, so
            // that type is always requested from the start.
            if (type.getDtoClass() == DTOCompanySettings.class) {
                stamp = 0L;
            }

            out.beginObject();
            out.name("name").value(DTOUtil.getDTOName(type.getDtoClass()));
            out.name("version").value(type.getVersion());
            out.name("forceUpdate").value(type.isForceUpdate());
            out.name("lastSyncStamp").value(stamp);
            out.endObject();
        } catch (IOException e) {
            throw new GalderelException(
                    GalderelException.Error.JsonException,
                    "IOException",
                    e.getMessage(),
                    null);
        }
    }
}
