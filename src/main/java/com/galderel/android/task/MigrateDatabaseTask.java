/*
 * Runs a database schema migration off the main thread and reports to a DatabaseMigrationListener:
 * onPreExecute announces the start, doInBackground migrates between two versions, and
 * onPostExecute picks the completed or failed callback from the exception field the background
 * step left.
 */
package com.galderel.android.task;

import android.os.AsyncTask;

import com.galderel.android.GalderelException;
import com.galderel.android.database.impl.migrations.DatabaseMigrationHandler;
import com.galderel.android.repository.RepositoryProvider;

public class MigrateDatabaseTask extends AsyncTask<Integer, Void, Boolean> {

    private final DatabaseMigrationListener listener;
    /**
     * Written on the background thread and read on the UI thread in onPostExecute; a non-null
     * value selects the failure callback instead of the completion one.
     */
    private volatile GalderelException exception;

    public MigrateDatabaseTask(DatabaseMigrationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onMigrationStart();
    }

    @Override
    protected Boolean doInBackground(Integer... versions) {
        boolean result;
        DatabaseMigrationHandler migrationHandler = new DatabaseMigrationHandler(RepositoryProvider.getSqlRepository());
        exception = null;
        try {
            // Needs at least two version arguments; calling execute with fewer throws
            // ArrayIndexOutOfBoundsException here.
            result = migrationHandler.migrate(versions[0], versions[1]);
        } catch (GalderelException e) {
            exception = e;
            result = true;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean migrated) {
        super.onPostExecute(migrated);
        if (exception == null) {
            listener.onMigrationCompleted(migrated);
        } else {
            listener.onMigrationFailed(exception);
        }
    }
}
