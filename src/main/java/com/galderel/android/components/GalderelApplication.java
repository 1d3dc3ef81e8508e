/*
 * Holds the app's process-wide state in static fields: the application instance and context,
 * company settings and info, the company manager, permissions and the database upgrade versions.
 * onCreate wires up components in a fixed order. Company settings are loaded lazily from the
 * repository on first read through getCompanySettings. Until the repository is initialised,
 * several accessors return null or false. logout tears the session down step by step (repository,
 * tokens, cached settings, credentials) and then opens LoginActivity on a cleared task. Static
 * helpers that read mContext or instance assume onCreate has already run.
 */
package com.galderel.android.components;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.galderel.android.components.analytics.AnalyticsLogger;
import com.galderel.android.components.apprating.AppRating;
import com.galderel.android.components.branding.BrandingComponent;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.components.encryption.KeystoreComponent;
import com.galderel.android.components.featureflags.IFeatureFlagProvider;
import com.galderel.android.components.featureflags.LaunchDarklyFeatureFlagProvider;
import com.galderel.android.components.featureflags.LaunchDarklyInitData;
import com.galderel.android.components.featureflags.LaunchDarklyInitializationDataHandler;
import com.galderel.android.components.location.UserLocationTracking;
import com.galderel.android.components.location.UserLocationTrackingKt;
import com.galderel.android.components.map.MapInitializer;
import com.galderel.android.components.pushnotification.PushNotificationManager;
import com.galderel.android.components.translation.TranslationComponent;
import com.galderel.android.components.translation.TranslationRepository;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.entities.company.CompanyManager;
import com.galderel.android.entities.data.WebModuleEntity;
import com.galderel.android.entities.dto.DTOCompanyInfo;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOProfileObject;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.oauth.AccessTokenProvider;
import com.galderel.android.entities.sync.attachmentbackgroundsync.SyncAttachmentManager;
import com.galderel.android.entities.util.LogbookNotificationListener;
import com.galderel.android.modules.barcode.scanner.BarcodeScannerProvider;
import com.galderel.android.modules.item.util.ItemsSortOptionsHandler;
import com.galderel.android.modules.login.LoginActivity;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.permission.ObjectPermissions;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.backgroundSync.BackgroundSyncPendingWorkManager;
import com.galderel.android.sync.event.CancelSyncEvent;
import com.galderel.android.task.databasemigration.DatabaseMigrationListener;
import com.galderel.android.task.databasemigration.DatabaseMigrationUtilsKt;
import com.galderel.android.task.requestprices.RequestPriceTask;
import com.galderel.android.task.syncErrors.DtoPollingService;
import com.galderel.android.task.syncErrors.DtoPollingServiceKt;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.FavoriteManager;
import com.galderel.android.utilities.LocaleUtils;
import com.galderel.android.utilities.MobileConfig;
import com.galderel.android.utilities.PersonStatusHistoryManager;
import com.galderel.android.utilities.file.RequestBodyFilesUtils;
import com.galderel.android.utilities.sharedpref.EncryptedSharedPreferencesUtils;
import com.galderel.extensions.StringExtensions;
import com.dynatrace.android.callback.Callback;
import com.sap.components.flipper.FlipperExtensions;
import com.sap.components.flipper.IFlipperComponent;

import java.util.Collections;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.eventbus.EventBus;

import utilities.Trace;

public class GalderelApplication extends Application {

    public static final String SQL_EXTENSION = "sqlextention";
    public static final String DEMO_ACOUNT_STRING = "demo";
    public static final String CLOUD_SUPPORT_EMAIL_STRING = "support@company.example";
    public static final String COMPANY_NAME = "company_name";

