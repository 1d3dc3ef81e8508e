/*
 * Drives the sync and database-migration UI for a host activity that must be both a
 * BaseLoadingFragmentActivity and a SyncableActivity, and is plugged in through the
 * activity-component lifecycle callbacks. onCreate binds a weak reference to the activity and the
 * menu handler, then updateSyncStatus either sets a status directly or starts an asynchronous
 * count of unsynced objects, whose listeners end in onSyncStatusChanged; that method may also
 * raise the never-synced dialog. Syncs start from the menu, from dialogs or from the
 * app-in-foreground notification, and report back through onActivityResult (or a
 * SyncPostStatusUpdate event replayed into it), which hands off to onSyncFinished. Migration state
 * is shared through static flags and a per-account shared-preference flag, and dialog button
 * clicks arrive as EventBus events routed by dialog tag. onCreate must run before any method that
 * touches the activity or menu handler, and onStart before onStop.
 */
package com.galderel.android.components.sync;

import android.app.Activity;
import android.app.BackgroundServiceStartNotAllowedException;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.galderel.android.BaseLoadingFragmentActivity;
import com.galderel.android.ChangePasswordActivity;
import com.galderel.android.GalderelException;
import com.galderel.android.GalderelExceptionExtensions;
import com.galderel.android.async.DBLoadingRequest;
import com.galderel.android.async.QueryUnSyncObjectsCountAsync;
import com.galderel.android.async.UnSyncResponseData;
import com.galderel.android.async.callbacks.DBLoadingListener;
import com.galderel.android.async.sync.QueryUnSyncObjLoadingData;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.IActivityComponent;
import com.galderel.android.components.SyncOnAppInForegroundOption;
import com.galderel.android.components.analytics.DynatraceAnalyticsLogger;
import com.galderel.android.components.pushnotification.PushNotificationManager;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.company.CompanyManager;
import com.galderel.android.entities.sync.attachmentbackgroundsync.SyncAttachmentUtils;
import com.galderel.android.entities.util.CompanyUtils;
import com.galderel.android.home.NoConnectionActivityKt;
import com.galderel.android.home.SyncActivity;
import com.galderel.android.modules.homescreen.Modules;
import com.galderel.android.modules.syncattachment.SyncAttachmentIntentHelper;
import com.galderel.android.net.client.HttpClient;
import com.galderel.android.net.errorhandler.OAuthExceptionHandler;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.permission.ObjectPermissionsKt;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.repository.IRepository;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.SyncService;
import com.galderel.android.sync.backgroundSync.BackgroundSynchronisationManager;
import com.galderel.android.sync.event.CancelSyncEvent;
import com.galderel.android.sync.event.SyncPostStatusUpdate;
import com.galderel.android.sync.event.UpdateSyncStatus;
import com.galderel.android.task.databasemigration.DatabaseMigrationListener;
import com.galderel.android.utilities.AndroidExtensions;
import com.galderel.android.utilities.DialogButtonClickedEvent;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.dialogs.DialogTool;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;
import com.galderel.android.widgets.SyncMenuItemHandler;
import com.galderel.extensions.ContextExtensions;
import com.sap.fsm.R;

import java.lang.ref.WeakReference;

import junit.framework.Assert;

import kotlinx.coroutines.CoroutineScope;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import utilities.Trace;

/**
 * Each instance is tied to one activity and a fixed isSyncSupported; when that is false the sync
 * menu item is hidden, updateSyncStatus does nothing and startSyncIfNeeded never starts a sync.
 */
public final class SyncComponent implements IActivityComponent {
    /**
     * Broadcasting this action makes ExternalSyncRefreshReceiver call updateSyncStatus(false); the
     * receiver is registered with RECEIVER_NOT_EXPORTED.
     */
    public static final String ACTION_BROADCAST_SYNC_REFRESH = "action_broadcast_sync_refresh";
    private static final String TAG = SyncComponent.class.getSimpleName();

    /**
     * Dialog tags are compared in onEvent(DialogButtonClickedEvent) to route button clicks to the
     * right handler, so each value must stay distinct.
     */
    private static final String MIGRATION_ERROR_DIALOG_TAG = "migration error dialog tag";
    private static final String START_MIGRATION_ONE_MORE_TIME = "ask for starting migration dialog";
    private static final String SYNC_ERR_DIALOG_TAG = "sync error dialog tag";
    private static final String PASSWORD_CHANGE_DIALOG_TAG = "password change dialog tag";
    /**
     * Stored in the error dialog's extra bundle and read back on click to decide whether the
     * positive button means log out or only closes the dialog.
     */
    private static final String ERROR_DIALOG_IS_CANCEL_ENABLED_KEY = "errorDialogIsCancelEnabled";

    /**
     * Filled by getMigrationErrorKey with account, user and company names, so the migration-error
     * flag is stored separately for each combination.
     */
    private static final String IS_MIGRATION_ERROR_MODE_PREFERENCE_KEYFORMAT =
            "IS_MIGRATION_ERROR_MODE_PREFERENCE-%s-%s-%s";

