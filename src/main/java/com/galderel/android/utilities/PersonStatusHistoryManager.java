/*
 * Keeps a most-recent-first list of person status entries in memory and mirrors it to a JSON array
 * file named person_status_history.dat in the SQL repository's database directory. fetchHistory
 * fills the cache from the file. saveHistory moves an entry to the front and rewrites the whole
 * file. release drops the cache so the next call reloads from disk. A single shared instance from
 * getInstance holds the cache.
 */
package com.galderel.android.utilities;

import com.galderel.android.entities.data.SyncPersonStatusEmbeddable;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.StreamType;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.sync.SyncStreamWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;

import utilities.Trace;

public class PersonStatusHistoryManager {

    private static final String PERSON_STATUS_HISTORY_NAME = "person_status_history.dat";
    private static final String TAG = "PersonStatusHistoryManager";

    /**
     * Created lazily on the first getInstance call.
     */
    private static PersonStatusHistoryManager mInstance;
    /**
     * Null until the first load and after release. Once fetchHistory has run it is not null,
     * because fetchHistory assigns a new list before reading the file.
     */
    private ArrayList<SyncPersonStatusEmbeddable> statusList;

    private PersonStatusHistoryManager() {
    }

    public static PersonStatusHistoryManager getInstance() {
        if (mInstance == null) {
            mInstance = new PersonStatusHistoryManager();
        }
        return mInstance;
    }

    public void saveHistory(SyncPersonStatusEmbeddable embeddable) {
        if (statusList == null) {
            fetchHistory();
        }
        // Removing first keeps each entry only once, as judged by its equals, and puts the saved
        // entry at index 0.
        statusList.remove(embeddable);
        statusList.add(0, embeddable);
        // The file is rewritten from the full list each time. A write failure is only logged, and
        // the in-memory list keeps the update.
        try (SyncStreamWriter streamWriter = new SyncStreamWriter(new FileOutputStream(new File(RepositoryProvider.getSqlRepository().getDatabasePath(), PERSON_STATUS_HISTORY_NAME)), StreamType.JSON)) {
            streamWriter.beginArray();

            for (SyncPersonStatusEmbeddable embeddable1 : statusList) {
                embeddable1.writeToStream(streamWriter);
            }

            streamWriter.endArray();
            streamWriter.flush();
        } catch (Exception e) {
            Trace.e(TAG, "Failed to save history", e);
        }
    }

    /**
     * Checks the cache, then falls back to loading the file, so an empty cache costs a file read
     * on every call.
     */
    public boolean isHistoryExist() {
        if (JavaUtils.isNotEmpty(statusList)) {
            return true;
        } else {
            fetchHistory();

            if (JavaUtils.isNotEmpty(statusList)) {
                return true;
            }
        }

        return false;
    }

    public ArrayList<SyncPersonStatusEmbeddable> fetchHistory() {
        // Only a non-empty cache is reused; an empty one triggers a fresh read.
        if (JavaUtils.isNotEmpty(statusList)) {
            return statusList;
        }

        statusList = new ArrayList<>();
        try {
            File historyFile = new File(RepositoryProvider.getSqlRepository().getDatabasePath(), PERSON_STATUS_HISTORY_NAME);
            if (historyFile.exists()) {
                try (SyncStreamReader reader = new SyncStreamReader(null, new FileReader(historyFile), StreamType.JSON, false)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        SyncPersonStatusEmbeddable embeddable = new SyncPersonStatusEmbeddable();
                        embeddable.readFromStream(reader);
                        statusList.add(embeddable);
                    }
                    reader.endArray();
                }
            }
            // A missing file yields an empty list.
            return statusList;
        } catch (Exception e) {
            // On a read error the method returns null, but statusList keeps whatever entries were
            // read before the failure.
            Trace.e(TAG, "Failed to fetch history", e);
        }
        return null;
    }

    public void release() {
        // The next fetch or save reloads from the file.
        statusList = null;
    }
}
