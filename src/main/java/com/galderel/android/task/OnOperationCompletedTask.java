/*
 * Subclasses provide doInBackground and its Boolean result. On the main thread each
 * OnOperationCompleted given at construction then receives that result in order.
 */
package com.galderel.android.task;

import android.os.AsyncTask;

import com.galderel.android.modules.actions.OnOperationCompleted;

import java.util.Arrays;
import java.util.List;

public abstract class OnOperationCompletedTask<T> extends AsyncTask<T, Void, Boolean> {

    private List<OnOperationCompleted> onPostSave;

    /**
     * A null varargs array leaves the list null, and onPostExecute then returns without calling
     * anything.
     */
    public OnOperationCompletedTask(OnOperationCompleted... onPostSave) {
        if (onPostSave != null) {
            this.onPostSave = Arrays.asList(onPostSave);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if(onPostSave == null){
            return;
        }
        for (OnOperationCompleted onPostSave : this.onPostSave) {
            onPostSave.execute(success);
        }
        // The list is dropped after dispatch, and on cancellation without any call, so callbacks
        // run at most once and are not kept alive.
        onPostSave = null;
    }

    @Override
    protected void onCancelled(Boolean success) {
        super.onCancelled(success);
        onPostSave = null;
    }
}