    /**
     * Static, so it is shared by all instances; set true when a migration completes and cleared
     * after a successful sync, and passed to SyncActivity.createIntent.
     */
    private static boolean isFirstUpgradeDatabase;
    /**
     * Static guard that is true from onMigrationStart until completion or failure handling ends,
     * so migrateDBIfNeeded in any instance won't start a second migration meanwhile.
     */
    private static boolean isUpdateDatabaseStarted;

    /**
     * Set when the user picks reset in the migration error dialog; onSyncProcessSuccess consumes
     * it and, while a migration error is set, skips the normal post-sync work once.
     */
    private static boolean isDeleteCompanyAfterSync;
    /**
     * Set once the start-migration or migration-error dialog is shown; this class never clears it,
     * so migrateDBIfNeeded shows the start-migration dialog at most once while it stays true.
     */
    public static boolean isMigrationErrorMessageShown;

    private final boolean isSyncSupported;
    /**
     * True while a migration runs; onSyncStatusChanged ignores all status updates during that
     * time.
     */
    private boolean isUpgradingDatabase;
    /**
     * Recomputed at the end of every onSyncFinished; while true, onSyncStatusChanged drops status
     * updates until a later sync finishes without a timeout.
     */
    private boolean isTimeoutError;
    /**
     * In-memory copy of the persisted flag, refreshed by updateMigrationErrorStatus, set by
     * migration error dialog clicks and cleared at the end of every onSyncFinished, after
     * onSyncError has had a chance to persist it again.
     */
    private boolean isMigrationError;
    /**
     * The dialog and progress fields are kept so the same dialog is not shown twice and so
     * onSyncFinished and onDestroy can dismiss them.
     */
    private AlertDialog syncRequiredDialog;
    private AlertDialog syncAfterMigrationDialog;
    private ProgressDialog dbMigrationProgressDialog;
    /**
     * Weak, so the component does not keep a destroyed activity alive; getContext returns null
     * once the activity is collected.
     */
    private WeakReference<? extends BaseLoadingFragmentActivity> context;
    /**
     * Recreated in every onStart and subscribed to the foreground notification; onStop
     * unsubscribes the same instance.
     */
    private SyncOnAppInForegroundOption optionSyncOnAppInForeground;

    /**
     * The same receiver object is registered in onCreate and unregistered in onDestroy;
     * unregistering needs the identical instance.
     */
    @NonNull
    private final BroadcastReceiver syncRefreshReceiver = new ExternalSyncRefreshReceiver();
    private SyncMenuItemHandler syncMenuItemHandler;
    private final SyncOnAppInForegroundOption.Callback foregroundOptionCallback = new SyncOnAppInForegroundOptionCallback();
    /**
     * Toggled by onResume and onPause; onPostSyncUpdate replays sync results only while it is
     * true.
     */
    private boolean isInForeground;
    /**
     * A single listener instance, so onStop can remove exactly what updateSyncStatus registered
     * with QueryUnSyncObjectsCountAsync.
     */
    private final QueryUnSyncObjectsCountAsync.QueryUnSyncObjectsListener toSyncCountListener = new QueryUnSyncObjectsCountListener();

    /**
     * If {@code true}, we need to force sync the first time the application goes to Home Screen. This rule does NOT
     * apply if we run a DB migration process, in this case the periodic sync rules apply.
     */
    private boolean isNeverSynced = true;

    public SyncComponent(boolean isSyncSupported) {
        this.isSyncSupported = isSyncSupported;
    }

    @Override
    public <T extends Activity> void onCreate(@NonNull T activity) {
        // Every later cast in getContext relies on this check; if it fails, an
        // AssertionFailedError is thrown before any state is set.
        Assert.assertTrue("The activity must be an instance of BaseLoadingFragmentActivity which implements SyncableActivity", activity instanceof BaseLoadingFragmentActivity && activity instanceof SyncableActivity);

        context = new WeakReference<>((BaseLoadingFragmentActivity) activity);
        syncMenuItemHandler = new SyncMenuItemHandler(activity);
        // Order matters: the persisted migration flag and isNeverSynced must be known before
        // updateSyncStatus decides whether the database may be queried.
        updateMigrationErrorStatus();
        isNeverSynced = !CompanyUtils.isCurrentCompanySynchronized();
        registerSyncRefreshReceiver();
        updateSyncStatus(false);
    }

    /**
     * Request upgrade DB if necessary.
     *
     * @return {@code true} if migration DB is needed and currently running.
     */
    public boolean migrateDBIfNeeded() {
        // The persisted flag is reread on each call because dialog handlers and other instances
        // can change it between calls.
        updateMigrationErrorStatus();
        // With a persisted migration error no migration is started; the first call shows the
        // start-migration dialog and returns true, and later calls fall through to false.
        if (isMigrationError) {
            isUpgradingDatabase = false;
            if (!isMigrationErrorMessageShown) {
                showStartMigrationDialog();
                return true;
            }
        } else if (!isUpdateDatabaseStarted) {
            isUpgradingDatabase = GalderelApplication.migrateDatabaseIfNeeded(new MigrateDatabaseListener());
            return isUpgradingDatabase;
        }
        return false;
    }

