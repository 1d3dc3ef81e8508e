/*
 * Sends a ReportEntity as a JSON POST to the report API URL built from the user's account, user
 * name and current company. It does not use the AsyncTask machinery: doInBackground does nothing,
 * and startRequestReportAPI builds a RequestInformation and executes it directly. setCallback must
 * come first, because the callback is attached while the request is built.
 */
package com.galderel.android.task;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.impl.ParserTool;
import com.galderel.android.entities.oauth.AccessTokenProvider;
import com.galderel.android.modules.reportTemplate.ReportEntity;
import com.galderel.android.net.RequestInformation;
import com.galderel.android.net.callback.AbstractCallback;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.sync.UrlProvider;

import utilities.Trace;

public class ReportAPITask extends AbstractTask {

    private static final String TAG = "ReportAPITask";
    private AbstractCallback<?> callback;

    public ReportAPITask(String name) {
        super(name);
    }

    /**
     * Synchronized, so concurrent calls on one instance build and start their requests one at a
     * time.
     */
    public synchronized void startRequestReportAPI(ReportEntity report) {
        getSendObjectInformation(report).execute();
    }

    private RequestInformation getSendObjectInformation(ReportEntity report) {

        String postURL = getRequestDataURL();

        RequestInformation info = new RequestInformation(postURL, "POST", AccessTokenProvider.INSTANCE);
        info.addHeader("Content-Type", "application/json");
        info.addHeader("Connection", "close");
        info.setCallback(callback);

        try {
            String serializedObject = ParserTool.serializeToJson(report);
            //serializedObject string contains ESCAPING for key in json: "key":value -> \"key\":value
            //must replace that by "key":value
            serializedObject = serializedObject.replace("\\\"", "\"");
            //must replace "{key:value}" to {key:value}
            serializedObject = serializedObject.replace("\"{", "{");
            serializedObject = serializedObject.replace("}\"", "}");

            info.setPostContent(serializedObject);
        } catch (Exception e) {
            // If serialization fails the error is only logged, and the request is still returned
            // and sent without post content.
            Trace.e(TAG, "#getSendObjectInformation failed", e);
        }
        Trace.i(TAG, "Printing Report postContent:" + info.getPostContent());

        return info;
    }

    private static String getRequestDataURL() {
        UserCredentials userCredentials = UserCredentials.getInstance();
        return UrlProvider.getReportAPIUrl(
                userCredentials.getAccountName(),
                userCredentials.getUserName(),
                GalderelApplication.getCompaniesManager().getCurrentCompany().getName()
        );
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        // Unused, because the request runs through RequestInformation.execute instead.
        return null;
    }

    public void setCallback(AbstractCallback<?> callback, String filePath) {
        this.callback = callback;
        // The callback must be non-null, since the file path is set on it straight away.
        this.callback.setFilePath(filePath);
    }
}
