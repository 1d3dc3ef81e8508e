/*
 * Sends a sales DTO to a price-request endpoint, then polls for the priced result with growing
 * delays, stores that result and reports the outcome by local broadcast. sendDTOPriceRequest
 * registers the instance in the static RUNNING_TASKS map under the DTO's id and POSTs the DTO,
 * serialized to a temp file. A successful POST starts a PollingUpdateDTOTask through a
 * TasksExecutor. Polling failures that can be retried are rescheduled by a Timer and handed back
 * to the instance's Handler. Every outcome that broadcasts goes through sendResultBroadCast, which
 * cancels the task and removes its map entry. The shared canceled flag makes all later callbacks
 * and broadcasts do nothing.
 */
package com.galderel.android.task.requestprices;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.TemporaryStorageComponent;
import com.galderel.android.database.DtoType;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.oauth.AccessTokenProvider;
import com.galderel.android.entities.util.PersistentUtils;
import com.galderel.android.net.RequestInformation;
import com.galderel.android.net.callback.PathCallback;
import com.galderel.android.net.callback.StringCallback;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.SyncRequestParameters;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.sync.SyncStreamWriter;
import com.galderel.android.sync.UrlProvider;
import com.galderel.android.task.AbstractTask;
import com.galderel.android.task.ITasksExecuteListener;
import com.galderel.android.task.TasksExecutor;
import com.galderel.android.utilities.JavaUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import utilities.Trace;

public final class RequestPriceTask {

    private static final String TAG = RequestPriceTask.class.getSimpleName();

    /**
     * Sent as the "state" extra. SendFailed is sent when the POST fails without needing its own
     * error broadcast. PollingFailed is sent when polling returns empty or unreadable data, or
     * when the retry delays run out. PollingSuccess is sent once the priced DTO is stored.
     */
    public enum RequestPriceState {
        SendFailed,
        PollingFailed,
        PollingSuccess
    }

    /**
     * Delays in seconds between polling retries, used in order by getNextDelay. The ten entries
     * allow up to ten retries, 860 seconds in total (20+40+30+30+40+60+80+100+160+300).
     */
    private final static int[] REQUEST_INTERVALS = new int[]{20, 40, 30, 30, 40, 60, 80, 100, 160, 300};

    public static final String ACTION_BROADCAST_REQUEST_PRICE = "action_broadcast_request_price";

    /**
     * Registry of requests in flight, keyed by the DTO's realGuid, so that only one request per
     * object runs at a time.
     */
    private final static HashMap<String, RequestPriceTask> RUNNING_TASKS = new HashMap<>(0);

    private final DTOSyncObject persistent;

    private final String objectId;
    private final DtoType dtoType;
    private final String name;
    private RequestInformation runningRequestTask;
    private PollingUpdateDTOTask runningPollingTask;

    private TasksExecutor executor;

    /**
     * Set by cancel and never reset. Every callback checks it, so a finished or cancelled task
     * sends and stores nothing more.
     */
    private boolean canceled;
    /**
     * Next position in REQUEST_INTERVALS. It is advanced once per scheduled retry.
     */
    private int intervalIndex;
    /**
     * Created without a looper argument, so it is bound to the looper of the thread that
     * constructs this task. postStartOnUIThread uses it to move timer callbacks back onto that
     * thread.
     */
    private final Handler handler = new Handler();

    public RequestPriceTask(RequestPriceInfo info) {
        this.persistent = info.dto;
        // The id is fixed at construction and serves both as the RUNNING_TASKS key and as the
        // "objectId" broadcast extra.
        this.objectId = info.dto.realGuid();
        this.dtoType = info.dtoType;
        this.name = info.dtoName;
    }


    /**
     * True from a successful sendDTOPriceRequest until the task ends or cancelAllRunningTasks
     * removes the entry.
     */
    public static boolean isTaskRunning(String objectID) {
        return RUNNING_TASKS.containsKey(objectID);
    }