    private void updateMigrationErrorStatus() {
        isMigrationError = SharedPrefHandler.getDefault()
                .getBoolean(getMigrationErrorKey(), false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        BaseLoadingFragmentActivity baseActivity = getContext();
        // The menu is inflated only when the activity wants a sync button; the handler keeps the
        // item so it can later update its status icon and animation.
        if (baseActivity != null && baseActivity.isSyncButtonVisible()) {
            AndroidExtensions.inflateAndTranslateMenu(baseActivity, R.menu.base_menu, menu);
            syncMenuItemHandler.setMenuItem(menu.findItem(R.id.item_sync));
            menu.findItem(R.id.item_sync).setVisible(isSyncSupported);
        }
    }

    @Override
    public void onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_sync) {
            startSync();
        }
    }

    private void startSync() {
        // Nothing happens without valid credentials; pending attachments or a running background
        // sync send the user to the attachment sync screen instead.
        if (UserCredentials.isValidUserCredentials()) {
            BaseLoadingFragmentActivity context = getContext();
            if (SyncAttachmentUtils.isNoAttachmentsToSync() && !BackgroundSynchronisationManager.INSTANCE.isSyncInProgress()) {
                // No attachments to Sync, start sync directly
                if (HttpClient.INSTANCE.isConnected(GalderelApplication.mContext)) {
                    // hideSyncUI is the company's synchronized state, so an unsynced company goes
                    // through the visible SyncActivity, while an already synced one syncs through
                    // BackgroundSynchronisationManager.
                    startSyncIfNeeded(true, CompanyUtils.isCurrentCompanySynchronized());
                } else {
                    if (context != null) {
                        NoConnectionActivityKt.navigateToNoConnection(context);
                    }
                }
            } else {
                //Start Activity to sync attachments first
                if (context != null) {
                    SyncAttachmentIntentHelper.navigateToSyncAttachmentScreen(context);
                }
            }
        }
    }

    @Override
    public void onRestart() {
        // Assumes the activity is still referenced; the status is refreshed only when the activity
        // is not finishing.
        if (!getContext().isFinishing()) {
            updateSyncStatus(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == SyncActivity.SYNC_CODE) {
            boolean isBlocked = false;
            GalderelException syncException = null;
            // Without result data, the sync is treated as successful (null exception) with no
            // blocked objects.
            if (data != null) {
                isBlocked = data.getBooleanExtra("isBlocked", false);
                syncException = (GalderelException) data.getSerializableExtra("syncException");
            }
            onSyncFinished(syncException, isBlocked);

            syncMenuItemHandler.setSyncEnabled();

            boolean refreshRequired;
            // After a sync, permissions may no longer allow the module of the ongoing session to
            // be viewed; in that case the activity must leave it.
            if (Modules.Session.hasOngoingSession()) {
                refreshRequired = !ObjectPermissionsKt.canModuleBeViewed(Modules.Session.getCurrentSession());
            } else {
                refreshRequired = false;
            }

            // Invalid credentials close the activity; a lost module ends the session and goes
            // home; otherwise the activity gets isSyncSuccessful, which defaults to false.
            if (!UserCredentials.isValidUserCredentials()) {
                getContext().finish();
            } else if (refreshRequired) {
                Modules.Session.endSession();
                getContext().goHome();
                getContext().finish();
            } else if (data != null) {
                getContext().onSyncCompleted(data.getBooleanExtra("isSyncSuccessful", false));
            }
        }
    }

    @Override
    public <T extends Activity> void onStart(T activity) {
        // Registers for @Subscribe events and for the app-in-foreground notification that can
        // trigger a background sync.
        EventBusUtils.registerEventBus(this);
        optionSyncOnAppInForeground = new SyncOnAppInForegroundOption(foregroundOptionCallback);
        NotificationCenter.subscribe(optionSyncOnAppInForeground, NotificationCenter.Notification.OnAppCameIntoForeground);

        // The missing ERP user warning is skipped until the first sync has completed.
        if (!isNeverSynced && isErpUserMissing()) {
            onErpUserMissing();
        }
    }

    @Override
    public void onStop() {
        // Undoes every onStart subscription and drops any pending count listener, so no callbacks
        // arrive while the activity is stopped.
        EventBusUtils.unregisterEventBus(this);
        NotificationCenter.unsubscribe(optionSyncOnAppInForeground);
        QueryUnSyncObjectsCountAsync.removeListener(toSyncCountListener);
    }

    private void registerSyncRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BROADCAST_SYNC_REFRESH);
        // Registered as not exported, so the refresh action is accepted only from within the app.
        ContextExtensions.registerReceiverForAllSdks(getContext(), syncRefreshReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterSyncRefreshReceiver() {
        getContext().unregisterReceiver(syncRefreshReceiver);
    }

    /**
     * Skipped while SyncService reports a sync in progress; forceQueryDb is passed through to the
     * unsynced-object count query.
     */
    public void updateSyncStatus(boolean forceQueryDb) {
        if (isSyncSupported && !SyncService.isSyncInProgress()) {
            CompanyManager companiesManager = GalderelApplication.getCompaniesManager();
            if (companiesManager != null && companiesManager.getCurrentCompany() != null) {
                if (isNeverSynced || companiesManager.getCurrentCompany().isDatabaseUpgraded()) {
                    // we can't query database until initial sync or migration merge is done
                    onSyncStatusChanged(1);
                } else {
                    QueryUnSyncObjectsCountAsync.queryUnSyncObjects(forceQueryDb, toSyncCountListener);
                }
            }
        }
    }

    /**
     * Maps counts to a status: 0 unsynced gives 0; 5 unsynced with 5 blocked gives 2; 5 unsynced
     * with 2 blocked gives 1.
     */
    private void onQueryUnSyncObjCountFinished(UnSyncResponseData response) {
        @SyncMenuItemHandler.SyncStatus int status;
        if (response.unSyncObjCount == 0) {
            status = 0;
        } else if (response.unSyncObjCount == response.blockedObjCount) {
            status = 2;
        } else {
            status = 1;
        }
        onSyncStatusChanged(status);
    }

    private void showUserShouldSyncAfterMigration() {
        // The dialog can't be cancelled, so the user must pick a button; both buttons are handled
        // by SyncAfterMigrationDialogClickListener, which ends the migration.
        if (syncAfterMigrationDialog == null || !syncAfterMigrationDialog.isShowing()) {
            DialogInterface.OnClickListener syncAfterMigrationDialogClickListener = new SyncAfterMigrationDialogClickListener();
            syncAfterMigrationDialog = new AlertDialog.Builder(getContext())
                    .setMessage(Language.trans(R.string.Sync_SyncRequiredExplanation_L))
                    .setCancelable(false)
                    .setPositiveButton(Language.trans(R.string.Sync_SynchronizeShort_L), syncAfterMigrationDialogClickListener)
                    .setNegativeButton(Language.trans(R.string.Sync_SynchronizeLater_L), syncAfterMigrationDialogClickListener)
                    .show();
        }
    }

    private void showMigrationErrorDialog() {
        final BaseLoadingFragmentActivity activity = getContext();
        if (activity != null && !activity.isFinishing()) {
            // Shown as a MessageDialog fragment with a tag, so button clicks come back as
            // DialogButtonClickedEvent under MIGRATION_ERROR_DIALOG_TAG: positive resets, negative
            // postpones.
            MessageDialog.Builder builder = new MessageDialog.Builder()
                    .setMessage(Language.trans(R.string.database_migration_failed))
                    .setNegativeButton(Language.trans(R.string.postpone_option))
                    .setPositiveButton(Language.trans(R.string.reset_option))
                    .setCancellable(false);

            MessageDialog messageDialog = builder.build();
            messageDialog.show(activity.getSupportFragmentManager(), MIGRATION_ERROR_DIALOG_TAG);
        }
    }

    private void showStartMigrationDialog() {
        final BaseLoadingFragmentActivity activity = getContext();
        if (activity != null && !activity.isFinishing()) {
            // Clicks come back under START_MIGRATION_ONE_MORE_TIME: positive restarts the
            // migration, negative postpones it.
            MessageDialog.Builder builder = new MessageDialog.Builder()
                    .setMessage(Language.trans(R.string.database_migration_old_database_version_warning))
                    .setNegativeButton(Language.trans(R.string.postpone_option))
                    .setPositiveButton(Language.trans(R.string.update_option))
                    .setCancellable(false);

            MessageDialog messageDialog = builder.build();
            messageDialog.show(activity.getSupportFragmentManager(), START_MIGRATION_ONE_MORE_TIME);

            // Set only when the dialog was actually shown, so a finishing activity lets a later
            // call try again.
            isMigrationErrorMessageShown = true;
        }
    }

    private void onSyncStatusChanged(@SyncMenuItemHandler.SyncStatus int status) {
        // Updates are dropped during a migration and after a timeout, which keeps the timeout
        // message from being replaced.
        if (!isUpgradingDatabase && !isTimeoutError) {
            setSyncStatus(status);

            // Until the first sync succeeds, each status change offers a non-cancellable prompt;
            // later posts OnSyncLaterSelected, and sync now posts OnSyncNowSelected and runs the
            // same checks as the menu button.
            if (GalderelApplication.getCompaniesManager() != null && wasNeverSynced()) {
                if (syncRequiredDialog == null || !syncRequiredDialog.isShowing()) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

                    alertDialogBuilder.setTitle(Language.trans(R.string.HomeView_NeverSynchronized_L));
                    alertDialogBuilder
                            .setCancelable(false)
                            .setNeutralButton(Language.trans(R.string.Sync_SynchronizeLater_L), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    NotificationCenter.post(NotificationCenter.Notification.OnSyncLaterSelected);
                                    dialog.cancel();
                                }
                            })
                            .setPositiveButton(Language.trans(R.string.Sync_SynchronizeShort_L), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    NotificationCenter.post(NotificationCenter.Notification.OnSyncNowSelected);
                                    startSync();
                                    dialog.dismiss();
                                }
                            });

                    syncRequiredDialog = alertDialogBuilder.create();
                    syncRequiredDialog.show();
                }
            }
        }
    }

    /**
     * True only when a current company exists, its database was upgraded and it has been synced at
     * least once.
     */
    private boolean requiresSyncAfterMigration() {
        return GalderelApplication.getCompaniesManager().getCurrentCompany() != null &&
                GalderelApplication.getCompaniesManager().getCurrentCompany().isDatabaseUpgraded() &&
                !wasNeverSynced();
    }

    public final boolean wasNeverSynced() {
        return isNeverSynced;
    }

    public final boolean isUpgradingDatabase() {
        return isUpgradingDatabase;
    }

    /**
     * Without hideSyncUI the sync runs through the visible SyncActivity.
     */
    public final void startSyncIfNeeded(boolean overwrite) {
        startSyncIfNeeded(overwrite, false);
    }

    public final void startSyncIfNeeded(boolean overwrite, boolean hideSyncUI) {
        // A sync starts only with an initialized repository and sync support, and either when
        // forced by overwrite or when SyncService.shouldStartSync agrees.
        if (RepositoryProvider.isInitialized() && isSyncSupported && (overwrite || SyncService.shouldStartSync())) {
            // Running database tasks of the activity are stopped before the sync starts.
            getContext().stopDbTasks(false);
            if (hideSyncUI) {
                BackgroundSynchronisationManager.INSTANCE.start();
            } else {
                // SyncActivity is not launched over a running background sync; its result returns
                // to onActivityResult under SYNC_CODE.
                if (!BackgroundSynchronisationManager.INSTANCE.isBackgroundSyncInProgress()) {
                    Intent intent = SyncActivity.createIntent(isFirstUpgradeDatabase, getContext());
                    getContext().startActivityForResult(intent, SyncActivity.SYNC_CODE);
                }
            }
        }
    }

    private void setSyncStatus(@SyncMenuItemHandler.SyncStatus int status) {
        syncMenuItemHandler.updateSyncStatus(status);
    }

    private void onSyncFinished(@Nullable GalderelException exception, boolean isBlocked) {
        // Closes the never-synced prompt, because a sync has just ended either way.
        DialogTool.dismissDialog(syncRequiredDialog);

        boolean syncSucceeded = exception == null;

        // Offline failures skip onSyncError and show only the no-internet message further down.
        boolean isOfflineError = !syncSucceeded && GalderelExceptionExtensions.isOfflineException(exception);
        if (syncSucceeded) {
            if (isNeverSynced || PushNotificationManager.Companion.isRegistrationAttemptAfterFailIsRequired()) {
                // New login must be registered. Registration can fail in case of permanent or temporary issue.
                // In latter case next sync should activate registration again.
                PushNotificationManager.Companion.registerCurrentCompany();
            }
            // Cleared only after success, so a failed first sync still counts as never synced and
            // keeps the database unqueried.
            if (isNeverSynced) {
                isNeverSynced = false;
            }
            onSyncProcessSuccess(isBlocked);
        } else if (!isOfflineError) {
            onSyncError(exception);
        }
        syncMenuItemHandler.setSyncEnabled();

        // Runs after the success handling so the warning dialog is checked against data loaded by
        // the sync.
        if (isErpUserMissing() && syncSucceeded) {
            onErpUserMissing();
        }
        if (isOfflineError) {
            onErrorMessage(R.string.no_internet_try_again_later);
        }

        // Success always clears the timeout state and re-enables status updates; a timeout shows a
        // dialog whose second button offers to sync later instead of logging out.
        isTimeoutError = !syncSucceeded && GalderelExceptionExtensions.isTimeoutException(exception);
        if (isTimeoutError) {
            onErrorMessage(R.string.sync_error_timeout_message, true);
        }

        isMigrationError = false;
    }

    /**
     * Missing means fully logged in while the person, or its reference id, is null.
     */
    private static boolean isErpUserMissing() {
        return UserCredentials.isUserFullyLoggedIn() &&
                (GalderelApplication.dtoPerson == null || GalderelApplication.dtoPerson.getRefId() == null);
    }

    private void onErpUserMissing() {
        onErrorMessage(R.string.no_erp_user_message);
    }

    private void onNoValidSubscriptions() {
        DialogTool.showNonModalMessage(getContext(), R.string.NoCompanyAvailable);
        // The user is logged out after the message, since no company is available.
        GalderelApplication.logout(getContext(), false, null);
    }

    private void onErrorMessage(@StringRes int messageResId) {
        onErrorMessage(messageResId, false);
    }

    private void onErrorMessage(@StringRes int messageResId, boolean isCancelEnabled) {
        // Only one sync error dialog exists at a time thanks to the tag lookup; with no activity
        // nothing is shown.
        FragmentManager fm = getContext() == null ? null : getContext().getSupportFragmentManager();
        if (fm != null && fm.findFragmentByTag(SYNC_ERR_DIALOG_TAG) == null) {
            String title = Language.trans(R.string.General_Warning_L);
            String message = Language.trans(messageResId);
            String positiveButton = Language.trans(R.string.Sync_SynchronizeShort_L);
            String negativeButton = Language.trans(isCancelEnabled ? R.string.Sync_SynchronizeLater_L : R.string.General_Logout_L);

            Bundle extraData = new Bundle();
            extraData.putBoolean(ERROR_DIALOG_IS_CANCEL_ENABLED_KEY, isCancelEnabled);

            // Labels are crossed: the positive button carries the logout or later text and the
            // negative one the sync text, which is why onEvent treats BUTTON_NEGATIVE as retry.
            new MessageDialog.Builder()
                    .setMessage(message)
                    .setTitle(title)
                    .setCancellable(false)
                    .setPositiveButton(negativeButton)
                    .setNegativeButton(positiveButton)
                    .setParcelableExtraData(extraData).build()
                    .show(fm, SYNC_ERR_DIALOG_TAG);
        }
    }

    public final void enableSync() {
        // Posts to the UI thread so callers on other threads can use it; nothing happens once the
        // activity is gone.
        Activity loadingActivity = context.get();
        if (loadingActivity != null) {
            loadingActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    syncMenuItemHandler.setSyncEnabled();
                }
            });
        }
    }

    public final void stopSyncButtonAnimation() {
        // The handler exists only after onCreate, hence the null checks in both animation methods.
        if (syncMenuItemHandler != null) {
            syncMenuItemHandler.stopAnimation();
        }
    }

    public final void startSyncButtonAnimation() {
        if (syncMenuItemHandler != null) {
            syncMenuItemHandler.startAnimation();
        }
    }

    private void onSyncError(GalderelException exception) {
        NotificationCenter.post(NotificationCenter.Notification.OnSyncError);

        Trace.e(TAG, "A sync exception occurred", exception);

        // OAuth exceptions go to the base handler and all others to SyncErrorHandler; the
        // callbacks send an accepted SSL exception to a forced sync, and a missing ERP user or
        // subscription to this component.
        OAuthExceptionHandler handler = new OAuthExceptionHandler() {

            @Override
            protected void onUserAddedSslException() {
                super.onUserAddedSslException();
                startSyncIfNeeded(true);
            }

            @Override
            protected void onErpUserMissing() {
                SyncComponent.this.onErpUserMissing();
            }

            @Override
            protected void onNoValidSubscriptions() {
                super.onNoValidSubscriptions();

                SyncComponent.this.onNoValidSubscriptions();
            }

            @Override
            public boolean handleCloudException(GalderelException exception, @Nullable String url, @Nullable Context context) {
                if (isOAuthException(exception)) {
                    return super.handleCloudException(exception, url, context);
                } else {
                    return new SyncErrorHandler().handleCloudException(exception, url, context);
                }
            }
        };

        // No URL is known for a sync failure, so an empty one is passed.
        handler.handleCloudException(exception, "", getContext());

        // Persists migration error mode while the migration error flag is still set, before
        // onSyncFinished clears it.
        if (isMigrationError) {
            setHasMigrationErrorMode(true);
        }
    }

    /**
     * Cancels the sync job, if a sync service is currently bound to this activity.
     */
    public final void unbindSyncService() {
        // Only posts the event; whatever runs the sync decides whether to cancel.
        EventBusUtils.post(new CancelSyncEvent());
    }

    private void onSyncProcessSuccess(boolean showCloudIsStillProcessingMessage) {
        // After any successful sync, the next SyncActivity intent no longer reports a fresh
        // database upgrade.
        isFirstUpgradeDatabase = false;

        // After a reset from the migration error dialog, the first successful sync only clears the
        // delete flag and skips the status refresh, messages and cache clearing.
        if (isMigrationError && isDeleteCompanyAfterSync) {
            isDeleteCompanyAfterSync = false;
        } else {
            // Forces a database count so the menu icon reflects the post-sync state, then rebuilds
            // the menu.
            updateSyncStatus(true);
            getContext().supportInvalidateOptionsMenu();

            if (showCloudIsStillProcessingMessage) {
                showCloudIsStillProcessingMessage();
            }
            SyncComponentUtils.showPasswordChangeAlertIfNeeded(getContext(), PASSWORD_CHANGE_DIALOG_TAG);

            Modules.clearCache();
        }
    }

    private void showCloudIsStillProcessingMessage() {
        DialogTool.showNonModalMessage(getContext(), Language.trans(R.string.Gemeral_SyncCompletedWithBlockedObjects_Message_L));
    }

    @Subscribe
    public void onEvent(UpdateSyncStatus updateStatus) {
        updateSyncStatus(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostSyncUpdate(@Nullable SyncPostStatusUpdate postUpdate) {
        if (postUpdate != null && isInForeground) {
            onActivityResult(SyncActivity.SYNC_CODE, Activity.RESULT_CANCELED, postUpdate.getIntent());
        }
    }

    @Subscribe
    public void onEvent(DialogButtonClickedEvent event) {
        if (SYNC_ERR_DIALOG_TAG.equals(event.dialogTag)) {
            // Positive means log out only when the dialog was built without cancel enabled
            // (missing extras count as not enabled); with cancel enabled it just closes the
            // dialog.
            if (event.which == DialogInterface.BUTTON_POSITIVE &&
                    (event.extraData == null || !event.extraData.getBoolean(ERROR_DIALOG_IS_CANCEL_ENABLED_KEY, false))) {
                //clicked on log out
                GalderelApplication.logout(getContext(), false, null);
            }
            // The negative button shows the sync label, so it disables the menu item and forces a
            // new sync.
            if (event.which == DialogInterface.BUTTON_NEGATIVE) {
                //clicked on retry
                syncMenuItemHandler.setSyncDisabled();
                startSyncIfNeeded(true);
            }
        } else if (PASSWORD_CHANGE_DIALOG_TAG.equals(event.dialogTag)) {
            if (event.which == DialogInterface.BUTTON_POSITIVE) {
                getContext().startActivity(new Intent(getContext(), ChangePasswordActivity.class));
            }
        } else if (MIGRATION_ERROR_DIALOG_TAG.equals(event.dialogTag)) {
            // Either button on the migration error dialog puts the app into persisted migration
            // error mode.
            isMigrationError = true;
            setHasMigrationErrorMode(true);
            isMigrationErrorMessageShown = true;

            if (event.which == DialogInterface.BUTTON_POSITIVE) {
                // Reset marks the company for deletion handling after the next sync and reports
                // the migration as successful with data deletion requested.
                isDeleteCompanyAfterSync = true;
                finishMigration(true, true);
            } else if (event.which == DialogInterface.BUTTON_NEGATIVE) {
                finishMigration(false, false);
            }
        } else if (START_MIGRATION_ONE_MORE_TIME.equals(event.dialogTag)) {
            if (event.which == DialogInterface.BUTTON_POSITIVE) {
                // Update clears the persisted error first, so a retry starts from a clean flag
                // before migrating again.
                setHasMigrationErrorMode(false);
                isUpgradingDatabase = GalderelApplication.migrateDatabaseIfNeeded(new MigrateDatabaseListener());
            } else if (event.which == DialogInterface.BUTTON_NEGATIVE) {
                finishMigration(false, false);
            }
        }
    }

    /**
     * Static, so code outside an instance can set or clear the flag for the current credentials.
     */
    public static void setHasMigrationErrorMode(boolean hasError) {
        SharedPrefHandler.getDefault()
                .saveBoolean(getMigrationErrorKey(), hasError);
        if (hasError) {
            Trace.w(TAG, "Application is working with old database version, that might cause potential issue.");
        }
    }

    /**
     * For account a, user u and company c the key is IS_MIGRATION_ERROR_MODE_PREFERENCE-a-u-c; a
     * change of company therefore reads a different flag.
     */
    private static String getMigrationErrorKey() {
        return String.format(
                IS_MIGRATION_ERROR_MODE_PREFERENCE_KEYFORMAT,
                UserCredentials.getInstance().getAccountName(),
                UserCredentials.getInstance().getUserName(),
                UserCredentials.getInstance().getCurrentCompanyName());
    }

    private void finishMigration(boolean success, boolean requestDataDeletion) {
        // Delegates the outcome to the activity, which decides what follows from success and data
        // deletion.
        getContext().onDatabaseMigrationCompleted(success, requestDataDeletion);
    }

    @Nullable
    private <T extends BaseLoadingFragmentActivity & SyncableActivity> T getContext() {
        // Unchecked cast based on the onCreate check; returns null when no reference is set or the
        // activity was collected.
        return context == null ? null : (T) context.get();
    }

    @Override
    public void onResume() {
        isInForeground = true;
    }

    @Override
    public void onPause() {
        isInForeground = false;
    }

    @Override
    public void finish(@NotNull Activity activity) {

    }

    @Override
    public void startActivityForResult(@NotNull Intent intent, @NotNull Activity activity) {

    }

    @Override
    public void onDestroy() {
        // Mirrors onCreate: the receiver, menu handler and any open dialogs are released with the
        // activity.
        unregisterSyncRefreshReceiver();
        syncMenuItemHandler.cleanUp();

        DialogTool.dismissDialog(syncRequiredDialog);
        DialogTool.dismissDialog(dbMigrationProgressDialog);
    }

    private final class MigrateDatabaseListener implements DatabaseMigrationListener {
        @Override
        public void onMigrationStart() {
            // Marking the company as upgraded makes updateSyncStatus set a status without querying
            // the database until a sync runs.
            isUpdateDatabaseStarted = true;

            GalderelApplication.getCompaniesManager().getCurrentCompany().setDatabaseUpgraded(true);

            // Non-cancellable, so the user can't interact while the database is migrating.
            dbMigrationProgressDialog = new ProgressDialog(SyncComponent.this.getContext());
            dbMigrationProgressDialog.setCancelable(false);
            dbMigrationProgressDialog.setMessage(Language.trans(R.string.General_UpdatingDatabase));
            dbMigrationProgressDialog.show();
        }

        @Override
        public void onMigrationCompleted(@NonNull CoroutineScope coroutineScope, boolean isSuccess) {
            // Flags are reset before the result callback so that onSyncStatusChanged below is no
            // longer suppressed.
            GalderelApplication.migrateDatabaseComplete();
            isUpgradingDatabase = false;
            isFirstUpgradeDatabase = true;

            SyncComponentUtilsKt.onMigrationCompleted(
                    coroutineScope,
                    isSuccess,
                    result -> {
                        Throwable exception = result.getException();
                        if (exception != null) {
                            DialogTool.showNonModalMessage(getContext(), exception.getMessage());
                        }

                        boolean showSyncDialog = false;
                        // Work is done only if the progress dialog is still showing; success or
                        // leftover unsynced objects set status 1, and success also opens the
                        // sync-after-migration dialog, which finishes the migration itself.
                        if (isProgressDialogDisplayed()) {
                            dbMigrationProgressDialog.dismiss();

                            if (isSuccess || result.getHasNotSynchronizedObjects()) {
                                onSyncStatusChanged(1);
                                if (isSuccess) {
                                    showSyncDialog = true;
                                    showUserShouldSyncAfterMigration();
                                }
                            }
                        }
                        // When no sync dialog was opened, the migration is finished here, so it is
                        // finished exactly once on this path.
                        if (!showSyncDialog) {
                            finishMigration(isSuccess, false);
                        }
                        // Cleared last so another migration can't begin while this result is still
                        // being handled.
                        isUpdateDatabaseStarted = false;
                        return null;
                    });
        }

        @Override
        public void onMigrationFailed(GalderelException exception) {
            isUpdateDatabaseStarted = false;

            if (isProgressDialogDisplayed()) {
                dbMigrationProgressDialog.dismiss();
            }
            // Undoes the upgraded mark from onMigrationStart so updateSyncStatus can query the
            // database again.
            GalderelApplication.getCompaniesManager().getCurrentCompany().setDatabaseUpgraded(false);
            showMigrationErrorDialog();
        }

        private boolean isProgressDialogDisplayed() {
            return dbMigrationProgressDialog != null && dbMigrationProgressDialog.isShowing();
        }
    }

    private final class QueryUnSyncObjectsCountListener implements QueryUnSyncObjectsCountAsync.QueryUnSyncObjectsListener {

        @Override
        public void onCountFinished(int unSyncOrQuarantinedObjectCount, boolean forceQueryDb) {
            // A zero count is answered at once with (0, 0); otherwise a tagged database loading
            // request runs through the activity to fetch the blocked count.
            if (unSyncOrQuarantinedObjectCount == 0) {
                onQueryUnSyncObjCountFinished(new UnSyncResponseData(0, 0));
            } else {
                QueryUnSyncObjLoadingData requestData = new QueryUnSyncObjLoadingData(forceQueryDb, unSyncOrQuarantinedObjectCount);

                DBLoadingRequest<UnSyncResponseData, QueryUnSyncObjLoadingData> request =
                        new DBLoadingRequest<>(requestData, new QueryUnSyncAndBlockedObjListener(), null);
                getContext().addRequest(request, requestData.getTag());
            }
        }
    }

    private final class QueryUnSyncAndBlockedObjListener implements DBLoadingListener<UnSyncResponseData, QueryUnSyncObjLoadingData> {

        @Override
        @WorkerThread
        public UnSyncResponseData performLoad(@NonNull QueryUnSyncObjLoadingData requestData) {
            // Runs on a worker thread; a negative count is recomputed from the repository, for
            // example -1 becomes the repository count, and blocked objects are counted only for a
            // non-zero result.
            IRepository repository = RepositoryProvider.isInitialized() ? RepositoryProvider.getRepository() : null;

            int count = requestData.count;
            if (count < 0 && repository != null) {
                count = repository.getUnSyncObjsCount(requestData.forceQueryDb);
            }
            int blockedCount = 0;

            // don't query for blocked objects if query data was invalid
            if (count != 0 && repository != null) {
                blockedCount = repository.getBlockedObjectsCount();
            }
            return new UnSyncResponseData(count, blockedCount);
        }

        @Override
        @UiThread
        public void onItemLoaded(@NonNull QueryUnSyncObjLoadingData requestData, UnSyncResponseData response) {
            // Delivered on the UI thread, where the menu icon can be updated.
            onQueryUnSyncObjCountFinished(response);
        }
    }

    private final class SyncOnAppInForegroundOptionCallback implements SyncOnAppInForegroundOption.Callback {

        @Override
        public void triggerSync() {
            // Runs only when sync on start is allowed and is queued for the next UI loop; a false
            // return means it was not scheduled, which is logged to the trace and analytics.
            if (SyncUtilsKt.isSyncOnStartAllowed() && !AndroidExtensions.runOnUiThreadInNextLoop(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // From Android 12 the platform may throw
                    // BackgroundServiceStartNotAllowedException when a service starts from the
                    // background; it is logged instead of crashing.
                    try {
                        startSyncIfNeeded(true, true);
                    } catch (BackgroundServiceStartNotAllowedException e) {
                        Trace.e(TAG, "sync on start is not triggered", e);
                        DynatraceAnalyticsLogger.INSTANCE.logError(TAG, "sync on start is not triggered", e);
                    }
                } else {
                    startSyncIfNeeded(true, true);
                }

                return null;
            })) {
                DynatraceAnalyticsLogger.INSTANCE.logError(TAG, "sync on start is not triggered as has to be run in UI thread", null);
                Trace.e(TAG, "sync on start is not triggered as has to be run in UI thread");
            }
        }
    }

    private final class SyncAfterMigrationDialogClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Sync now reports the migration as successful; later reports it as unsuccessful, both
            // without data deletion.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                NotificationCenter.post(NotificationCenter.Notification.OnSyncNowSelected);
                dialog.dismiss();

                finishMigration(true, false);
            } else {
                NotificationCenter.post(NotificationCenter.Notification.OnSyncLaterSelected);
                dialog.dismiss();

                finishMigration(false, false);
            }
        }
    }

    private final class ExternalSyncRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes only from the cached count; pass true elsewhere to force a database query.
            updateSyncStatus(false);
        }
    }
}
