/*
 * Deletes company databases on a background thread and notifies an ITaskListener before and after
 * the work.
 */
package com.galderel.android.task;

import android.os.AsyncTask;

import com.galderel.android.entities.company.CompanyManager;

public class DeleteCompanyTask extends AsyncTask<String, Void, Boolean> {

    private ITaskListener listener;

    public DeleteCompanyTask(ITaskListener listener) {
        this.listener = listener;
    }

    protected Boolean doInBackground(String... params) {
        // No params calls the no-argument delete and returns true; exactly five params go to the
        // five-argument delete; any other non-empty count deletes nothing; both non-empty cases
        // return false.
        if (params != null && params.length != 0) {
            if (params.length == 5) {
                CompanyManager.deleteDatabase(params[0], params[1], params[2], params[3], params[4]);
            }

            return false;
        } else {
            CompanyManager.deleteDatabase();
            return true;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.willStartTask();
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (listener != null) {
            // The Boolean result is ignored and null is always passed, so the listener cannot tell
            // which branch ran.
            listener.didFinishTask(null);
        }
    }
}
