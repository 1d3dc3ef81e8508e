/*
 * Records, per DTO type, the server timestamp of its last sync as a JSON object stored in a
 * sync.dat file beside the SQL database. It also defines a buffer size that scales with available
 * memory.
 */
package com.galderel.android.utilities;

import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.repository.RepositoryProvider;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import utilities.Trace;

/**
 * Class is providing helper methods that are generic.
 */
public final class SyncUtil { // PMD.ClassWithOnlyPrivateConstructorsShouldBeFinal

    private static final String TAG = SyncUtil.class.getSimpleName();
    /**
     * The buffer size to be used when parsing response data
     */
    public static final int BUFFER_SIZE = (int) (Runtime.getRuntime().maxMemory() /*byte*/ / 1024 /*KB*/ / 30);

    private SyncUtil() {
    }

    @WorkerThread
    public static void updateSyncStamp(Class<? extends DTOSyncObject> dtoClass, long serverStampNow) {
        File syncFile = new File(RepositoryProvider.getSqlRepository().getDatabasePath(), "sync.dat");
        // Nothing is created here, so a missing or empty file makes the call do nothing.
        if (syncFile.exists() && syncFile.length() > 0) {
            try {
                String strSyncStamps = IOUtilities.readFromFile(syncFile.getAbsolutePath());
                JSONObject syncStampsObj = new JSONObject(strSyncStamps);
                // Replaces any earlier stamp under the same plural name and keeps every other key
                // in the file. putOpt adds nothing when that name is null.
                syncStampsObj.putOpt(DTOUtil.getRequestPluralNameFromDTOClass(dtoClass), Long.valueOf(serverStampNow));
                IOUtilities.writeToDisk(syncStampsObj.toString(), syncFile.getAbsolutePath());
            } catch (GalderelException | JSONException e) {
                // Read, write and JSON failures are only logged, so callers cannot tell that the
                // stamp was not saved.
                Trace.e(TAG, "Failed to update sync stamp for " + (dtoClass != null ? dtoClass.getName() : ""), e);
            }
        }
    }
}
