/*
 * Uploads a single DTO to the cloud as a PATCH with forceUpdate, after first sending each earlier
 * unsynced DTO of the same type. syncDto parcels the DTO into an Intent, and onHandleIntent, on
 * the IntentService worker thread, runs processUnsyncedDTOs and sends the requested DTO only if
 * all of those went through. sendObjectToServer guards each guid through the shared
 * WaitSyncObjects queue, builds the request, writes the DTO to a temporary file and hands it to
 * sendRequest. sendRequest executes the request, classifies the callback result and marks the DTO
 * synced or unsynced, posting a matching notification.
 */
package com.galderel.android.sync.singledto;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.TemporaryStorageComponent;
import com.galderel.android.database.DtoType;
import com.galderel.android.database.impl.ParserTool;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.oauth.AccessTokenProvider;
import com.galderel.android.entities.oauth.IAccessTokenProvider;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.entities.util.PersistentUtils;
import com.galderel.android.net.RequestInformation;
import com.galderel.android.net.callback.PathCallback;
import com.galderel.android.net.client.HttpClient;
import com.galderel.android.net.client.HttpResponse;
import com.galderel.android.net.errorhandler.CloudExceptionHandler;
import com.galderel.android.net.errorhandler.OAuthExceptionHandler;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.notification.NotificationCenter.Notification;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.sync.SyncRequestParameters;
import com.galderel.android.sync.SyncSingleDtoUtils;
import com.galderel.android.sync.SyncStreamWriter;
import com.galderel.android.sync.UrlProvider;
import com.galderel.android.utilities.WaitSyncObjects;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;

import junit.framework.Assert;

import utilities.Trace;

/**
 * Service which queue the DTO object and send the DTO to the cloud for single DTO sync
 */
public final class SyncSingleDtoService extends IntentService {

    private static final String TAG = "SyncSingleDtoService";

    /**
     * Extra key shared by syncDto, which writes the parcelled DTO, and onHandleIntent, which reads
     * it back.
     */
    private static final String INTENT_DTO_INSTANCE = "DTOSyncObject";
    /**
     * The same key is given when queueing a DTO in WaitSyncObjects and when releasing it in
     * sendObjectToServer's finally block.
     */
    private static final String WAIT_SYNC_OBJECT_KEY_FOR_DATA_API_CALL = "DATA_API_CALL";

    /**
     * Asks the cloud to overwrite existing entries having the same guid as the syncing DTO.
     */
    private static final String FORCE_UPDATE_FLAG = "&forceUpdate=true";

    /**
     * The name is handed to IntentService, which uses it for its worker thread.
     */
    public SyncSingleDtoService(String name) {
        super(name);
    }

    @SuppressWarnings("unused")
    public SyncSingleDtoService() {
        super(TAG);
    }

    /**
     * The cast requires the DTO to be Parcelable, or a ClassCastException is thrown on the
     * caller's thread. startService only queues the intent, so the upload happens later in
     * onHandleIntent.
     */
    public static void syncDto(@NonNull Context context, @NonNull DTOSyncObject dtoSyncObject) {

        Intent intent = new Intent(context, SyncSingleDtoService.class);
        intent.putExtra(INTENT_DTO_INSTANCE, (Parcelable) dtoSyncObject);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra yields null and the assertion below throws AssertionFailedError. That is
        // an Error, not an Exception, so neither catch block takes it, though finally still posts
        // the finished notification.
        final DTOSyncObject dtoSyncObject = intent.getParcelableExtra(INTENT_DTO_INSTANCE);
        try {
            Assert.assertNotNull("Calling SyncSingleDtoService with a null argument is an error - you must pass a non-null DTO that should be synced", dtoSyncObject);

            Trace.i(TAG, String.format("Received request to send %s [%s] to cloud", dtoSyncObject.getClass().getSimpleName(), dtoSyncObject.realGuid()));
            NotificationCenter.post(Notification.SynchronizationWillBegin);

            // canSkip is true when every earlier unsynced DTO was sent, including when there were
            // none. Otherwise no request is made for this DTO, and it is only marked
            // unsynchronized.
            boolean canSkip = processUnsyncedDTOs(dtoSyncObject);
            if (canSkip) {
                sendObjectToServer(dtoSyncObject);
            } else {
                DTOSyncObjectUtils.changeSynchronizedStatus(dtoSyncObject.getClass(), dtoSyncObject.realGuid, false);
            }

            // Reached on both branches above, but skipped when anything throws, since control
            // jumps to a catch block.
            final Intent localIntentSyncRefresh = new Intent("action_broadcast_sync_refresh");
            GalderelApplication.mContext.sendBroadcast(localIntentSyncRefresh);

        } catch (IllegalArgumentException e) {
            // createTargetUrl throws this when no companies manager exists; the DTO being sent
            // keeps its sync status.
            Trace.e(TAG, "Unable to create target URL to sync DTO, skipping request.", e);
        } catch (Exception e) {
            Trace.e(TAG, "Failed finish #onHandleIntent due to exception (this might be ok as this process is triggered from the background)", e);
        } finally {
            // Posted on every path, so listeners always learn the run ended.
            NotificationCenter.post(Notification.SyncSingleDtoServiceFinished);
        }
    }

