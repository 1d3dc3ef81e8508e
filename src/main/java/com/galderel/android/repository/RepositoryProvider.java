/*
 * Holds one process-wide SqlRepository in a private singleton. setupRepositories builds a
 * DatabaseRepository and installs it. The getters return that same object, or null before setup
 * and after reset. reset notifies listeners, closes an open database and clears the field. Writes
 * are synchronized on the singleton, but reads are not.
 */
package com.galderel.android.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.repository.impl.DatabaseRepository;

import utilities.Trace;

public final class RepositoryProvider {

    private static final String TAG = "RepositoryProvider";
    private SqlRepository sqlRepository;
    /**
     * The instance doubles as the lock for the writes in setRepository and reset.
     */
    private static final RepositoryProvider REPOSITORY_PROVIDER = new RepositoryProvider();

    private RepositoryProvider() {
    }

    @WorkerThread
    public static void setupRepositories(int dbVersion, int dataIdColumnIndex, @NonNull String databaseName) {
        setRepository(new DatabaseRepository(dbVersion, dataIdColumnIndex, databaseName));
    }

    private static void setRepository(@NonNull final SqlRepository sqlRepository) {
        synchronized (REPOSITORY_PROVIDER) {
            REPOSITORY_PROVIDER.sqlRepository = sqlRepository;
        }
    }

    @Nullable
    public static SqlRepository getSqlRepository() {
        return REPOSITORY_PROVIDER.sqlRepository;
    }

    @Nullable
    public static IRepository getRepository() {
        // This returns the same object as getSqlRepository, typed as IRepository.
        return REPOSITORY_PROVIDER.sqlRepository;
    }

    public static boolean isInitialized() {
        // The field is read once into a local variable, so the null check and isDatabaseOpened use
        // the same reference.
        final SqlRepository sqlRepository = REPOSITORY_PROVIDER.sqlRepository;
        return sqlRepository != null && sqlRepository.isDatabaseOpened();
    }

    public static void reset() {
        synchronized (REPOSITORY_PROVIDER) {
            // close everything
            Trace.i(TAG, "Cleaning up repository if present and closing database if open");
            // The notification is posted before the database is closed and the reference is
            // dropped.
            NotificationCenter.post(NotificationCenter.Notification.OnResetRepository);
            final SqlRepository sqlRepository = REPOSITORY_PROVIDER.sqlRepository;
            if (sqlRepository != null && sqlRepository.isDatabaseOpened()) {
                sqlRepository.closeDatabase();
            }
            // The field is cleared even when no database was open, so isInitialized returns false
            // afterwards.
            REPOSITORY_PROVIDER.sqlRepository = null;
        }
    }
}
