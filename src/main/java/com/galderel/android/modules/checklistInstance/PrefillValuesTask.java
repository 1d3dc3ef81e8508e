/*
 * Fetches prefill values for one checklist instance from the checklist web service and passes each
 * value to a listener as an element path plus one ReflectArgs. onPreExecute resolves the URL,
 * shows a cancellable progress dialog and builds the GET request with its response callback, but
 * does not send it. doInBackground sends the request only when the repository reports no unsynced
 * objects, and otherwise asks the listener for a sync. The callback parses the JSON into
 * PrefillData, reports onPrefillElement once per value and then onFinished. The listener field is
 * read at each of these steps, so it should be set before the task starts.
 */
package com.galderel.android.modules.checklistInstance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.impl.ParserTool;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.checklist.prefill.PrefillData;
import com.galderel.android.entities.checklist.prefill.PrefillValue;
import com.galderel.android.entities.oauth.AccessTokenProvider;
import com.galderel.android.net.RequestInformation;
import com.galderel.android.net.callback.StringCallback;
import com.galderel.android.net.errorhandler.OAuthExceptionHandler;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.UrlProvider;
import com.galderel.android.task.AbstractTask;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import utilities.Trace;

public class PrefillValuesTask extends AbstractTask implements DialogInterface.OnCancelListener {
    private static final String PREFILL_TASK_NAME = "prefillTask";
    private static final String TASK_ERROR_LOG_TAG = "Prefill Task Error";
    private static final String TAG = PrefillValuesTask.class.getSimpleName();

    private final Activity activity;
    private final String realGuid;
    /**
     * Cancelling this dialog calls onCancel, which cancels the task. It is dismissed on request
     * failure, after parsing, or when a sync is needed.
     */
    private final ProgressDialog dialog;
    private PrefillTaskListener prefillTaskListener;
    /**
     * Stays null when onPreExecute finds no URL, and doInBackground checks for that before
     * executing.
     */
    private RequestInformation request;