    /**
     * Sends the DTOs returned by fetchUnsynchedObjectsByDTOType in list order and stops at the
     * first failure; an empty list returns true. Example: with three DTOs where the second fails,
     * the third is never sent and false is returned.
     */
    private static boolean processUnsyncedDTOs(@NonNull DTOSyncObject dtoSyncObject) throws IllegalAccessException, InstantiationException {
        final List<? extends DTOSyncObject> unsyncedObjects = SyncSingleDtoUtils.fetchUnsynchedObjectsByDTOType(dtoSyncObject);
        final int unsyncedObjectsSize = unsyncedObjects.size();
        Trace.i(TAG, String.format("Processing %s unsynced DTOs", unsyncedObjectsSize));

        boolean isSuccess = true;
        for (int i = 0; i < unsyncedObjectsSize; i++) {
            // A guid already queued in WaitSyncObjects returns true without a request, so it
            // counts as success here.
            isSuccess = sendObjectToServer(unsyncedObjects.get(i));
            if (!isSuccess) {
                break;
            }
        }

        return isSuccess;
    }

    @NonNull
    private static boolean toFile(@NonNull String filePath, @NonNull DTOSyncObject dtoSyncObject, @UrlProvider.DataApi int dataApi) {
        switch (dataApi) {
            case UrlProvider.DataApi.V3:
                return serializeForDataApi(filePath, dtoSyncObject, true);
            case UrlProvider.DataApi.V4:
                return serializeForDataApi(filePath, dtoSyncObject, false);
            default:
                break;
        }

        return false;
    }

    @NonNull
    private static boolean serializeForDataApi(@NonNull String filePath, @NonNull DTOSyncObject dtoSyncObject, boolean isApiVersion3) {

        Trace.i(TAG, "Serializing for data api");
        final File outputFile = new File(filePath);
        long length = 0;

        try {
            try (SyncStreamWriter streamWriter =
                         new SyncStreamWriter(new FileOutputStream(outputFile), SyncRequestParameters.getCurrentStreamType())) {

                if (isApiVersion3) {
                    PersistentUtils.INSTANCE.writePersistentToJson(streamWriter, dtoSyncObject);
                } else {
                    dtoSyncObject.writeToStream(streamWriter);
                }

                // Flushing first makes buffered output reach the file before its length is read.
                streamWriter.flush();
                length = outputFile.length();
            }
        } catch (Exception e) {
            Trace.e(TAG, "Failed to write DTO to stream", e);
        }

        return length > 0;
    }

    @VisibleForTesting
    static RequestInformation buildRequest(@NonNull DTOSyncObject dtoSyncObject) {

        final String targetUrl = createTargetUrl(dtoSyncObject);
        final String patchUrl = targetUrl + FORCE_UPDATE_FLAG;
        final RequestInformation requestInformation = new RequestInformation(patchUrl, "PATCH", getAccessTokenProvider());
        requestInformation.addContentType();

        return requestInformation;
    }

