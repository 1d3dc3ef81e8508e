/*
 * Launch screen that decides where the app goes after start. onCreate starts an app-migration task
 * only when the required Android permissions are already granted. Its listener, or the migration
 * callbacks, post a RedirectRunnable to the UI thread. That runnable initialises MDM, may run
 * database encryption, then sends the user to LoginActivity or HomeActivity, first initialising
 * the database through InitDbTask when needed. Two flags connect the steps: clearHomeActivityTop
 * is set during deep-link processing and used by the next HomeActivity start, and
 * isSyncOnAppStartRequested is set by the foreground callback and read when HomeActivity is
 * started.
 */
package com.galderel.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.SyncOnAppInForegroundOption;
import com.galderel.android.components.deeplink.DeepLinkManager;
import com.galderel.android.components.pushnotification.PushNotificationManager;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.oauth.AccessTokenProvider;
import com.galderel.android.entities.sync.attachmentbackgroundsync.SyncAttachmentManager;
import com.galderel.android.entities.sync.attachmentbackgroundsync.SyncAttachmentUtils;
import com.galderel.android.home.HomeActivity;
import com.galderel.android.mdm.ClientIdChangedEvent;
import com.galderel.android.mdm.MDMInitializer;
import com.galderel.android.modules.login.LoginActivity;
import com.galderel.android.net.NetworkDetectionServiceKt;
import com.galderel.android.net.errorhandler.CoreExceptionHandler;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.SyncService;
import com.galderel.android.task.ApplicationMigrationListener;
import com.galderel.android.task.EncryptDatabaseTask;
import com.galderel.android.task.ITaskListener;
import com.galderel.android.task.appmigration.AppMigrationExceptionHandler;
import com.galderel.android.task.appmigration.AppMigrationTask;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.IOUtilities;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.permissions.AndroidPermissionHandler;
import com.sap.fsm.R;

import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;

import utilities.Trace;

public class AppStartActivity extends BaseLoadingFragmentActivity implements ApplicationMigrationListener, SyncOnAppInForegroundOption.Callback {
    private static final String TAG = AppStartActivity.class.getSimpleName();
    /**
     * Receives the start and finish callbacks of appMigrationTask; if an error is handled it stops
     * the redirect.
     */
    private final ITaskListener appMigrationListener = new AppMigrationListener();
    /**
     * Single progress dialog for migration and database init; it is null whenever no dialog is
     * showing, which lets showProgress skip creating a second one.
     */
    private ProgressDialog dialog;
    private AppMigrationTask appMigrationTask;
    /**
     * Set by processDeepLink for push-notification or sync-attachment links and passed to
     * HomeActivity.createIntent; startHomeActivity resets it, so it applies to one launch only.
     */
    private boolean clearHomeActivityTop;
    /**
     * Set by triggerSync while this screen is started; it is never reset here and decides whether
     * HomeActivity receives the sync extra.
     */
    private boolean isSyncOnAppStartRequested;
    private SyncOnAppInForegroundOption optionSyncOnAppStart;
    /**
     * Encryption task, kept only so onDestroy can cancel it along with the other two tasks.
     */
    private EncryptDatabaseTask task;
    private InitDbTask initDbTask;
    private AndroidPermissionHandler permissionHandler = new AndroidPermissionHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Trace.i(TAG, "onCreate");
        setContentView(R.layout.activity_app_start);
        // When any permission is missing, no migration task is created here, so this method does
        // not start the redirect chain.
        if (permissionHandler.arePermissionsGranted(GalderelApplication.getRequiredAndroidPermissions())) {
            appMigrationTask = new AppMigrationTask();
            appMigrationTask.setTaskListener(appMigrationListener);
            // Each run gets its own new cached thread pool.
            appMigrationTask.executeOnExecutor(Executors.newCachedThreadPool());
        }