    /**
     * Message of the IllegalStateException thrown by getCompanySettings(true) when no settings row
     * can be loaded.
     */
    public static final String COMPANY_SETTINGS_CANT_BE_INITIALISED_MSG = "Requested Company Settings but they do not exist and can't be initialised";
    public static String versionName;
    public static DTOProfileObject profileObject;
    @Nullable
    private static CompanyManager companiesManager;
    /**
     * Volatile, so a value written by setCompanySettings or initializeCompanySettings on one
     * thread is visible to readers on other threads. It is null until first loaded and again after
     * logout.
     */
    private static volatile DTOCompanySettings companySettings;
    private static DTOCompanyInfo companyInfo;
    private static GalderelApplication instance;
    private static LocaleUtils localeUtils;
    /**
     * Cached check-in text. resetStaticValues clears it so that the next read takes it from the
     * current company settings.
     */
    private static String mCheckInSettingText;
    /**
     * Set together with oldDBVersion by setVersionsForUpgrade and passed on by
     * migrateDatabaseIfNeeded. migrateDatabaseComplete puts both back to 0.
     */
    private static int newDBVersion;
    private static int oldDBVersion;
    public static DTOWarehouse autoPopulatedWarehouse;
    /**
     * Set from outside through setOwnErpErrorCount and put back to 0 by resetRepositoryProvider
     * when a session ends.
     */
    private static int ownErpErrorCount;
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;
    public static DTOPerson dtoPerson;
    private TranslationRepository translationComponent;

    private static IFlipperComponent diagnosticsComponent;

    @NonNull
    private static ObjectPermissions permissions = new ObjectPermissions();

    private static final String TAG = GalderelApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        Callback.onCreate(this);
        super.onCreate();
        Trace.i(TAG, "#onCreate");

        // The native libraries for the encrypted database and the SQL extension are loaded first,
        // ahead of all the component setup below.
        SQLiteDatabase.loadLibs(this);
        System.loadLibrary(SQL_EXTENSION);
        AppRating.INSTANCE.setup();

        // The static instance and context are assigned before the components below, since several
        // of them (VibrationProvider's static fields for one) read GalderelApplication.mContext
        // while being set up.
        instance = this;
        mContext = this.getApplicationContext();
        KeystoreComponent.init();
        EncryptedSharedPreferencesUtils.migrateToEncryptedSharedPreference(mContext);
        permissions = new ObjectPermissions();
        localeUtils = new LocaleUtils();
        // The sort options read their labels through the translations, so these come first.
        translationComponent = TranslationComponent.newInstance();
        ItemsSortOptionsHandler.INSTANCE.initialize();

        // Setup Notification Manager
        NotificationCenter.subscribe(new UserLocationTracking(mContext), UserLocationTrackingKt.getTargetSubscriptions());
        VibrationProvider.setup();
        AppVisibilityTracker.setup(this);
        AndroidNotificationManager.setup(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Setup notification in TemporaryStorageComponent to be notified on login.
        NotificationCenter.subscribe(TemporaryStorageComponent.INSTANCE, new NotificationCenter.Notification[]{
                NotificationCenter.Notification.UserLoggedIn
        });

        // Setup notification in PushNotificationManager to be notified after login process.
        NotificationCenter.subscribe(PushNotificationManager.Companion, new NotificationCenter.Notification[]{
                NotificationCenter.Notification.UserLoggedIn
        });

        LaunchDarklyFeatureFlagProvider launchDarklyFeatureFlagProvider = LaunchDarklyFeatureFlagProvider.INSTANCE;
        // Feature flags are initialised at most once per process. If the singleton provider is
        // already set up it is reused, and the stored init data loaded below is the same data that
        // logout later cleans.
        if (!launchDarklyFeatureFlagProvider.isInitialised()) {
            Trace.i(TAG, "LaunchDarkly not yet initialized; triggering initialization...");

            LaunchDarklyInitData initData = LaunchDarklyInitializationDataHandler.INSTANCE.load();
            launchDarklyFeatureFlagProvider.initialize(getAppInstance(), initData);
        }

        AnalyticsLogger.INSTANCE.setup(this);

        // Kept in a static field so getDiagnosticsComponent can expose it. That getter returns
        // null if called before this line runs.
        diagnosticsComponent = FlipperExtensions.newFlipperComponent();
        diagnosticsComponent.setup(this);

        LogbookNotificationListener.INSTANCE.subscribe();
        MapInitializer.INSTANCE.subscribe(this);
        BarcodeScannerProvider.INSTANCE.initialize(this);
    }

