/*
 * Polls a sync endpoint for one DTO type with a single GET request and reports the result to an
 * optional response callback and to the task listener. The URL is built once in the constructor.
 * isAvailable should be checked and setCallback called before execution, because onPreExecute
 * builds the request from url and callback. A failure whose error info carries the not-modified
 * status reaches the listener as a CloudException whose messages are SC_NOT_MODIFIED, so it can be
 * told apart from real failures.
 */
package com.galderel.android.task.requestprices;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.DtoType;
import com.galderel.android.entities.oauth.AccessTokenProvider;
import com.galderel.android.net.RequestInformation;
import com.galderel.android.net.callback.AbstractCallback;
import com.galderel.android.net.client.HttpClient;
import com.galderel.android.net.client.HttpClientKt;
import com.galderel.android.net.client.HttpResponse;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.sync.UrlProvider;
import com.galderel.android.task.AbstractTask;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;

import java.io.File;

import utilities.Trace;

/**
 * Task for data sync polling.
 */
class PollingUpdateDTOTask extends AbstractTask {

    private static final String TAG = "PollingUpdateDTOTask";
    /**
     * Used as both message fields of the not-modified exception handed to the listener.
     */
    private static String SC_NOT_MODIFIED = "SC_NOT_MODIFIED";

    private RequestInformation request;
    private AbstractCallback<String> callback;
    private String url;

    PollingUpdateDTOTask(String tag, DtoType type) {
        super(tag);
        setUpUrl(tag, type);
    }

    /**
     * The URL combines the type's sync API name and version, the tag, the account and user names,
     * the current company name and the current time in ticks. If there is no companies manager or
     * any step throws, url stays null and isAvailable returns false.
     */
    private void setUpUrl(String tag, DtoType type) {
        try {
            if (GalderelApplication.getCompaniesManager() != null) {
                url = UrlProvider.getPollingUpdateDTODataUrl(
                        type.getSyncApiName(),
                        type.getVersion(),
                        tag,
                        UserCredentials.getInstance().getAccountName(),
                        UserCredentials.getInstance().getUserName(),
                        GalderelApplication.getCompaniesManager().getCurrentCompany().getName(),
                        TimeUtil.getTicks(System.currentTimeMillis())
                );
            }
        } catch (Exception e) {
            //if smth wrong return with empty url and not available
        }
    }

    public void setCallback(AbstractCallback<String> transferCallback) {
        this.callback = transferCallback;
    }

    /**
     * Check if object is valid to run
     *
     * @return true if the polling url is set.
     */
    public boolean isAvailable() {
        if (StringExtensions.isNotNullOrEmpty(url)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Trace.i(TAG, "#onPreExecute");

        request = new RequestInformation(url, "GET", AccessTokenProvider.INSTANCE);
        request.addContentType();
        request.addHeader("Connection", "close");
        request.setCallback(callback);
    }

    @Override
    protected Object doInBackground(Object... objects) {
        Object result; //this variable is used to store result

        try {
            HttpResponse response = HttpClient.INSTANCE.execute(request);
            // Without a callback the response is not read and the result is null, which
            // onPostExecute reports to the listener as success.
            result = request.getRequestCallback() != null ?
                    request.getRequestCallback().handleResponse(response) : null;
        } catch (GalderelException e) {
            result = e;
            Trace.e(TAG, "Error while running network request", e);
        } finally {
            // non use file just delete it
            if (StringExtensions.isNotNullOrEmpty(request.getFilePath())) {
                File file = new File(request.getFilePath());
                if (file.exists()) {
                    file.delete();
                }
            }
        }

        return result;
    }

    /**
     * @param result Object that contains result of doInBackground
     */
    @Override
    protected void onPostExecute(final Object result) {
        super.onPostExecute(result);
        request.setFinished(true);
        // The request callback is notified before the task listener, and it receives the original
        // exception rather than the not-modified replacement.
        if (request.getRequestCallback() != null) {
            if (result instanceof GalderelException) {
                request.getRequestCallback().onFailure((GalderelException) result);
            } else {
                request.getRequestCallback().onCallback(result);
            }
        }

        if (result instanceof GalderelException) {
            GalderelException e = (GalderelException) result;
            if (e.getErrorInfo() != null &&
                    HttpClientKt.STATUS_NOT_MODIFIED == e.getErrorInfo().getInt("sync_error_cloud_response_status_code")) {
                getTaskListener().didFinishTask(new GalderelException(
                        GalderelException.Error.CloudException,
                        SC_NOT_MODIFIED, SC_NOT_MODIFIED,
                        e.getErrorInfo()
                ));
            } else {
                getTaskListener().didFinishTask(e);
            }
        } else {
            getTaskListener().didFinishTask(null);
        }
    }

    @Override
    public void cancelTask(boolean force) {
        super.cancelTask(force);
    }
}