        // Network detection starts whether or not the permissions were granted.
        NetworkDetectionServiceKt.startNetworkDetectionService(GalderelApplication.mContext);
    }

    @Override
    protected void onStart() {
        Trace.i(TAG, "onStart");
        // A new option object is created on every start and registered for foreground
        // notifications, with this activity as callback; onStop unregisters the same instance.
        optionSyncOnAppStart = new SyncOnAppInForegroundOption(this);
        NotificationCenter.subscribe(optionSyncOnAppStart, NotificationCenter.Notification.OnAppCameIntoForeground);
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NotificationCenter.unsubscribe(optionSyncOnAppStart);
    }

    private void appMigrationFinished() {
        // A successful migration reported through the task listener redirects with encryption
        // enabled, while onMigrationCompleted redirects without it.
        redirect(true);
    }

    private void redirect(boolean encrypt) {
        // Posted to the UI thread because the callers are task and migration callbacks, which can
        // arrive on another thread.
        runOnUiThread(new RedirectRunnable(encrypt));
    }

    @Override
    public void onMigrationStart() {
        showProgress();
        Trace.i(TAG, "onMigrationStart");
    }

    private void showProgress() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage(Language.trans(R.string.loading_dialog_text));
            dialog.show();
        }
    }

    @Override
    public void onMigrationCompleted(boolean hasException) {
        // The redirect happens even when hasException is true.
        hideProgress();
        redirect(false);
        Trace.i(TAG, "onMigrationCompleted");
    }

    @Override
    public void onDatabaseMigrationCompleted(boolean canSyncAfterMigration, boolean clientIDChanged) {
        super.onDatabaseMigrationCompleted(canSyncAfterMigration, clientIDChanged);
        // Sync is requested if the foreground callback asked for it or migration allows it. The
        // logout extra follows clientIDChanged, and the background extra is set only when sync is
        // not allowed. Example: canSync false, no request gives no sync extra plus the background
        // extra.
        startHomeActivity(isSyncOnAppStartRequested || canSyncAfterMigration, clientIDChanged, !canSyncAfterMigration);
        SyncAttachmentManager.INSTANCE.restart();
        finish();
    }

    private void hideProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels all three background tasks so none reports back to a destroyed activity.
        AndroidUtils.cancelRunningTask(appMigrationTask);
        AndroidUtils.cancelRunningTask(task);
        AndroidUtils.cancelRunningTask(initDbTask);
        permissionHandler.clear();
        super.onDestroy();
    }

    @Override
    public boolean isSyncSupported() {
        return false;
    }

    /**
     * Back presses are ignored, so the user cannot leave the launch screen while it routes.
     */
    public void onBackPressed() {

    }

    @Override
    public void triggerSync() {
        // Only records the request; the sync itself is asked for later through the HomeActivity
        // intent extra.
        isSyncOnAppStartRequested = true;
    }

    /**
     * Shortcut used when no client-id change is involved: no logout extra, background-sync extra
     * set.
     */
    private void startHomeActivity(boolean syncConsumptions) {
        startHomeActivity(syncConsumptions, false, true);
    }

    private void startHomeActivity(boolean syncConsumptions, boolean logoutNeeded, boolean increaseBackground) {
        // Each boolean maps to a fixed string extra or to null. After the start, UserLoggedIn is
        // posted and the clear-top flag is reset.
        startActivity(HomeActivity.createIntent(this, clearHomeActivityTop, syncConsumptions ? "sync_app" : null, logoutNeeded ? "delete_current_company" : null, increaseBackground ? "BACKGROUND_SYNC" : null));
        NotificationCenter.post(NotificationCenter.Notification.UserLoggedIn);
        clearHomeActivityTop = false;
    }

    @Override
    protected void processDeepLink() {
        Trace.i(TAG, "#processDeepLink");
        // The intent URI is resolved first; push-notification extras are only read when this
        // leaves DeepLinkManager without valid data.
        DeepLinkManager.INSTANCE.resolveUri(getIntent().getData());

        AndroidUtils.printBundle(getIntent().getExtras(), TAG);
        String pushNotificationData = getPushNotificationExtra();
        if (JavaUtils.isNotNullNorEmptyString(pushNotificationData)) {
            Trace.i(TAG, "Found push notification extras in current intent, starting processing...");
            PushNotificationManager.Companion.processPushNotificationUpdateData(pushNotificationData, ((eventName, typeAttribute, objectAttribute, processNotification) -> {
                // Auto-logout events log the user out. Open-object events need both attributes
                // non-empty and then mark HomeActivity to be started with its top cleared.
                if (processNotification.isAutoLogoutEvent(eventName)) {
                    Trace.i(TAG, "Received push notification for auto logout event - logging user out");
                    processNotification.logout();
                } else if (JavaUtils.areNotEmpty(typeAttribute, objectAttribute) && processNotification.isOpenObjectEvent(eventName, typeAttribute)) {
                    Trace.i(TAG, String.format("Received push notification of type %s", typeAttribute));
                    DeepLinkManager.INSTANCE.resolvePushNotification(typeAttribute, objectAttribute);
                    clearHomeActivityTop = true;
                }
                // The callback has to return a value, and nothing uses its result, so it returns
                // null.
                return null;
            }));
        }
        // A sync-attachment intent also forces a cleared top when it produces deep-link data
        // flagged as coming from a sync attachment.
        DeepLinkManager.INSTANCE.resolveFromSyncAttachment(getIntent());
        if (DeepLinkManager.INSTANCE.getDeepLinkData() != null && DeepLinkManager.INSTANCE.getDeepLinkData().isFromSyncAttachment()) {
            clearHomeActivityTop = true;
        }
    }

    @Nullable
    private String getPushNotificationExtra() {
        // Stays null when a deep link is already resolved. Otherwise the short key is tried first
        // and the package-prefixed key only if that gives null or an empty string.
        String pushNotificationData = null;
        if (!DeepLinkManager.INSTANCE.hasValidData()) {
            Intent intent = getIntent();
            pushNotificationData = intent.getStringExtra("push_notification_data");
            if (JavaUtils.isNullOrEmptyString(pushNotificationData)) {
                pushNotificationData = intent.getStringExtra("com.sap.fsm.push_notification_data");
            }
        }
        return pushNotificationData;
    }

    /**
     * Carries out the routing on the UI thread. It also acts as InitDbTask's listener, so
     * database-init progress and completion come back here.
     */
    private class RedirectRunnable implements Runnable, DbInitialisingListener {
        private final boolean encrypt;

        private RedirectRunnable(boolean encrypt) {
            this.encrypt = encrypt;
        }

        @Override
        public void run() {
            // MDM is initialised before any routing decision.
            MDMInitializer.INSTANCE.init(AppStartActivity.this);
            requestAppConnectConfigsFinished();
        }

        private void requestAppConnectConfigsFinished() {
            // Encryption runs only when requested and no sync is running; otherwise routing starts
            // at once.
            if (encrypt && !SyncService.isSyncInProgress()) {
                task = new EncryptDatabaseTask(AppStartActivity.this);
                task.executeOnExecutor(Executors.newCachedThreadPool());
            } else {
                startFirstActivity();
            }
        }

        private void startFirstActivity() {
            // Deep links are processed first so clearHomeActivityTop is set before any
            // HomeActivity start.
            processDeepLink();
            // stays false only while the database is initialised; onDbInitialised finishes then
            boolean finishLoginActivity = true;
            if (UserCredentials.isValidUserCredentials()) {
                if (!SyncService.isSyncInProgress()) {
                    // The companies manager is reloaded from the local file for the current
                    // account and user only while no sync runs; during a sync the existing one is
                    // kept.
                    GalderelApplication.setCompaniesManager(IOUtilities.getCompaniesFromLocalFile(
                            UserCredentials.getInstance().getAccountId(),
                            UserCredentials.getInstance().getUserId()));
                }
                // A missing companies manager, access token or current company id each lead to
                // plain login, without the intent data that the no-credentials branch forwards.
                if (GalderelApplication.getCompaniesManager() == null ||
                        AccessTokenProvider.INSTANCE.getTokenValue() == null ||
                        TextUtils.isEmpty(UserCredentials.getInstance().getCurrentCompanyId())) {
                    startActivity(new Intent(AppStartActivity.this, LoginActivity.class));
                } else {
                    GalderelApplication.getCompaniesManager().setCurrentCompanyID(UserCredentials.getInstance().getCurrentCompanyId());
                    if (!SyncService.isSyncInProgress()) {
                        GalderelApplication.getCompaniesManager().addSyncStampToCompanies();
                    }
                    // The database is initialised when nothing is syncing and no attachments are
                    // pending, or when the repository is not initialised yet. Example: a sync is
                    // running and the repository is ready, so HomeActivity opens directly without
                    // the sync extra.
                    if (((!SyncService.isSyncInProgress() && SyncAttachmentUtils.isNoAttachmentsToSync()) || !RepositoryProvider.isInitialized())) {
                        Trace.i(TAG, "#startFirstActivity - init database and redirect");
                        initDbTask = new InitDbTask(this, GalderelApplication.getCompaniesManager());
                        initDbTask.execute();
                        finishLoginActivity = false;
                    } else {
                        Trace.i(TAG, "#startFirstActivity - Sync In Progress");
                        startHomeActivity(false);
                    }
                }
            } else {
                Intent intent = new Intent(AppStartActivity.this, LoginActivity.class);
                // Forwards the launch URI so LoginActivity can still act on the deep link.
                intent.setData(getIntent().getData());
                startActivity(intent);
            }
            if (finishLoginActivity) {
                finish();
            }
        }

        @SuppressWarnings("unused")
        @Subscribe
        public void onEvent(ClientIdChangedEvent event) {
            hideLoading(true, 0);
            EventBusUtils.unregisterEventBus(this);

            if (!event.getLoggedOut()) {
                requestAppConnectConfigsFinished();
            }
        }

        @Override
        public void onDbInitialisingStarted() {
            showProgress();
        }

        @Override
        public void onDbInitialised() {
            hideProgress();
            NotificationCenter.post(NotificationCenter.Notification.CompanyDidNotChange);
            // When migrateDBIfNeeded returns true, nothing more happens here and the activity
            // stays open.
            if (!getSyncComponent().migrateDBIfNeeded()) {
                // Credentials are checked again; if they are no longer valid, the activity
                // finishes without starting HomeActivity.
                if (UserCredentials.isValidUserCredentials()) {
                    startHomeActivity(isSyncOnAppStartRequested);
                    SyncAttachmentManager.INSTANCE.restart();
                }
                finish();
            }
        }
    }


    /**
     * Shows a forced loading indicator while migration runs. When it ends, the error goes to
     * AppMigrationExceptionHandler, and only if the handler reports it did not handle it does the
     * encrypting redirect follow.
     */
    private final class AppMigrationListener implements ITaskListener {

        private final CoreExceptionHandler exceptionHandler;

        AppMigrationListener() {
            super();
            exceptionHandler = new AppMigrationExceptionHandler();
        }

        @Override
        public void willStartTask() {
            showLoading(true, 0);
        }

        @Override
        public void didFinishTask(GalderelException e) {
            hideLoading(true, 0);
            if (!exceptionHandler.handleCloudException(e, null, AppStartActivity.this)) {
                appMigrationFinished();
            }
        }
    }
}