    private static IAccessTokenProvider getAccessTokenProvider() {
        return AccessTokenProvider.INSTANCE;
    }

    @WorkerThread
    public static boolean sendObjectToServer(@NonNull DTOSyncObject dtoSyncObject) throws IllegalAccessException, InstantiationException {

        final WaitSyncObjects waitSyncObjects = WaitSyncObjects.INSTANCE;
        // A DTO already in flight under this guid is treated as handled, which avoids a second
        // concurrent upload.
        if (waitSyncObjects.isContainedInQueue(dtoSyncObject.realGuid())) {
            return true;
        }

        waitSyncObjects.addToQueue(dtoSyncObject.getClass(), dtoSyncObject.realGuid(), WAIT_SYNC_OBJECT_KEY_FOR_DATA_API_CALL);

        boolean result = false;
        try {
            RequestInformation requestInformation = buildRequest(dtoSyncObject);
            final String filePath = TemporaryStorageComponent.createTmpFile(true);

            requestInformation.setFilePath(filePath);
            // Serializes in the V3 format, matching the V3 upload URL that createTargetUrl builds.
            if (toFile(filePath, dtoSyncObject, UrlProvider.DataApi.V3)) {

                // sendRequest reads this callback back through getRequestCallback to interpret the
                // response.
                requestInformation.setCallback(new ExceptionHandler(new OAuthExceptionHandler(), dtoSyncObject));
                result = sendRequest(requestInformation, dtoSyncObject);

            } else {
                Trace.w(TAG, "Failed to convert the DTO to a valid, data api v4 compliant format");
            }
        } finally {
            waitSyncObjects.release(WAIT_SYNC_OBJECT_KEY_FOR_DATA_API_CALL);
        }

        return result;
    }

    /**
     * Turns the response into a sync outcome. A null callback result fails, while any
     * non-exception object passes. A GalderelException, whether returned or thrown, passes only
     * when isResultOk finds status 201.
     */
    private static boolean sendRequest(@NonNull RequestInformation requestInformation, @NonNull DTOSyncObject dtoSyncObject) throws IllegalAccessException, InstantiationException {
        Object result = null;
        try {
            final String TAG = SyncSingleDtoService.TAG;
            Trace.i(TAG, String.format(Locale.ENGLISH, "Sending request [url=%s; postContent=%s]", requestInformation.url, requestInformation.getPostContent()));

            final HttpResponse response = HttpClient.INSTANCE.execute(requestInformation);
            Trace.i(TAG, String.format(Locale.ENGLISH, "Response received [httpCode=%d]", response.getStatusCode()));

            // A callback result of null means failure; a GalderelException result passes only if
            // it carries a 201 status; any other object counts as success.
            result = requestInformation.getRequestCallback().handleResponse(response);
        } catch (GalderelException e) {
            Trace.e(TAG, "Error sending request", e);
            // A thrown GalderelException is treated the same as one returned by the callback.
            result = e;
        }

        boolean isSuccess = false;

        // Example: an exception whose error info holds status 201 marks the DTO synced and returns
        // true. One holding 500, or with no error info, marks it unsynchronized and returns false.
        if (result != null) {
            if (result instanceof GalderelException) {
                final boolean isResultOk = isResultOk(result);
                if (isResultOk) {
                    onSyncPassed(dtoSyncObject);
                    isSuccess = true;
                } else {
                    onSyncFailed(dtoSyncObject);
                }
            } else {
                onSyncPassed(dtoSyncObject);
                isSuccess = true;
            }
        } else {
            onSyncFailed(dtoSyncObject);
        }

        return isSuccess;
    }

    @WorkerThread
    private static void onSyncPassed(@NonNull DTOSyncObject dtoSyncObject) throws IllegalAccessException, InstantiationException {
        Trace.i(TAG, "Sync passed, marked DTO as synced");
        SingleDtoUpdater.INSTANCE.updateDto(dtoSyncObject.realGuid(), dtoSyncObject.getClass());
        DTOSyncObjectUtils.changeSynchronizedStatus(dtoSyncObject.getClass(), dtoSyncObject.realGuid(), true);
        NotificationCenter.post(Notification.SyncSingleDtoServiceSuccess);
    }

