package com.galderel.android.sync;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.galderel.android.AppStartActivity;
import com.galderel.android.GalderelException;
import com.galderel.android.components.AndroidNotificationManager;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.analytics.AnalyticsLogger;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.company.CompanyManager;
import com.galderel.android.entities.oauth.AccessToken;
import com.galderel.android.entities.oauth.AccessTokenProvider;
import com.galderel.android.home.SyncActivity;
import com.galderel.android.net.itf.IProgressCallback;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.sync.backgroundSync.BackgroundSynchronisationManager;
import com.galderel.android.sync.event.CancelSyncEvent;
import com.galderel.android.sync.event.SyncBlockedEvent;
import com.galderel.android.sync.event.SyncDataFromCloudReceived;
import com.galderel.android.sync.event.SyncServiceFinishedEvent;
import com.galderel.android.sync.event.SyncServiceStartedEvent;
import com.galderel.android.task.AbstractJob;
import com.galderel.android.task.CancelSyncTask;
import com.galderel.android.task.ITasksExecuteListener;
import com.galderel.android.task.SequentialJobRunner;
import com.galderel.android.task.SyncDTOTask;
import com.galderel.android.task.SyncTypeListener;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.FileUtil;
import com.galderel.android.utilities.IOUtilities;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import utilities.Trace;

/**
 * Foreground service that runs one sync job at a time and publishes its state through sticky and
 * plain EventBus events.
 */
public class SyncService extends Service implements SyncTypeListener {

    private static final String TAG = SyncService.class.getSimpleName();
    private static final int SYNC_NOTIFICATION_ID = 100001;
    private static final String INDEXING_CACHE = "indexing_cache";
    private static final String SYNC_TASK_NAME = "sync";
    private static final String SYNC_WAKE_LOCK = "sapwfm:syncWakeLock";
    private static final String WIFI_WAKE_LOCK = "sapwfm:wifiWakeLock";
    private static final String FIRST_UPGRADE_INTENT_FLAG = "FIRST_UPGRADE_INTENT_FLAG";

    /**
     * The annotation on a primitive has no effect; the field is always true or false.
     */
    @Nullable
    private boolean externalDtoIndexingInProgress;
    private PowerManager.WakeLock cpuWakeLock;
    private PowerManager.WakeLock wifiWakeLock;
    /*
     * Binding object for binding and unbinding with the client activity
     */
    private final IBinder syncBinder = new SyncBinder();
    /*
     * an object manager serialized to external storage with dtos, internet references and there correspondent indexer
     * objects. Need to be checked before each sync.
     */
    private final HashMap<Class<? extends Persistent>, ArrayList<String>> externalIndexingRefsDtos
            = new HashMap<>();
    /**
     * Task executor for completing the sync task.
     */
    private final SequentialJobRunner syncTaskExecutor = new SequentialJobRunner();
    /**
     * Scope on the main dispatcher used by the sync task.
     */
    private CoroutineScope uiScope = ScopeProvider.INSTANCE.newScope(Dispatchers.getMain());
    private long startTime;
    private int syncType;
    // Flag used to determine if sync was cancelled
    private boolean wasSyncCancelled;

    /**
     * If you want to know about syncing state and/or register for the notifications see
     * {@link SyncServiceFinishedEvent} and {@link org.greenrobot.eventbus.EventBus}
     */
    @NonNull
    public static Intent createSyncIntent(Context context, boolean isFirstSync) {
        Intent i = new Intent(context, SyncService.class);
        i.putExtra(FIRST_UPGRADE_INTENT_FLAG, isFirstSync);
        return i;
    }

    /**
     * Derived from the sticky start event, so it is process-wide and readable without a service
     * instance.
     */
    public static boolean isSyncInProgress() {
        return EventBus.getDefault().getStickyEvent(SyncServiceStartedEvent.class) != null;
    }

    public static boolean isDataFromCloudReceived() {
        return EventBusUtils.getStickyEvent(SyncDataFromCloudReceived.class) != null;
    }

    private void setSyncInProgress(boolean isInProgress) {
        if (isInProgress) {
            EventBus.getDefault().postSticky(new SyncServiceStartedEvent());
        } else {
            EventBus.getDefault().removeStickyEvent(SyncServiceStartedEvent.class);
        }
    }

