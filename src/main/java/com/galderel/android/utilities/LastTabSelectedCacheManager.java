/*
 * Remembers the last selected tab index for each key, a class simple name, in an in-memory map
 * that is mirrored as one JSON string in a key-value store. The singleton fills the map from the
 * store when it is built and again on invalidate(). Each write puts the value into the map and
 * then rewrites the whole map to the store. The async entry points queue that write on AsyncTask's
 * serial executor, while getLastTab reads only the in-memory map.
 */
package com.galderel.android.utilities;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.company.CompanyManager;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.repository.IKeyValueStore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import utilities.Trace;

public class LastTabSelectedCacheManager {

    private static final String PREFERENCE_KEY = "last_tab_selected";
    private static final String TAG = LastTabSelectedCacheManager.class.getSimpleName();
    private static LastTabSelectedCacheManager instance;
    /**
     * Tells Jackson to turn the stored JSON object into a Map<String, Integer>; it is declared as
     * a raw TypeReference, so readFromPreferences casts the result.
     */
    private final TypeReference serializationType = new TypeReference<Map<String, Integer>>() {
    };
    /**
     * Picked once in the constructor, so every later save and reload for this instance uses this
     * same store object.
     */
    private final IKeyValueStore store;
    /**
     * A ConcurrentHashMap, because background tasks write to it while other threads read it
     * through getLastTab.
     */
    private final Map<String, Integer> cache;

    private LastTabSelectedCacheManager() {
        store = CompanyManager.getCompanyRelatedSharedPreference();
        cache = new ConcurrentHashMap<>();
        reloadCache();
    }

    /**
     * The map is cleared before loading, so a missing or unreadable stored value leaves it empty
     * rather than keeping stale entries.
     */
    private void reloadCache() {
        cache.clear();
        Map<String, Integer> map = readFromPreferences();
        if (map != null) {
            cache.putAll(map);
        }
    }

    @NonNull
    private String getPreferenceKey() {
        // The key is built on every call, so after an account change invalidate() reads that
        // account's map; for account name "acct" the key is "acct.last_tab_selected".
        return UserCredentials.getInstance().getAccountName() + "." + PREFERENCE_KEY;
    }

    @VisibleForTesting
    @WorkerThread
    void writeToPreferences(Map<String, Integer> map) {
        try {

            // The whole map is written each time, e.g. {"Order"=2, "Invoice"=1} becomes
            // {"Order":2,"Invoice":1}, replacing whatever was stored under the key.
            ObjectMapper mapper = new ObjectMapper();
            String json = mapper.writeValueAsString(map);
            Trace.i(TAG, "#writeToPreferences json");
            store.saveString(getPreferenceKey(), json);
        } catch (JsonProcessingException e) {
            Trace.e(TAG, "can't save preference for selected tab", e);
        }
    }

    @Nullable
    @VisibleForTesting
    @WorkerThread
    Map<String, Integer> readFromPreferences() {
        try {
            final String json = store.getString(getPreferenceKey());
            Trace.i(TAG, "#readFromPreferences json = " + json);
            // A null or empty value means nothing was saved yet, and the caller then keeps an
            // empty cache.
            if (JavaUtils.isNullOrEmptyString(json)) {
                return null;
            }

            final ObjectMapper mapper = new ObjectMapper();
            return (Map<String, Integer>) mapper.readValue(json, serializationType);
        } catch (Exception e) {
            Trace.w(TAG, "Failed to load cached tabs - starting from scratch");
            return null;
        }
    }

    /**
     * Built lazily on the first call, and the constructor already reads the store.
     */
    public static LastTabSelectedCacheManager getInstance() {
        if (instance == null) {
            instance = new LastTabSelectedCacheManager();
        }
        return instance;
    }

    /**
     * Re-reads the store for the current account key, which drops in-memory entries that were
     * never saved.
     */
    public void invalidate() {
        reloadCache();
    }

    @VisibleForTesting
    @WorkerThread
    void cacheLastTab(@NonNull Class<? extends Persistent> clz, int tabIndex) {
        cacheLastTab(clz.getSimpleName(), tabIndex);
    }

    @VisibleForTesting
    @WorkerThread
    void cacheLastTab(@NonNull String clzSimpleName, int tabIndex) {
        // The map is updated before the save, so getLastTab returns the new index even if the JSON
        // write then fails.
        cache.put(clzSimpleName, tabIndex);
        writeToPreferences(cache);
    }

    public static void cacheLastTabAsync(Class<? extends Persistent> clz, int tabIndex) {
        // SERIAL_EXECUTOR runs these tasks one after another in the order submitted, so the last
        // call's value is written last; until the task runs, getLastTab still returns the old
        // index.
        new CacheLastTabTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new CacheLastTabTaskInput(clz, tabIndex));
    }

    public static void cacheLastTabAsync(String clzSimpleName, int tabIndex) {
        new CacheLastTabTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new CacheLastTabTaskInput(clzSimpleName, tabIndex));
    }

    public int getLastTab(@NonNull Class<?> clz) {
        return getLastTab(clz.getSimpleName());
    }

    /**
     * Returns 0 for a key that was never cached.
     */
    public int getLastTab(@NonNull String clzSimpleName) {
        if (cache.containsKey(clzSimpleName)) {
            try {
                return cache.get(clzSimpleName);
            } catch (ClassCastException e) {
                // we are taking a safe path in the weird corner case that we were caching other
                // type for a given tab
                return 0;
            }
        } else {
            return 0;
        }
    }

    private static class CacheLastTabTask extends AsyncTask<CacheLastTabTaskInput, Void, Void> {
        @Override
        protected Void doInBackground(CacheLastTabTaskInput... cacheLastTabTaskInputs) {
            if (cacheLastTabTaskInputs != null && cacheLastTabTaskInputs.length > 0) {
                CacheLastTabTaskInput input = cacheLastTabTaskInputs[0];
                if (input != null) {
                    // Each constructor sets only one of the two fields, so exactly one branch
                    // applies; the name form is checked first.
                    if (input.clzSimpleName != null) {
                        LastTabSelectedCacheManager.getInstance().cacheLastTab(input.clzSimpleName, input.tabIndex);
                    } else if (input.clz != null) {
                        LastTabSelectedCacheManager.getInstance().cacheLastTab(input.clz, input.tabIndex);
                    }
                }
            }
            return null;
        }
    }

    private static class CacheLastTabTaskInput {
        private final String clzSimpleName;
        private final int tabIndex;
        private final Class<? extends Persistent> clz;

        private CacheLastTabTaskInput(@NonNull String clzSimpleName, int tabIndex) {
            this.clzSimpleName = clzSimpleName;
            this.tabIndex = tabIndex;
            this.clz = null;
        }

        private CacheLastTabTaskInput(@NonNull Class<? extends Persistent> clz, int tabIndex) {
            this.clzSimpleName = null;
            this.tabIndex = tabIndex;
            this.clz = clz;
        }
    }
}
