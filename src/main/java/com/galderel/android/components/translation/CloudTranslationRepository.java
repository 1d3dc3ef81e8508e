/*
 * Serves translations keyed by string ids from an in-memory cache that is filled asynchronously
 * from the database. A lookup that misses the cache may start a LoadCloudTranslationTask, with
 * this repository as its listener, and returns empty at once. When the task reports back through
 * onTranslationsLoaded, the cache is swapped and an OnTranslationLoadedEvent is posted. One task
 * is tracked at a time through a weak reference, and a SynchronizationFinished notification
 * cancels it and re-enables loading.
 */
package com.galderel.android.components.translation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.JavaUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;

import utilities.Trace;

final class CloudTranslationRepository extends TranslationRepository implements TranslationTaskListener {

    /**
     * Gates loading. It is true at construction and after SynchronizationFinished, and false once
     * a load completes, so ids missing from a loaded set don't start new loads. It is volatile
     * because the load callback and the notification handler write it, while loadFromDatabase
     * reads it under its lock.
     */
    private volatile boolean haveTranslationsChanged;
    private static final String TAG = "CloudTranslationRepository";

    private TranslationCache<String, String> cache;
    private NotificationCenter.Notifiable onReloadRequired;
    /**
     * Weak, so a task that has been collected stops counting as running; hasRegisteredTask checks
     * both the reference and its target.
     */
    private WeakReference<TranslationTask> runningTask;

    CloudTranslationRepository(@NonNull TranslationConfiguration config) {
        super(config);
        cache = new TranslationCache<>();
        onReloadRequired = new OnReloadRequired();
        haveTranslationsChanged = true;

        NotificationCenter.subscribe(onReloadRequired,
                NotificationCenter.Notification.SynchronizationFinished,
                NotificationCenter.Notification.TranslationsSettingsChanged);
    }

    @NonNull
    @Override
    public String getTranslation(@Nullable String translationId, Object... params) {
        // While a load is being started the answer is empty, so the caller can fall back to
        // another source until the cache is filled.
        if (loadFromDatabase(translationId)) {
            return "";
        }

        String translation = cache.getCached(translationId);
        // Formats the cached value with params; a missing entry answers empty, so the caller falls back.
        translation = JavaUtils.formatStringSafely(translation, params);
        return translation != null ? translation : "";
    }

    @NonNull
    @Override
    public String getTranslation(@StringRes int translationId, boolean uppercase, Object... params) {
        // The resource id is first turned into a string. An empty result skips the lookup, and
        // empty is returned, uppercased if asked.
        String translation = AndroidUtils.getResIdAsString(translationId, getConfiguration().getResources());
        if (!translation.isEmpty())
            translation = getTranslation(translation, params);
        if (uppercase)
            translation = translation.toUpperCase(Locale.getDefault());
        return translation;
    }

    private synchronized boolean loadFromDatabase(@Nullable String translationId) {
        // Example: the cache holds only "a" and "b" is asked for. needsLoading is true, but after
        // a completed load haveTranslationsChanged is false, so no task starts, false is returned,
        // getCached yields null and the answer is empty.
        boolean needsLoading = cache.isEmpty() || !cache.isCached(translationId);

        // don't trigger a new load while a previous loading task is still in progress
        boolean noRunningTasks = !hasRegisteredTask();

        // Each condition is re-evaluated on every lookup. If the repository provider isn't
        // initialized, nothing starts and a later miss tries again.
        if (needsLoading && noRunningTasks && haveTranslationsChanged && isDatabaseReady()) {
            Trace.i(TAG, "Triggering loading of translations from the database");
            new LoadCloudTranslationTask(getConfiguration().getLanguage(), this).execute();
            return true;
        }
        return false;
    }

    private boolean isDatabaseReady() {
        return RepositoryProvider.isInitialized();
    }


    @Override
    public void onDiscard() {
        super.onDiscard();
        // A running task is cancelled and dropped before the cache is cleared and the subscription
        // removed.
        if (hasRegisteredTask()) {
            TranslationTask task = runningTask.get();
            task.cancelTask();
            unregister(task);
        }
        cache.clear();
        NotificationCenter.unsubscribe(onReloadRequired);
        onReloadRequired = null;
    }

    @Override
    public void register(TranslationTask task) {
        // Registering a new task unregisters the previous one without cancelling it.
        if (hasRegisteredTask()) {
            unregister(runningTask.get());
        }
        runningTask = new WeakReference<>(task);
    }

    @Override
    public void unregister(TranslationTask task) {
        if (hasRegisteredTask()) {
            // Only the currently tracked task clears the reference; unregistering an older task
            // leaves the current one in place.
            if (task.equals(runningTask.get())) {
                runningTask.clear();
            }
        }
    }

    private boolean hasRegisteredTask() {
        return runningTask != null && runningTask.get() != null;
    }

    @Override
    public void onTranslationsLoaded(@NonNull Map<String, String> translations) {
        // The cache is replaced with a new instance rather than mutated; the copy constructor
        // drops entries whose key or value is null.
        cache = new TranslationCache<>(translations);
        Trace.i(TAG, "Translations have been loaded, marking them as haveTranslationsChanged = false");
        haveTranslationsChanged = false;
        EventBusUtils.post(new OnTranslationLoadedEvent(getConfiguration().getLanguage(),
                getConfiguration().getTranslationComponentId()));
    }

    private class OnReloadRequired implements NotificationCenter.Notifiable {
        @Override
        public void notificationPosted(NotificationCenter.Notification notification, @NonNull Bundle userInfo) {
            // Only SynchronizationFinished has an effect here: the running load is cancelled and
            // the flag is set, so the next cache miss reloads.
            if (notification == NotificationCenter.Notification.SynchronizationFinished) {
                if (hasRegisteredTask()) {
                    runningTask.get().cancelTask();
                }
                haveTranslationsChanged = true;
            }
        }
    }
}