    /**
     * Checks if the sync was canceled and we have to init sync again.
     *
     * @return <code>true</code> if selected Company had to be synchronized.
     */
    public static boolean shouldStartSync() {
        // A leftover cache file means an earlier sync did not finish its indexing work, so sync
        // must start again.
        final String file = getExternalRefsFilePath();
        if (StringExtensions.isNotNullNorEmpty(file) && new File(file).exists()) {
            // Start Sync Service if the previous Sync was cancelled during sync
            return true;
        }
        // check also if its already in progress
        return isSyncInProgress();
    }

    /**
     * Loads all the cached external/internet references from the storage.<br/>
     * This containing the indexed data of the {@link Persistent} DTOs, usually the internet refences need to be
     * checked before each sync.
     */
    @SuppressWarnings("unchecked")
    private void loadCachedExternalRefs() {
        // Casting an unknown deserialized object can fail; that case is logged and the map is left
        // as it was.
        try {
            final Map<Class<? extends Persistent>, ArrayList<String>> cachedMap =
                    (Map<Class<? extends Persistent>, ArrayList<String>>) IOUtilities.readSerializableFromFile(getExternalRefsFilePath());
            if (cachedMap != null) {
                externalIndexingRefsDtos.putAll(cachedMap);
            }
        } catch (ClassCastException e) {
            Trace.e(TAG, "Failed to load cached, external references", e);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Trace.i(TAG, "#onCreate");
        EventBusUtils.registerEventBus(this);

        // loads the data that need to be checked for every sync.
        loadCachedExternalRefs();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Completed jobs are cleared so the job-count check below is only blocked by a job still
        // running.
        cleanUpJobs();
        // A null intent from a system restart, or one without the flag, is ignored, so only
        // createSyncIntent starts a sync.
        if (isIntentValid(intent) && syncTaskExecutor.getJobsCount() == 0) {
            // initialize the default value, in case there is no sync task running.
            setSyncInProgress(false);

            // The company manager and the current company have to be available to start a sync.
            if (!isSyncPossible()) {
                Trace.i(TAG, "Cannot start sync service");
                return START_NOT_STICKY;
            }
            Trace.i(TAG, "Sync Service Started ");
            // Defaults to true only if the extra disappears, which isIntentValid already excludes.
            startCloudSync(intent.getBooleanExtra(FIRST_UPGRADE_INTENT_FLAG, true));
        }
        // Not sticky, so the system does not restart the service with a null intent after killing
        // it.
        return START_NOT_STICKY;
    }

    private void cleanUpJobs() {
        boolean unsubscribe = true;
        for (AbstractJob job : syncTaskExecutor.getJobs()) {
            if (!job.isCompleted()) {
                unsubscribe = false;
                break;
            }
        }
        if (unsubscribe) {
            syncTaskExecutor.getJobs().clear();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Cancels coroutines the sync task launched on uiScope before the wake locks are released.
        ScopeProvider.INSTANCE.cancel(uiScope);

        if (cpuWakeLock != null) {
            cpuWakeLock.release();
            cpuWakeLock = null;
        }
        if (wifiWakeLock != null) {
            wifiWakeLock.release();
            wifiWakeLock = null;
        }

        EventBusUtils.unregisterEventBus(this);

        Trace.i(TAG, "#onDestroy");

        super.onDestroy();
    }

    /**
     * Verifies if the intent is correct, especially to avoid restart of the service by the system.
     *
     * @param intent the intent that specifies whether the service is started due to the User action
     * @return true if the intent is not null and is correctly initialized, false otherwise.
     */
    private static boolean isIntentValid(Intent intent) {
        return intent != null && intent.hasExtra(FIRST_UPGRADE_INTENT_FLAG);
    }

    /**
     * @return true if the company manager exists and a current company is selected.
     */
    private boolean isSyncPossible() {
        return GalderelApplication.getCompaniesManager() != null
                && GalderelApplication.getCompaniesManager().getCurrentCompany() != null;
    }

    /**
     * Starts the synchronization of the server data with the local DB in the foreground, unless the device is
     * running out of storage, in which case the sync fails right away.
     */
    private void startCloudSync(boolean isFirstSync) {
        wasSyncCancelled = false;

        // Low storage fails straight away without going foreground or taking a wake lock.
        if (FileUtil.isRunningOutOfStorage()) {
            onSyncTaskFailed(new GalderelException(GalderelException.Error.InsufficientStorageException, IOException.class.getName(),
                                                    Language.trans(R.string.insufficient_device_storage_warning), null));
        } else {
            startTime = System.currentTimeMillis();
            // On Android S and above the data-sync foreground type is passed explicitly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                startForeground(SYNC_NOTIFICATION_ID, createSyncNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(SYNC_NOTIFICATION_ID, createSyncNotification());
            }
            setSyncInProgress(true);
            externalDtoIndexingInProgress = false;

            // Guarded so repeated starts do not leak extra unreleased wake locks; released only in
            // onDestroy.
            if (cpuWakeLock == null) {
                PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
                cpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, SYNC_WAKE_LOCK);
                cpuWakeLock.acquire();
            }

            SyncDTOTask task = new SyncDTOTask(SYNC_TASK_NAME, this, isFirstSync, uiScope);
            syncTaskExecutor.addJob(task);
            // The listener is set before runJobs so the start callbacks for this job are received.
            syncTaskExecutor.setTasksExcuteListener(new SyncTaskListener());
            // Static application values are reset right before the jobs run, after the job has
            // been queued.
            GalderelApplication.resetStaticValues();
            syncTaskExecutor.runJobs();
        }
    }

