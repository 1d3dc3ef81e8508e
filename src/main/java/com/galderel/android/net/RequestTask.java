/*
 * Runs one RequestInformation on a background thread through HttpClient and turns the response
 * into a result with the callback's handleResponse. A GalderelException is returned as the result
 * rather than thrown. onPostExecute then sends it to onFailure on the main thread and sends any
 * other result to onCallback. Completion and cancellation both mark the request finished. A
 * temporary body file named by the request is deleted after each attempt.
 */
package com.galderel.android.net;

import android.os.AsyncTask;

import com.galderel.android.GalderelException;
import com.galderel.android.net.client.HttpClient;
import com.galderel.android.net.client.HttpResponse;
import com.galderel.extensions.StringExtensions;

import java.io.File;

import utilities.Trace;

@Deprecated
public class RequestTask extends AsyncTask<Object, Integer, Object> {

    private static final String TAG = RequestTask.class.getSimpleName();

    private final RequestInformation request;

    RequestTask(RequestInformation request) {
        this.request = request;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            HttpResponse responseBody = HttpClient.INSTANCE.execute(request);
            // Without a callback the response is discarded and the result is null.
            return request.getRequestCallback() != null ? (request.getRequestCallback().handleResponse(responseBody)) : null;
        } catch (GalderelException e) {
            // The exception is returned as a value so it reaches onPostExecute; other exception
            // types are not caught here.
            return e;
        } finally {
            //whatever happens, try to remove the temporary attachment file.
            if (StringExtensions.isNotNullOrEmpty(request.getFilePath())) {
                File file = new File(request.getFilePath());
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }
        }
    }

    @Override
    protected final void onPostExecute(Object cb) {
        super.onPostExecute(cb);
        request.setFinished(true);
        if (request.getRequestCallback() != null) {
            // Any other result, including null, counts as success and goes to onCallback.
            if (cb instanceof GalderelException) {
                request.getRequestCallback().onFailure((GalderelException) cb);
            } else {
                request.getRequestCallback().onCallback(cb);
            }
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        // For a cancelled task only the finished flag is set; the callback gets neither onCallback
        // nor onFailure.
        request.setFinished(true);
        Trace.i(TAG, "onCancelled");
    }
}