    @Nullable
    public static IFlipperComponent getDiagnosticsComponent() {
        return diagnosticsComponent;
    }

    public static void startDtoPollingService() {
        DtoPollingServiceKt.startDtoPollingService(mContext);
    }

    @Nullable
    public static TranslationRepository getTranslationComponent() {
        // Returns null before onCreate assigns instance. onConfigurationChanged can replace the
        // repository, so a reference held by a caller may already be discarded.
        if (instance != null)
            return instance.translationComponent;

        return null;
    }

    public static void tearDown() {
    }

    public static Application getAppInstance() {
        return instance;
    }

    @NonNull
    public static IFeatureFlagProvider getFeatureFlagProvider() {
        return LaunchDarklyFeatureFlagProvider.INSTANCE;
    }

    @Nullable
    public static CompanyManager getCompaniesManager() {
        return companiesManager;
    }

    public static void setCompaniesManager(@Nullable CompanyManager companiesManager) {
        GalderelApplication.companiesManager = companiesManager;
    }

    public static void companiesClear() {
        // Copied to a local first, so a concurrent setCompaniesManager(null) between the null
        // check and clear() cannot cause a NullPointerException.
        final CompanyManager localManager = companiesManager;
        if (localManager != null) {
            localManager.clear();
        }
    }

    public static String getVersionName() {
        // Cached after the first call. The lookup goes through instance, so the first call must
        // come after onCreate.
        if (versionName == null)
            versionName = MobileConfig.getMobileConfig(instance).getPackageVersionName();
        return versionName;
    }

    /**
     * Only records the versions. The actual migration happens later, when migrateDatabaseIfNeeded
     * is called.
     */
    public static void setVersionsForUpgrade(int oldVersion, int newVersion) {
        oldDBVersion = oldVersion;
        newDBVersion = newVersion;
    }

    public static boolean migrateDatabaseIfNeeded(DatabaseMigrationListener listener) {
        // Hands the recorded versions to the migration helper and returns its boolean result
        // unchanged.
        return DatabaseMigrationUtilsKt.migrateDatabaseIfNeeded(ScopeProvider.INSTANCE.getApplication(), oldDBVersion, newDBVersion, listener);
    }

    public static void migrateDatabaseComplete() {
        // Zeroing both versions clears the recorded upgrade, so a later migrateDatabaseIfNeeded
        // call passes 0 and 0.
        oldDBVersion = 0;
        newDBVersion = 0;
    }

    /**
     * @return <code>true</code> if <code>Multi Branch</code> is enabled in the company info or the company settings.
     */
    public static boolean isMultiBranchEnabled() {
        // Needs both loadable settings and a non-null company info; after that, either flag being
        // true is enough. Example: info flag false and settings flag true gives true, while a null
        // info gives false whatever the settings say.
        return GalderelApplication.getCompanySettings(false) != null &&
                (companyInfo != null && (companyInfo.getMultiBranchEnabled() || GalderelApplication.getCompanySettings().isMultiBranchEnabled()));
    }

    @Nullable
    public static DTOCompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    public static void setCompanyInfo(DTOCompanyInfo dtoCompanyInfo) {
        companyInfo = dtoCompanyInfo;
    }

    public static void initializeCompanySettings() {
        if (RepositoryProvider.isInitialized()) {
            // Only the first row of the company settings table is read. With a null cursor or an
            // empty table, companySettings stays as it was and no notification is posted, and the
            // cursor goes to closeCursor on both paths.
            Cursor cursor = RepositoryProvider.getRepository().simpleQuery(DTOCompanySettings.class, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                DTOCompanySettings dtoCompanySetting = new DTOCompanySettings();
                DBUtilities.setValuesOfObj(dtoCompanySetting, cursor);
                setCompanySettings(dtoCompanySetting);
                // Posted only after the value is stored, so listeners that read getCompanySettings
                // see the new settings.
                NotificationCenter.post(NotificationCenter.Notification.CompanySettingInitialised);
            }
            DBUtilities.closeCursor(cursor);
        } else {
            Trace.w(TAG, "The company settings can not be initialised since the repository is not initialized");
        }
    }