    @SuppressLint("WrongConstant")
    @NonNull
    private Notification createSyncNotification() {
        final boolean isBackgroundSyncProgress = BackgroundSynchronisationManager.INSTANCE.isBackgroundSyncInProgress();

        // A background sync leads the tap to AppStartActivity; otherwise it opens the sync screen.
        Intent notificationIntent = new Intent(getApplicationContext(), isBackgroundSyncProgress
                ? AppStartActivity.class : SyncActivity.class);
        notificationIntent.putExtra("openedFromSyncNotification", true);
        // Used to know from which sync we got to AppStartActivity
        notificationIntent.putExtra("INTENT_SYNC_ATTACHMENT_ACTIVITY_NOTIFICATION_KEY", isBackgroundSyncProgress);

        // FLAG_IMMUTABLE is required for PendingIntents from Android S on; FLAG_UPDATE_CURRENT
        // refreshes the extras on request code 0.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, flags);
        final NotificationCompat.Builder notification = AndroidNotificationManager.createBuilder(this,
                                                                                                "GeneralInformation");
        notification.setSmallIcon(R.drawable.ic_sync)
                    .setContentText(Language.trans(R.string.Synchronization_Title_L))
                    .setContentTitle(Language.trans(com.galderel.R.string.app_name))
                    .setContentIntent(intent)
                    .setOngoing(true);

        // Handle Service behavior for API > 30 + option to bring Sync Activity to front.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Shows the notification immediately instead of letting the system delay it for a
            // short-lived service.
            notification.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
            // Add an action that opens the same screen as the notification itself
            IconCompat iconCompat = IconCompat.createWithResource(this, R.drawable.ic_sync);
            String actionTitle = Language.trans(R.string.General_Show_L);
            notification.addAction(new NotificationCompat.Action.Builder(iconCompat, actionTitle,
                                                                         intent).build());
        }
        return notification.build();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return syncBinder;
    }

    public void setProgressCallback(IProgressCallback callback) {
        syncTaskExecutor.setProgressListener(callback);
        final List<AbstractJob> jobs = syncTaskExecutor.getJobs();
        // Replays finished-job states to a newly attached callback so it catches up on progress
        // already made.
        if (JavaUtils.isNotEmpty(jobs) && callback != null) {
            for (AbstractJob job : jobs) {
                job.notifyFinishedStates(callback);
            }
        }
    }


    /**
     * Handles the outcome of the Sync task: fails the sync on an error other than a blocked sync,
     * otherwise finishes it.
     *
     * @param ex <code>GalderelException</code> which was thrown during the Sync, or <code>null</code>.
     */
    private void onUpdatingDtoTaskFinished(@Nullable GalderelException ex) {
        // A "BLOCKED" message counts as normal completion; any other exception fails the sync.
        if (ex != null && (ex.getMessage() == null || !ex.getMessage().equals("BLOCKED"))) {
            onSyncTaskFailed(ex);
        } else {
            // Sync is complete now.
            Trace.i(TAG, "Persisting finished, indexing is not building - finishing Sync");

            onSyncFinished(null);
        }
    }

    /**
     * Finishes the sync: stores the company state, publishes the result and stops the service.
     *
     * @param ex - which is only <code>null</code> if data is successfully synchronized with the backend.
     */
    private void onSyncFinished(@Nullable GalderelException ex) {
        // The original exception takes precedence over one raised while storing the companies
        GalderelException lastCompanyException = ex;
        // Every company step is skipped when there is no manager or no current company, but the
        // finished event is still published.
        if (GalderelApplication.getCompaniesManager() != null && GalderelApplication.getCompaniesManager().getCurrentCompany() != null) {

            if (GalderelApplication.getCompaniesManager().getCurrentCompany().isDatabaseUpgraded()) {
                GalderelApplication.getCompaniesManager().getCurrentCompany().setDatabaseUpgraded(false);
                try {
                    GalderelApplication.getCompaniesManager().storeCompaniesToLocal();

                } catch (GalderelException e) {
                    // we keep overwritten (if we have any) exception
                    if (ex == null) {
                        // A storing error is reported only when the sync itself succeeded.
                        lastCompanyException = e;
                    }
                }
            }

            // The last sync stamp is written only for a successful sync.
            if (ex == null) {
                GalderelApplication.getCompaniesManager().saveLastSyncStampToDisk();
            }
        }
        SyncServiceFinishedEvent syncServiceFinishedEvent = buildSyncServiceFinishedEvent(wasSyncCancelled, lastCompanyException);
        // Failed or cancelled syncs drop the sticky "data received" marker so
        // isDataFromCloudReceived turns false.
        if (ex != null || wasSyncCancelled) {
            EventBusUtils.removeStickyEvent(SyncDataFromCloudReceived.class);
        }
        if (syncServiceFinishedEvent.isSuccessful()) {
            GalderelApplication.initializeCompanySettings();
        }

        // The sticky start event is removed before the finished event, so subscribers see no sync
        // in progress.
        setSyncInProgress(false);
        externalDtoIndexingInProgress = false;

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_sync_succeed", !syncServiceFinishedEvent.hasSyncException());
        postToNotificationCenter(bundle, syncServiceFinishedEvent);
        EventBus.getDefault().post(syncServiceFinishedEvent);

        // The sync is over, so the service can be stopped.
        stopSelf();

        Trace.i(TAG, String.format(AndroidUtils.getCurrentLocale(), "Sync Service finished in %d seconds",
                                   TimeUnit.MILLISECONDS.toSeconds(syncServiceFinishedEvent.getSyncDuration())));
    }

    private void postToNotificationCenter(@Nullable Bundle bundle, @NonNull SyncServiceFinishedEvent syncServiceFinishedEvent) {
        if (bundle == null) {
            bundle = new Bundle(1);
        }

        // Add SyncServiceFinishedEvent to notification bundle, so data is not send as DTO.
        SyncServiceFinishedEvent.addToBundle(bundle, syncServiceFinishedEvent);

        if (syncServiceFinishedEvent.wasCancelled()) {
            NotificationCenter.post(NotificationCenter.Notification.SynchronizationWasCancelled, bundle);
        } else {
            NotificationCenter.post(NotificationCenter.Notification.SynchronizationFinished, bundle);
        }
    }

    private SyncServiceFinishedEvent buildSyncServiceFinishedEvent(boolean wasCancelled, @Nullable GalderelException ex) {
        // startTime is only set in startCloudSync; if storage ran low it is still 0, or a previous
        // sync's value.
        long duration = System.currentTimeMillis() - startTime;

        SyncServiceFinishedEvent.Builder builder = new SyncServiceFinishedEvent.Builder().setSyncDuration(duration).setSyncType(syncType);

        // A cancellation overrides the exception: a cancelled event carries none.
        if (wasCancelled) {
            builder.setWasCancelled();
        } else {
            builder.setSyncException(ex);
        }

        CompanyManager companyManager = GalderelApplication.getCompaniesManager();

        if (companyManager != null) {
            builder.setCompanyId(companyManager.getCurrentCompanyID());
        }

        AccessToken accessToken = AccessTokenProvider.INSTANCE.getToken();
        if(accessToken != null) {
            builder.setAccountId(String.valueOf(accessToken.getAccountId()));
        }

        return builder.build();
    }

    /**
     * Manages the situation when the Sync task fails: cancels the remaining tasks, logs the error and finishes the sync.
     *
     * @param ex which occurs in the Sync task
     */
    private void onSyncTaskFailed(GalderelException ex) {

        // Stops any remaining queued jobs before finishing so none runs after the failure.
        if (syncTaskExecutor != null) {
            syncTaskExecutor.cancelTasksExecution(true);
        }

        AnalyticsLogger.INSTANCE.logError(TAG, "Sync Failed", ex);

        onSyncFinished(ex);
    }

    /**
     * Returns the path of the external DTOs' references file (Internet data).
     *
     * @return the path string where external DTOs' references file resides
     */
    @Nullable
    private static String getExternalRefsFilePath() {
        return FileUtil.getExternalRefsFilePath(INDEXING_CACHE);
    }

    /**
     * @return <code>true</code> if this service is currently performing external indexing, otherwise <code>false</code>.
     */
    public boolean isExternalDtoIndexingInProgress() {
        return externalDtoIndexingInProgress;
    }

    /**
     * Cancels the sync when a {@link CancelSyncEvent} is received.
     *
     * @param event the {@link CancelSyncEvent} event
     */
    @Subscribe
    public void onCancelSync(CancelSyncEvent event) {
        Trace.i(TAG, "SyncService was requested to be cancelled");
        cancelSync(true, null);
    }

    /**
     * Cancels the Sync process.
     */
    private void cancelSync(boolean wasSyncCancelledByUser, @Nullable GalderelException syncException) {
        // Only acts while the sticky start event exists, so a second cancel request does nothing.
        if (isSyncInProgress()) {
            wasSyncCancelled = true;
            // Cancels through a separate task; in-progress is cleared at once and a finished event
            // is posted without waiting for the job.
            new CancelSyncTask(syncTaskExecutor).execute();
            setSyncInProgress(false);
            EventBusUtils.post(buildSyncServiceFinishedEvent(wasSyncCancelledByUser, syncException));
            Trace.i(TAG, "SyncService was cancelled");
        }
    }

    @Override
    public void onUpdate(int updateType) {
        syncType = updateType;
    }

    public class SyncBinder extends Binder {

        public SyncService getBoundService() {
            return SyncService.this;
        }

    }

    /**
     * Listener that receives sync state callback.
     */
    private class SyncTaskListener implements ITasksExecuteListener<AbstractJob> {

        @Override
        public void onTasksStart() {
            Trace.i(TAG, "Starting tasks");
        }

        @Override
        public void onTaskStart(AbstractJob abstractJob) {
            Trace.i(TAG, String.format("Starting task %s", abstractJob.getName()));
            if (TextUtils.equals(SYNC_TASK_NAME, abstractJob.getName())) {
                if (wifiWakeLock == null) {
                    PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                    // A second partial wake lock, held only while the job named "sync" runs.
                    wifiWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WIFI_WAKE_LOCK);
                    wifiWakeLock.acquire();
                }
            }
        }

        @Override
        public void onTaskFinished(@NonNull AbstractJob entry, @Nullable GalderelException exception) {
            // Out of memory cancels the sync from here without marking it as cancelled by the
            // user.
            if (exception != null && exception.getError() == GalderelException.Error.OutOfMemoryException) {
                Trace.w(TAG, "Out of memory error occurred during the Sync. Sync is going to be canceled.");
                cancelSync(false, exception);
            }
            // Released by job name, pairing with the acquire in onTaskStart.
            if (TextUtils.equals(SYNC_TASK_NAME, entry.getName())) {
                if (wifiWakeLock != null) {
                    wifiWakeLock.release();
                    wifiWakeLock = null;
                }
            }
        }

        @Override
        public void onTaskFinished(@Nullable GalderelException exception) {
            // Called once all jobs end; passes the final exception, or null, to the result
            // handling.
            onUpdatingDtoTaskFinished(exception);
        }

        @Override
        public boolean shouldProceedIfTaskEndedWithError(@NonNull AbstractJob task, @Nullable GalderelException ex) {
            if (ex != null) {
                // A blocked sync continues to the normal finish, after a SyncBlockedEvent is
                // posted.
                if (ex.getError() == GalderelException.Error.SyncException && ex.getMessage() != null &&
                        ex.getMessage().equals("BLOCKED")) {
                    EventBus.getDefault().post(new SyncBlockedEvent());
                    // Sync was blocked, proceed with finishing the sync
                    return true;
                }
            }
            // Any other error stops the execution.
            return false;
        }
    }
}