    public static void cancelAllRunningTasks() {
        // Removing through the iterator avoids a ConcurrentModificationException. Each task is
        // cancelled first, so its pending callbacks stop.
        Iterator<Map.Entry<String, RequestPriceTask>> iterator = RUNNING_TASKS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, RequestPriceTask> task = iterator.next();
            task.getValue().cancel();
            iterator.remove();
        }
    }

    /**
     * Aborts whichever network step is pending and sets the flag. The RUNNING_TASKS entry is left
     * alone; each caller removes it itself.
     */
    private void cancel() {
        if (null != runningRequestTask) {
            runningRequestTask.cancel();
        }
        if (null != runningPollingTask) {
            runningPollingTask.cancelTask(true);
        }
        canceled = true;
    }

    /**
     * Sends the price request for the DTO unless one is already running for it.
     */
    public synchronized void sendDTOPriceRequest() {
        // A second instance for the same objectId returns here without sending anything.
        if (isTaskRunning(objectId)) return;

        // Returning before the put leaves nothing registered. getRequestDataURL needs the current
        // company from this manager.
        if (GalderelApplication.getCompaniesManager() == null) return; // companies manager may be null
        // The entry is registered before the request goes out, so isTaskRunning is already true
        // while the POST is outstanding.
        RUNNING_TASKS.put(objectId, this);

        runningRequestTask = getSendObjectInformation(persistent);
        runningRequestTask.execute();
    }

    /**
     * Builds the POST request. Its body is the DTO written as JSON into a temp file whose path is
     * set on the request. A serialization error is only logged, and the request is still returned
     * with whatever the file holds.
     */
    private RequestInformation getSendObjectInformation(final Persistent data) {
        String url = getRequestDataURL(this.dtoType);
        RequestInformation information = new RequestInformation(url, "POST", AccessTokenProvider.INSTANCE);
        information.addContentType();
        information.addHeader("Connection", "close");
        information.setCallback(new StringCallback(null) {

            @Override
            protected boolean onFailure(@Nullable GalderelException exception, boolean errorNeedsBroadcast) {
                boolean retry = false;

                // A failure that arrives after cancellation is ignored and reports no retry.
                if (!canceled) {
                    retry = super.onFailure(exception, errorNeedsBroadcast);

                    // For failures that need no broadcast of their own, SendFailed is broadcast
                    // here, which also stores the DTO and ends the task. Otherwise the task ends
                    // without any broadcast from this class.
                    if (!errorNeedsBroadcast) {
                        sendResultBroadCast(false, objectId, RequestPriceState.SendFailed);
                    } else {
                        cancel();
                        RUNNING_TASKS.remove(objectId);
                    }
                }
                return retry;
            }

            // The response body is not used; a successful POST only starts polling.
            @Override
            public void onCallback(String returnValue) {
                startPollingUpdateRequest();
            }

            @Override
            @Nullable
            public Context getContext() {
                return null;
            }
        });
        information.setFilePath(TemporaryStorageComponent.createTmpFile(true));

        try (SyncStreamWriter streamWriter = new SyncStreamWriter(
                new FileOutputStream(new File(information.getFilePath())),
                SyncRequestParameters.getCurrentStreamType())) {
            PersistentUtils.INSTANCE.writePersistentToJson(streamWriter, data);
            streamWriter.flush();
        } catch (Exception e) {
            Trace.e(TAG, "Failed to process price request callback data.", e);
        }
        return information;
    }

    /**
     * The URL is built from the DTO type's sync API name and version, the account and user names,
     * and the current company name.
     */
    private String getRequestDataURL(DtoType dtoType) {
        return UrlProvider.getRequestPricesUrl(
                dtoType.getSyncApiName(),
                dtoType.getVersion(),
                UserCredentials.getInstance().getAccountName(),
                UserCredentials.getInstance().getUserName(),
                GalderelApplication.getCompaniesManager().getCurrentCompany().getName()
        );
    }

    private void startPollingUpdateRequest() {
        runningPollingTask = getPollingUpdateDTOTask();
        if (runningPollingTask == null) { // canceled inside in the method above
            return;
        }
        // The executor is kept in a field so that retries in postStartOnUIThread add their polling
        // tasks to this same executor.
        executor = new TasksExecutor();
        executor.addExecuteTask(runningPollingTask);
        executor.setTasksExcuteListener(new ITasksExecuteListener<AbstractTask>() {
            @Override
            public void onTasksStart() { }

            /**
             * No error handling is required here. The polling task obtains the result and
             * broadcasts it.
             */
            @Override
            public boolean shouldProceedIfTaskEndedWithError(AbstractTask taskThatEndedWithError,
                                                             GalderelException taskException) {
                return true;
            }

            @Override
            public void onTaskStart(AbstractTask startedTask) {
                Trace.i(TAG, String.format("Starting task %s", startedTask.getName()));
            }

            @Override
            public void onTaskFinished(AbstractTask finishedTask, GalderelException encounteredException) {
                Trace.i(TAG, String.format("Finishing task %s", finishedTask.getName()));
            }

            @Override
            public void onTaskFinished(GalderelException encounteredException) { }
        });
        executor.startExecutingTasks();
    }

    private PollingUpdateDTOTask getPollingUpdateDTOTask() {
        // Each call builds a fresh polling task and temp file. The callback is given that file
        // path, and onCallback reads the priced DTO back from the same file.
        PollingUpdateDTOTask pollingTask = new PollingUpdateDTOTask(this.objectId, this.dtoType);
        String tmpFilePath = TemporaryStorageComponent.createTmpFile(true);

        // A polling task that cannot run cancels the whole request. Its RUNNING_TASKS entry is
        // removed, and because cancel() blocks any broadcast, no result is sent.
        if (!pollingTask.isAvailable()) {
            cancel();
            RUNNING_TASKS.remove(objectId);
            return null;
        }

        pollingTask.setCallback(new PathCallback(null) {

            @Override
            protected boolean onFailure(@Nullable GalderelException exception, boolean errorNeedsBroadcast) {
                boolean retry = false;
                // Failures with errorNeedsBroadcast false schedule the next poll. Other failures
                // end the task here without a broadcast.
                if (!canceled && !errorNeedsBroadcast) {
                    retry = super.onFailure(exception, errorNeedsBroadcast);
                    prepareNextPeriodPollingTask();
                } else if (!canceled) {
                    cancel();
                    RUNNING_TASKS.remove(objectId);
                }
                return retry;
            }

            @Override
            public void onCallback(String returnValue) {
                if (canceled) return;

                boolean pendingUpdate = false;
                // A null or empty return value counts as a failed poll.
                if (JavaUtils.isNullOrEmptyString(returnValue)) {
                    sendResultBroadCast(pendingUpdate, objectId, RequestPriceState.PollingFailed);
                } else {
                    try {
                        final DTOBaseSales salesDTO;
                        try (FileInputStream fileOutputStream = new FileInputStream(new File(tmpFilePath))) {
                            try (SyncStreamReader streamReader = new SyncStreamReader(
                                    fileOutputStream, null, SyncRequestParameters.getCurrentStreamType(), false)) {
                                // Any type other than DTOSalesOrder is read as a
                                // DTOSalesQuotation.
                                if (dtoType == DtoType.DTOSalesOrder) {
                                    salesDTO = new DTOSalesOrder();
                                } else {
                                    salesDTO = new DTOSalesQuotation();
                                }
                                salesDTO.readFromStream(streamReader, null);
                            }
                        }

                        // pendingUpdate is false on this path, so the stored DTO is marked as not
                        // pending a backend update.
                        salesDTO.setBackendUpdatePending(pendingUpdate);
                        Trace.i(TAG, "isComplete from cloud object is:" + salesDTO.isComplete() + ":lastChanged=" + salesDTO.getLastChanged());
                        RepositoryProvider.getRepository().newOrUpdateObj(salesDTO);
                        Trace.i(TAG, "Sales dto update succeed! salesDTO Code = " + salesDTO.getCode());
                    } catch (GalderelException | IOException e) {
                        Trace.e(TAG, "Failed to process requested prices.", e);
                        sendResultBroadCast(pendingUpdate, objectId, RequestPriceState.PollingFailed);
                        return;
                    }
                    sendResultBroadCast(pendingUpdate, objectId, RequestPriceState.PollingSuccess);
                }
            }

            @Override
            @Nullable
            public Context getContext() {
                return null;
            }
        }.setFilePath(tmpFilePath));
        return pollingTask;
    }

    /**
     * Example: the first retriable failure waits 20 s and the second 40 s. After the tenth,
     * getNextDelay returns 0 and PollingFailed is broadcast instead.
     */
    private void prepareNextPeriodPollingTask() {
        long delay = getNextDelay();
        if (delay > 0) {
            // send the request again after a break...
            Timer timer = new Timer();
            // A new Timer is created per retry. Its thread only checks the flag and then hands off
            // to the Handler, so the polling task is built on the Handler's thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!canceled) { // the task may have been cancelled meanwhile
                        postStartOnUIThread();
                    }
                }
            }, delay);
        } else {
            sendResultBroadCast(false, objectId, RequestPriceState.PollingFailed);
        }
    }

    private void postStartOnUIThread() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The rebuilt task goes to the same executor. A null result means
                // getPollingUpdateDTOTask has already cancelled the request and removed it.
                runningPollingTask = getPollingUpdateDTOTask();
                if (runningPollingTask != null) {// canceled inside in the method above
                    executor.addExecuteTask(runningPollingTask);
                    executor.startExecutingTasks();
                }
            }
        });
    }

    private long getNextDelay() {
        long delay = 0;
        // the delays are taken from REQUEST_INTERVALS one after another,
        // once they are used up 0 is returned
        if (intervalIndex <= (REQUEST_INTERVALS.length - 1)) {
            delay = REQUEST_INTERVALS[intervalIndex];
            intervalIndex++;
        }
        delay = delay * 1000; // convert to milliseconds
        return delay;
    }

    private void sendResultBroadCast(boolean pendingUpdate, String objectId, RequestPriceState state) {
        // Only one broadcast is sent per task: after sending, cancel sets the flag, so any later
        // call returns here.
        if (canceled) return;
        Intent intent = new Intent(ACTION_BROADCAST_REQUEST_PRICE);
        intent.putExtra("pendingUpdate", pendingUpdate);
        intent.putExtra("objectId", objectId);
        intent.putExtra("state", state);
        intent.putExtra("dtoType", dtoType);
        intent.putExtra("name", name);

        // Only when needed to send to backend to update...
        if (state != null && state != RequestPriceState.PollingSuccess) {
            persistent.setBackendUpdatePending(pendingUpdate);
            RepositoryProvider.getRepository().newOrUpdateObj(persistent);
        }

        LocalBroadcastManager.getInstance(GalderelApplication.mContext).sendBroadcast(intent);

        // make sure a running task is cancelled
        cancel();
        RUNNING_TASKS.remove(objectId);
    }

    /**
     * Immutable bundle passed to the constructor. The outer class reads its private fields
     * directly.
     */
    public static class RequestPriceInfo {
        private final DTOBaseSales dto;
        private final DtoType dtoType;
        private final String dtoName;

        public RequestPriceInfo(DTOBaseSales dto, DtoType dtoType, String dtoName) {
            this.dto = dto;
            this.dtoType = dtoType;
            this.dtoName = dtoName;
        }
    }
}