    @WorkerThread
    private static void onSyncFailed(@NonNull DTOSyncObject dtoSyncObject) {
        Trace.i(TAG, "Sync failed");
        DTOSyncObjectUtils.changeSynchronizedStatus(dtoSyncObject.getClass(), dtoSyncObject.realGuid(), false);
        NotificationCenter.post(Notification.SyncSingleDtoServiceFail);
    }

    /**
     * Reads the status code stored in the exception's error info under a fixed key. Missing error
     * info, or any other code, gives false.
     */
    private static boolean isResultOk(Object result) {
        boolean res = false;
        if (result instanceof GalderelException) {
            final GalderelException exception = (GalderelException) result;
            if (exception.getErrorInfo() != null) {
                // 201 is the expected response code
                final int statusCode = exception.getErrorInfo().getInt("sync_error_cloud_response_status_code");
                res = statusCode == HttpURLConnection.HTTP_CREATED;
            }
        }

        return res;
    }

    @NonNull
    private static String createTargetUrl(@NonNull DTOSyncObject dtoSyncObject) {

        if (GalderelApplication.getCompaniesManager() == null) {
            throw new IllegalArgumentException("Company manager has not been initialized, Creating target URL failed");
        }

        final UserCredentials userCredentials = UserCredentials.getInstance();
        final String company = GalderelApplication.getCompaniesManager().getCurrentCompany().getName();

        return UrlProvider.getUploadDtoDataUrl(UrlProvider.DataApi.V3,
                dtoSyncObject,
                userCredentials.getAccountName(),
                userCredentials.getUserName(),
                company,
                SyncRequestParameters.getCurrentContentType());
    }

    /**
     * Gson-mapped body whose data array holds JSON objects keyed by sync API name.
     */
    private static final class Response {

        @SerializedName("data")
        private JsonArray data;

        @Nullable
        private <T extends DTOSyncObject> T getObjectByClass(@NonNull Class<T> clazz) throws GalderelException {

            if (data == null) {
                return null;
            }
            final DtoType type = DtoType.valueOf(DTOSyncObjectUtils.toDtoType(clazz));
            final String syncApiName = type.getSyncApiName();

            for (int i = 0; i < data.size(); i++) {
                final JsonObject object = data.get(i).getAsJsonObject();
                final boolean isExistsRequiredObject = object.has(syncApiName);
                if (isExistsRequiredObject) {
                    final JsonObject jsonObject = object.getAsJsonObject(syncApiName);
                    return ParserTool.persistentFromStream(jsonObject.toString(), clazz);
                }
            }

            return null;
        }

        private static Response fromJson(@NonNull String responseAsJson) {
            // Gson fills the private data field by reflection through its SerializedName.
            return new Gson().fromJson(responseAsJson, Response.class);
        }

    }

    /**
     * Response callback for the PATCH. Failures are logged with the DTO's class name and then
     * passed to PathCallback's own handling with the given CloudExceptionHandler.
     */
    private static class ExceptionHandler extends PathCallback {

        private final DTOSyncObject dtoSyncObject;

        private ExceptionHandler(CloudExceptionHandler handler, @NonNull DTOSyncObject dtoSyncObject) {
            super(handler);

            this.dtoSyncObject = dtoSyncObject;
            // Gives the callback its own temporary file path, separate from the request body file
            // created in sendObjectToServer.
            setFilePath(TemporaryStorageComponent.createTmpFile(false));
        }

        @Override
        protected boolean onFailure(@Nullable GalderelException exception, boolean isCalledBecauseOfOffline) {
            Trace.e(TAG, String.format("Failed to sync dto object %s", dtoSyncObject.getClass().getSimpleName()), exception);
            return super.onFailure(exception, isCalledBecauseOfOffline);
        }

        @Override
        public void onCallback(String result) {
            // The only work on success is deleting the temporary file.
            deleteTmpFile();
        }

        @Override
        public @Nullable Context getContext() {
            return null;
        }
    }

}
