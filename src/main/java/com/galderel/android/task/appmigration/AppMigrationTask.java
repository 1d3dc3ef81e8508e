/*
 * Runs the app data migrations off the main thread and reports the outcome to the task listener:
 * null on success, or the GalderelException that stopped the migration.
 */
package com.galderel.android.task.appmigration;

import com.galderel.android.GalderelException;
import com.galderel.android.task.AbstractTask;

public class AppMigrationTask extends AbstractTask {

    private static final String TAG = "AppMigrationTask";

    public AppMigrationTask() {
        super(TAG);
    }

    @Override
    protected Object doInBackground(final Object... params) {
        try {
            AppMigrationHandler.migrate();
        } catch (GalderelException ex) {
            // Returning the exception instead of throwing lets onPostExecute pass it to the
            // listener; any other result counts as success.
            return ex;
        }
        return Boolean.TRUE;
    }

    @Override
    protected void onPostExecute(final Object result) {
        super.onPostExecute(result);
        if (getTaskListener() != null) {
            if (result instanceof GalderelException) {
                getTaskListener().didFinishTask((GalderelException) result);
            } else {
                getTaskListener().didFinishTask(null);
            }
        }
    }
}