    public static boolean isLeadOpportunityWithStagesAvailable() {
        // Gives false rather than throwing when the settings cannot be loaded.
        return getCompanySettings(false) != null ? getCompanySettings().isLeadOpportunityWithStagesAvailable() : false;
    }

    @Nullable
    public static List<WebModuleEntity> fetchWebContainerModules() {
        // Returns null when the settings cannot be loaded, so callers must handle that case.
        if (getCompanySettings(false) != null) {
            return getCompanySettings().fetchWebContainerModules();
        }
        return null;
    }

    @Nullable
    public static String fetchCheckInSettingText() {
        // The cache is used only when it holds non-empty text. If the settings return an empty
        // string, each call asks the settings again. If the settings cannot be loaded, the result
        // is null.
        if (StringExtensions.isNotNullOrEmpty(mCheckInSettingText)) {
            return mCheckInSettingText;
        }
        if (getCompanySettings(false) != null) {
            mCheckInSettingText = getCompanySettings().fetchCheckInSettingText();
            return mCheckInSettingText;
        }
        return null;
    }

    public static void logout(@Nullable Activity currentActivity, boolean clearAccountInfo, @Nullable String logoutReason, boolean isPasswordExpired) {
        // Sync is cancelled and the logged-out notification is posted first. Then attachment and
        // background sync work is cancelled, the repository is reset, the token and stored
        // feature-flag data are cleared, and the cached company manager and settings are dropped.
        unbindSyncService();
        logLogoutEvent(logoutReason);
        // Turn off push notifications on logout
        PushNotificationManager.Companion.onLogout();
        SyncAttachmentManager.INSTANCE.cancelAll(false, null);
        BackgroundSyncPendingWorkManager.INSTANCE.cancel();
        resetRepositoryProvider();
        AccessTokenProvider.INSTANCE.clearToken();
        LaunchDarklyInitializationDataHandler.INSTANCE.clean();
        setCompaniesManager(null);
        setCompanySettings(null);
        UserCredentials.getInstance().setIsLogout(true);
        BrandingComponent.onLogout();
        RequestBodyFilesUtils.deleteRequestBodyFilesDir();

        Trace.i(TAG, "Logout requested - clear account info " + clearAccountInfo);

        // When this is false, the cached URLs and the password are kept for the next login.
        if (clearAccountInfo) { // clear previous URLs etc. if requested...
            UserCredentials.getInstance().deleteCachedUrls();
            UserCredentials.getInstance().clearPassword();
        }

        if (currentActivity != null) {
            final Intent intent = new Intent(currentActivity, LoginActivity.class);
            // password_expired is always put on the intent, while reason is added only when it is
            // non-null.
            intent.putExtra("password_expired", isPasswordExpired);
            if (logoutReason != null) {
                intent.putExtra("reason", logoutReason);
            }
            // NEW_TASK with CLEAR_TASK and CLEAR_TOP empties the back stack, so the user cannot go
            // back into the logged-out screens. NEW_TASK is also what lets the application context
            // start the activity in the else branch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            currentActivity.startActivity(intent);
            currentActivity.finish();
        } else {
            final Intent intent = new Intent(instance, LoginActivity.class);
            intent.putExtra("password_expired", isPasswordExpired);
            if (logoutReason != null) {
                intent.putExtra("reason", logoutReason);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            instance.startActivity(intent);
        }
    }

    private static void logLogoutEvent(@Nullable String logoutReason) {
        // A null or blank reason posts UserLoggedOut without a data bundle.
        if (StringExtensions.isNotNullNorBlank(logoutReason)) {
            Bundle data = new Bundle();
            data.putString("Reason", logoutReason);
            NotificationCenter.post(NotificationCenter.Notification.UserLoggedOut, data);
        } else {
            NotificationCenter.post(NotificationCenter.Notification.UserLoggedOut);
        }
    }

    public static void logout(@Nullable Activity currentActivity, boolean clearAccountInfo, @Nullable String logoutReason) {
        // Shorthand for a logout where the password has not expired.
        logout(currentActivity, clearAccountInfo, logoutReason, false);
    }

    /**
     * Drops per-session state: the error count, cached statics, running price requests and the
     * polling service. Favourites are serialised before the repository is reset. The reset runs
     * only when the repository is initialised.
     */
    public static void resetRepositoryProvider() {
        ownErpErrorCount = 0;
        resetStaticValues();
        RequestPriceTask.cancelAllRunningTasks();
        stopERPErrorLogoutPollingService();
        FavoriteManager.getInstance().serialize();
        PersonStatusHistoryManager.getInstance().release();
        permissions.clear();
        if (RepositoryProvider.isInitialized()) {
            RepositoryProvider.reset();
        }
    }

    public static void resetStaticValues() {
        autoPopulatedWarehouse = null;
        mCheckInSettingText = null;
    }

    public static void stopERPErrorLogoutPollingService() {
        // Uses mContext, so this must not be called before onCreate.
        mContext.stopService(new Intent(mContext, DtoPollingService.class));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The locale is updated first. The translation repository is then rebuilt only if the
        // current language differs from the one it holds, and the old repository is discarded
        // before it is replaced.
        localeUtils.onConfigurationChanged(newConfig);
        if (translationComponent != null && !translationComponent.isSameLanguage(AndroidUtils.getCurrentLocale().getLanguage())) {
            translationComponent.onDiscard();
            translationComponent = TranslationComponent.newInstance();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Trace.i(TAG, "Application - On Low Memory ");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Trace.i(TAG, "Application - On Trim Memory " + level);
    }

    public static void protectApplication() {

        // Acts only when the repository is not initialised. It relaunches the package's launch
        // activity on a fresh task and then kills the current process, so the new process starts
        // from onCreate with empty static state.
        if (!RepositoryProvider.isInitialized()) {
            unbindSyncService();
            Trace.w(TAG, "Protecting application by killing current application and create a new instance of it.");

            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);

            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    public static void unbindSyncService() {
        // Cancellation is requested through an EventBus event, so it reaches whichever subscribers
        // are registered for CancelSyncEvent.
        EventBus.getDefault().post(new CancelSyncEvent());
    }

    public static String[] getRequiredAndroidPermissions() {
        // On Android 13 and above the list holds POST_NOTIFICATIONS. Otherwise it is empty and a
        // zero-length array is returned.
        List<String> requiredPermissions = AndroidUtils.isAndroid13OrHigher() ?
                Collections.singletonList(Manifest.permission.POST_NOTIFICATIONS) : Collections.emptyList();

        String[] result = new String[requiredPermissions.size()];
        requiredPermissions.toArray(result);

        return result;
    }

    @Nullable
    public static DTOCompanySettings getCompanySettings(boolean throwIfNotInitialized) {
        // When nothing is cached, each call retries the repository load. If the value is still
        // null, it throws when throwIfNotInitialized is true and returns null otherwise.
        if (companySettings == null) {
            initializeCompanySettings();

            if (throwIfNotInitialized && companySettings == null)
                throw new IllegalStateException(COMPANY_SETTINGS_CANT_BE_INITIALISED_MSG);
            else
                return companySettings;
        }

        return companySettings;
    }

    @NonNull
    public static LocaleUtils getLocaleUtils() {
        return localeUtils;
    }

    @Deprecated(since = "10.21.0")
    @NonNull
    public static DTOCompanySettings getCompanySettings() {
        // The throwing variant, so it never returns null.
        return getCompanySettings(true);
    }

    public static void setCompanySettings(DTOCompanySettings value) {
        // Setting null makes the next getCompanySettings call reload from the repository.
        companySettings = value;
    }

    public static int getOwnErpErrorCount() {
        return ownErpErrorCount;
    }

    public static void setOwnErpErrorCount(int value) {
        ownErpErrorCount = value;
    }

    @NonNull
    public static ObjectPermissions getPermissions() {
        return permissions;
    }

    public static void setPermissions(@NonNull ObjectPermissions permissions) {
        GalderelApplication.permissions = permissions;
    }
}