    public PrefillValuesTask(Activity activity, String realGuid) {
        super(PREFILL_TASK_NAME);
        this.activity = activity;
        this.realGuid = realGuid;
        this.dialog = new ProgressDialog(activity);
        this.dialog.setMessage(Language.trans(R.string.General_Prefilling_L));
        this.dialog.setCancelable(true);
        this.dialog.setOnCancelListener(this);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        String checklistWebService = UrlProvider.getChecklistWebserviceAPIUrl(
                UserCredentials.getInstance().getAccountName(),
                UserCredentials.getInstance().getUserName(),
                GalderelApplication.getCompaniesManager().getCurrentCompany().getName(),
                this.realGuid
        );

        // With no URL there is no request, so doInBackground does not execute one; the
        // listener is told before returning, and the dialog is never shown.
        if (checklistWebService == null) {
            if (this.prefillTaskListener != null) {
                this.prefillTaskListener.onMissingUrl();
            }
            return;
        }

        dialog.show();

        request = new RequestInformation(checklistWebService, "GET", AccessTokenProvider.INSTANCE);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("Accept-Language", AndroidUtils.getCurrentLocale().getLanguage());

        // When the user accepts an SSL exception, the default handling runs first and then the
        // listener is asked to restart the task, presumably so the request is retried.
        StringCallback callback = new StringCallback(new OAuthExceptionHandler() {
            @Override
            protected void onUserAddedSslException() {
                super.onUserAddedSslException();
                if (prefillTaskListener != null) {
                    prefillTaskListener.onRestartTask();
                }
            }
        }) {
            @Override
            protected boolean onFailure(@Nullable GalderelException ex, boolean timedOut) {
                // Dismisses the dialog before the default failure handling, so a failed request
                // does not leave the progress dialog on screen.
                onCompleted();
                return super.onFailure(ex, timedOut);
            }

            @Override
            public @Nullable Context getContext() {
                return activity;
            }

            @Override
            public void onCallback(String data) {

                // Parse data into PrefillData
                // Call listener
                PrefillData prefillData;

                try {
                    // Stops parsing if the task was cancelled while the response was in flight;
                    // the GalderelException is caught below, so the listener gets no further
                    // calls.
                    throwOnCancelled();
                    prefillData = ParserTool.deserializeJsonByClass(data, PrefillData.class);

                    for (PrefillValue prefillValue : prefillData.getValues()) {
                        StringBuilder keyBuilder = new StringBuilder();
                        // If both table and series fields are set, the table prefix wins. For
                        // example, tableId "T", tableRow "2" and key "a.b.value" build
                        // "T.2.a.b.value".
                        if (isTablePrefill(prefillValue)) {
                            appendComplexPrefill(keyBuilder, prefillValue.getTableId(), prefillValue.getTableRow());
                        } else if (isSeriesPrefill(prefillValue)) {
                            appendComplexPrefill(keyBuilder, prefillValue.getSeriesID(), prefillValue.getSeriesIndex());
                        }
                        keyBuilder.append(prefillValue.getKey());

                        // The path is split at the last dot. For "T.2.a.b.value" the elementPath
                        // is "T.2.a.b".
                        int lastIndexOfDot = keyBuilder.lastIndexOf(".");
                        String elementPath = keyBuilder.substring(0, lastIndexOfDot);

                        // The field name is taken from the raw key and keeps its leading dot, so
                        // "a.b.value" gives ".value". This matches the ".value" form used by
                        // setValueToInstance elsewhere.
                        String fieldName = prefillValue.getKey().substring(prefillValue.getKey().lastIndexOf("."), prefillValue.getKey().length());

                        ReflectArgs args = new ReflectArgs(fieldName, null, prefillValue.getValue());

                        if (prefillTaskListener != null) {
                            prefillTaskListener.onPrefillElement(elementPath, new ReflectArgs[]{args});
                        }
                    }

                    if (prefillTaskListener != null) {
                        prefillTaskListener.onFinished();
                    }
                } catch (GalderelException e) {
                    Trace.e(TAG, "Failed to prefill values", e);
                }

                // Runs after success and after a caught cancellation or parse error alike, so the
                // dialog is always dismissed once a response arrives.
                onCompleted();
            }

            private boolean isTablePrefill(PrefillValue value) {
                return StringExtensions.isNotNullOrEmpty(value.getTableId()) &&
                        StringExtensions.isNotNullOrEmpty(value.getTableRow());
            }

            private void appendComplexPrefill(StringBuilder keyBuilder, String firstValueElement, String secondValueElement) {
                keyBuilder.append(firstValueElement);
                keyBuilder.append('.');
                keyBuilder.append(secondValueElement);
                keyBuilder.append('.');
            }

            private boolean isSeriesPrefill(PrefillValue value) {
                return StringExtensions.isNotNullOrEmpty(value.getSeriesID()) &&
                        StringExtensions.isNotNullOrEmpty(value.getSeriesIndex());
            }

            private void onCompleted() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        request.setCallback(callback);
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // Cancellation is checked on both sides of the unsynced-object count, which queries
            // the repository.
            checkIfIsCancelled();

            int unSyncObjectsCount = RepositoryProvider.getRepository().getUnSyncObjsCount(true);

            checkIfIsCancelled();

            // Local changes that have not been synced block prefilling. The request is never sent,
            // and the listener decides how to prompt for a sync.
            if (unSyncObjectsCount > 0) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (prefillTaskListener != null) {
                    prefillTaskListener.onSyncNeeded();
                }
            } else if (request != null) {
                // Executes on the background thread. Its outcome reaches the StringCallback built
                // in onPreExecute.
                request.execute();
            }

        } catch (GalderelException e) {
            Trace.e(TAG, TASK_ERROR_LOG_TAG, e);
        }

        return null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Marks the task cancelled. A response that arrives later is then dropped by
        // throwOnCancelled inside the callback.
        cancel(true);
    }

    public void setPrefillListener(PrefillTaskListener listener) {
        this.prefillTaskListener = listener;
    }

    /**
     * Callbacks from the task: one per prefilled element, a restart request after an SSL exception
     * is accepted, a needed sync, a missing URL, and completion of parsing.
     */
    interface PrefillTaskListener {
        void onPrefillElement(String prefillPath, ReflectArgs[] args);

        void onRestartTask();

        void onSyncNeeded();

        void onMissingUrl();

        void onFinished();
    }
}
