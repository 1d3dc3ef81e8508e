/*
 * Serves as the common base of the app's screens. In onCreate the activity builds its component
 * list from getActivityComponentsForSetup, then forwards each lifecycle, menu, result and finish
 * call to the components in set-up order. Show and hide calls from any thread are counted on the
 * main thread and drive a single tagged LoadingDialogFragment. Database requests go to an
 * AsyncQueue created on first use, which getQueue and onResume start again after stopDbTasks or
 * onDestroy stop it. Module navigation packs a UserInfo under the intent key that getUserInfo
 * reads, and sync calls go to the first SyncComponent found.
 */
package com.galderel.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galderel.android.async.AsyncQueue;
import com.galderel.android.async.DBLoadingRequest;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.IActivityComponent;
import com.galderel.android.components.activity.OnResumeActionsComponent;
import com.galderel.android.components.branding.BrandingComponent;
import com.galderel.android.components.sales.SalesPriceComponent;
import com.galderel.android.components.secure.SecureComponent;
import com.galderel.android.components.shakedetector.ShakeDetectorComponent;
import com.galderel.android.components.shakedetector.ShakeableActivity;
import com.galderel.android.components.sync.SyncComponent;
import com.galderel.android.components.sync.SyncableActivity;
import com.galderel.android.components.termsandconditions.TermsAndConditionsComponent;
import com.galderel.android.components.translation.TranslationRepository;
import com.galderel.android.components.translation.views.Translatable;
import com.galderel.android.components.workflowsteps.IExternalAppNotFoundCallback;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.sync.attachmentbackgroundsync.StorageAwareComponent;
import com.galderel.android.home.HomeActivity;
import com.galderel.android.modules.homescreen.Modules;
import com.galderel.android.modules.navigationdrawer.NavigationDrawerHandler;
import com.galderel.android.modules.syncattachment.SyncIconComponent;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.utilities.dialogs.LoadingDialogFragment;
import com.galderel.android.utilities.loading.LoadingHandler;
import com.galderel.android.utilities.loading.LoadingListener;
import com.galderel.android.utilities.permissions.PermissionsListener;
import com.galderel.android.utilities.permissions.ui.AndroidPermissionsActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import utilities.Trace;

/**
 * Base of every screen of the app. It owns the activity components (sync, shake, secure window,
 * branding, sync icon, storage warning, price request dialogs ...) and forwards the activity
 * lifecycle to them, shows a loading dialog for nested show/hide calls, keeps a queue of database
 * requests, and implements what the sync and shake components ask of their host.
 */
public abstract class BaseLoadingFragmentActivity extends AndroidPermissionsActivity
        implements SyncableActivity, ShakeableActivity, LoadingListener, Translatable {

    private static final String TAG = BaseLoadingFragmentActivity.class.getSimpleName();
    /**
     * Lets updateLoadingDialog find the dialog through the fragment manager, including a dialog
     * the fragment manager restored itself.
     */
    private static final String LOADING_DIALOG_TAG = "base_loading_dialog_tag";

    /**
     * Set up by BaseFragmentActivity, which owns the drawer of the module screens.
     */
    protected NavigationDrawerHandler navigationDrawerComponent;

    /**
     * Kept in set-up order, which is the order in which every forwarded call reaches the
     * components; onDestroy clears it.
     */
    private final List<IActivityComponent> components = new ArrayList<>();
    /**
     * Counts unmatched show calls and holds the message to show; it is only touched inside
     * runOnUiThread blocks.
     */
    private final LoadingHandler loadingHandler = new LoadingHandler();
    /**
     * The loading dialog shown last: the tag finds it only once its show transaction has run.
     */
    private LoadingDialogFragment loadingDialog;
    /**
     * The first SyncComponent in the set-up collection; it stays null when a subclass's set-up has
     * none, and the sync calls below then do nothing.
     */
    private SyncComponent syncComponent;
    /**
     * getTermsAndConditionsComponent creates it on first use, and onDestroy cleans it up only if
     * it was created.
     */
    private TermsAndConditionsComponent termsAndConditionsComponent;
    /**
     * getQueue creates it on first use, addRequest included; it is null until then, so
     * cancelRequest and stopDbTasks check for it.
     */
    private AsyncQueue queue;
    /**
     * Tells addComponent whether the set-up components have already had their onCreate call.
     */
    private boolean areComponentsCreated;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Recreated by the system after the process was killed: without a repository, the start
        // screen routes to the home screen again.
        if (savedInstanceState != null && !RepositoryProvider.isInitialized() && shouldStartHomeScreenOnForceClose()) {
            Trace.w(TAG, "Process was recreated without a repository, restarting from the start screen");
            // FLAG_ACTIVITY_CLEAR_TASK clears the recreated task, this screen included, once the
            // start screen opens; this onCreate still goes on to set up its components.
            startActivity(new Intent(this, AppStartActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }

        // This runs after super.onCreate, inside this onCreate, so an isSyncSupported override
        // read while building the set-up must not rely on fields that a subclass sets later in its
        // own onCreate.
        for (IActivityComponent component : getActivityComponentsForSetup()) {
            components.add(component);
            // Only the first SyncComponent is kept for the sync calls; a second one still gets
            // every forwarded call.
            if (component instanceof SyncComponent && syncComponent == null) {
                syncComponent = (SyncComponent) component;
            }
        }
        // Looping over a copy lets a component's callback call addComponent without a
        // ConcurrentModificationException; every forwarding loop below uses the same pattern.
        for (IActivityComponent component : new ArrayList<>(components)) {
            component.onCreate(this);
        }
        // From here on, addComponent calls onCreate itself for components added late.
        areComponentsCreated = true;

        requestRequiredPermissionsIfNeeded();
    }

    /**
     * The application's required permissions (notifications) are asked for by the first screen of
     * a task (the start screen) when they are missing; the screen is rebuilt once they are
     * granted, so a start screen that waits for them carries on.
     */
    private void requestRequiredPermissionsIfNeeded() {
        final String[] requiredPermissions = GalderelApplication.getRequiredAndroidPermissions();
        // Only the root screen of the task asks, so screens opened above it never show the
        // request; an empty list of required permissions asks for nothing.
        if (isTaskRoot() && requiredPermissions.length > 0 && !getPermissionHandler().arePermissionsGranted(requiredPermissions)) {
            requestPermission(new PermissionsListener() {
                @NonNull
                @Override
                protected String[] getNeededPermissions() {
                    return requiredPermissions;
                }

                @Override
                protected void onPermissionsGranted(int requestCode, @NonNull List<String> permissions) {
                    super.onPermissionsGranted(requestCode, permissions);
                    // A screen that was closed while the system dialog was up is not rebuilt.
                    if (!isFinishing()) {
                        recreate();
                    }
                }
            });
        }
    }

    /**
     * The components every screen gets; subclasses add theirs to the returned collection.
     */
    @NonNull
    protected Collection<IActivityComponent> getActivityComponentsForSetup() {
        Collection<IActivityComponent> result = new ArrayList<>();
        // The flag is read once, here; a later change to what isSyncSupported returns does not
        // reach this component.
        result.add(new SyncComponent(isSyncSupported()));
        result.add(new ShakeDetectorComponent());
        result.add(new SecureComponent());
        result.add(new BrandingComponent());
        result.add(new OnResumeActionsComponent());
        result.add(new StorageAwareComponent());
        result.add(new SyncIconComponent());
        // The component gets a factory rather than a builder, so each dialog starts from a fresh
        // AlertDialog.Builder for the context it passes in.
        result.add(new SalesPriceComponent(context -> new AlertDialog.Builder(context)));
        return result;
    }

    /**
     * Adds a component after set up; it is created at once when the screen already is.
     */
    public void addComponent(@NonNull IActivityComponent component) {
        // There is no duplicate check, so adding the same component twice makes it get every call
        // twice. While areComponentsCreated is false the component is only stored and gets no
        // onCreate from this method.
        components.add(component);
        if (areComponentsCreated) {
            component.onCreate(this);
        }
    }

    /**
     * @return the first component of the given type, or null when the screen has none.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T getComponent(@NonNull Class<T> componentClass) {
        // Returns the earliest match in set-up order, so with two components of one type the
        // second is never returned; isInstance also matches subclasses and implemented interfaces.
        for (IActivityComponent component : components) {
            if (componentClass.isInstance(component)) {
                return (T) component;
            }
        }
        return null;
    }

    public SyncComponent getSyncComponent() {
        return syncComponent;
    }

    @NonNull
    protected TermsAndConditionsComponent getTermsAndConditionsComponent() {
        // Created on the first call rather than in onCreate, so a screen that never asks for it
        // builds none.
        if (termsAndConditionsComponent == null) {
            termsAndConditionsComponent = new TermsAndConditionsComponent();
        }
        return termsAndConditionsComponent;
    }

    /**
     * A screen that implements the callback itself is told when an external app is missing.
     */
    @Nullable
    protected IExternalAppNotFoundCallback getExternalAppNotFoundCallback() {
        return this instanceof IExternalAppNotFoundCallback ? (IExternalAppNotFoundCallback) this : null;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // getSupportActionBar is null when the theme has no action bar, and then no up arrow is
        // set.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isBackButtonEnabled()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Components start only after the activity has started, and resume after it has resumed,
        // so they see it in its new state.
        for (IActivityComponent component : new ArrayList<>(components)) {
            component.onStart(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (IActivityComponent component : new ArrayList<>(components)) {
            component.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts again a queue that stopDbTasks stopped, before the components resume and may add
        // requests.
        if (queue != null) {
            queue.startIfNeeded();
        }
        for (IActivityComponent component : new ArrayList<>(components)) {
            component.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Components pause, stop and are destroyed before super, while the activity is still in
        // the state they are leaving.
        for (IActivityComponent component : new ArrayList<>(components)) {
            component.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        for (IActivityComponent component : new ArrayList<>(components)) {
            component.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        for (IActivityComponent component : new ArrayList<>(components)) {
            component.onDestroy();
        }
        // Cleared so that forwarded calls arriving after destruction reach no component.
        components.clear();
        if (queue != null) {
            // The queue is stopped but kept, so a later getQueue starts this same queue again.
            queue.stop();
        }
        if (termsAndConditionsComponent != null) {
            termsAndConditionsComponent.cleanUp();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every component gets every result, whatever its request code, after the activity's own
        // handling.
        for (IActivityComponent component : new ArrayList<>(components)) {
            component.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        for (IActivityComponent component : new ArrayList<>(components)) {
            component.onCreateOptionsMenu(menu);
        }
        // Returning true shows the menu: if super returns false and one component adds an item,
        // the size is 1 and the menu is still shown.
        return result || menu.size() > 0;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Components hear of every item first, but their calls return nothing and cannot consume
        // it, so the home check and super always run after them.
        for (IActivityComponent component : new ArrayList<>(components)) {
            component.onOptionsItemSelected(item);
        }
        // The home item acts as Back only when the screen enables it; otherwise it falls through
        // to super.
        if (item.getItemId() == android.R.id.home && isBackButtonEnabled()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void startActivityForResult(@NonNull Intent intent, int requestCode) {
        // Components hear of the launch after it has started, together with the intent that was
        // used.
        super.startActivityForResult(intent, requestCode);
        for (IActivityComponent component : new ArrayList<>(components)) {
            component.startActivityForResult(intent, this);
        }
    }

    @Override
    public void finish() {
        // Components are told before super.finish, while isFinishing still reports false.
        for (IActivityComponent component : new ArrayList<>(components)) {
            component.finish(this);
        }
        super.finish();
    }

    // region loading

    @Override
    public void showLoading(boolean isLoading, @StringRes int backgroundThreadMessageResId) {
        // runOnUiThread runs the block at once on the main thread and posts it from any other
        // thread, so calls from all threads apply in the order they reach the main thread.
        runOnUiThread(() -> {
            loadingHandler.showLoading(isLoading, backgroundThreadMessageResId);
            updateLoadingDialog();
        });
    }

    @Override
    public void hideLoading(boolean isLoading, @StringRes int backgroundThreadMessageResId) {
        // Example: show, show, hide leaves one show unmatched, so the dialog stays up with the
        // current message, and the next hide lets it close.
        runOnUiThread(() -> {
            loadingHandler.hideLoading(isLoading, backgroundThreadMessageResId);
            updateLoadingDialog();
        });
    }

    /**
     * True while the count is above zero, the same test updateLoadingDialog uses to keep the
     * dialog up.
     */
    protected final boolean isShowingLoadingIndicator() {
        return loadingHandler.getCurrentLoadingCount() > 0;
    }

    /**
     * One dialog stays up while any show is not matched by a hide; it shows the current message.
     * Runs on the main thread: show and hide are also called from background threads.
     */
    private void updateLoadingDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After onSaveInstanceState a show transaction would throw IllegalStateException, so
        // changes are skipped then; the dialog catches up on the next show or hide.
        if (isFinishing() || fragmentManager.isDestroyed() || fragmentManager.isStateSaved()) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(LOADING_DIALOG_TAG);
        // Example: after two shows in one frame, the first dialog's transaction has not run yet,
        // so the tag lookup misses and loadingDialog supplies the pending dialog instead of a
        // second one being built.
        LoadingDialogFragment dialog = fragment instanceof LoadingDialogFragment ? (LoadingDialogFragment) fragment : loadingDialog;
        if (loadingHandler.getCurrentLoadingCount() > 0) {
            if (dialog == null) {
                dialog = new LoadingDialogFragment();
                dialog.setMessage(loadingHandler.getCurrentLoadingMessage());
                dialog.show(fragmentManager, LOADING_DIALOG_TAG);
                loadingDialog = dialog;
            } else {
                dialog.setMessage(loadingHandler.getCurrentLoadingMessage());
            }
        } else if (dialog != null) {
            // Dismissing with state loss allowed keeps a late hide from throwing; dropping
            // loadingDialog makes the next show build a new dialog.
            dialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    // endregion

    // region database requests

    public final void addRequest(@NonNull DBLoadingRequest<?, ?> request, @Nullable String tag) {
        // Goes through getQueue, which creates the queue on first use and starts a stopped one
        // again.
        getQueue().addRequest(request, tag);
    }

    protected final void cancelRequest(@Nullable String tag) {
        if (queue != null) {
            // Without a queue there is nothing to cancel, so no queue is created here.
            queue.cancel(tag);
        }
    }

    @NonNull
    public AsyncQueue getQueue() {
        // Only an existing queue is started again; a new one is returned as built.
        if (queue == null) {
            queue = new AsyncQueue();
        } else {
            queue.startIfNeeded();
        }
        return queue;
    }

    /**
     * Stops the queued database requests of this screen, and with includeFragments also those of
     * the fragments it shows, so none of them races a sync or a company switch.
     */
    public void stopDbTasks(boolean includeFragments) {
        // The queue is kept, so the next getQueue or onResume starts it again.
        if (queue != null) {
            queue.stop();
        }
        if (includeFragments) {
            // Only fragments added directly to this screen's fragment manager are reached; child
            // fragments nested inside them are not.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).getQueue().stop();
                }
            }
        }
    }

    // endregion

    // region navigation

    /**
     * @return the user info the screen was started with, or null.
     */
    @Nullable
    public UserInfo getUserInfo() {
        Intent intent = getIntent();
        // This is the key that startActivity writes when it opens a module screen.
        return intent == null ? null : intent.getParcelableExtra("general_user_info_key");
    }

    /**
     * Also gates the home item in onOptionsItemSelected, so returning false turns off both the up
     * arrow set here and its Back action.
     */
    protected boolean isBackButtonEnabled() {
        return true;
    }

    /**
     * Opens the screen of a module (drawer, favourites). Without keepCurrentScreen this screen
     * is closed, so the drawer replaces screens instead of stacking them.
     */
    protected void startActivity(@NonNull Modules.Instance information, boolean keepCurrentScreen) {
        Class<? extends Activity> targetActivity = information.getTargetActivity();
        // For a module without a screen the call is logged and nothing opens; this screen then
        // stays open whatever keepCurrentScreen says.
        if (targetActivity == null) {
            Trace.w(TAG, "Module " + information.getModuleName() + " has no screen to open");
            return;
        }
        // The module's own UserInfo is written to, not a copy, so the keys set below stay on it
        // for its next launch.
        UserInfo userInfo = information.getInfo() != null ? information.getInfo() : new UserInfo();
        userInfo.putInfo("module_name", information.getModuleName());
        // a module opened from its entry shows its objects (type 1); pickers (type 0) are opened by their rows
        if (!userInfo.containsKey("general_target_activity_action_type")) {
            userInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW);
        }
        userInfo.putInfo("is_navigation_drawer_enabled", NavigationDrawerHandler.isNavEnabledForModule(information));
        // The drawer's scroll position is passed on only when this screen has a drawer handler.
        if (navigationDrawerComponent != null) {
            navigationDrawerComponent.addScrollPosition(userInfo);
        }
        // The module session starts before the screen is launched.
        Modules.Session.startSession(information.getModuleName());

        Intent intent = new Intent(this, targetActivity);
        // The cast picks the Parcelable overload of putExtra, which matches getParcelableExtra in
        // getUserInfo.
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        if (HomeActivity.class.equals(targetActivity)) {
            // A home screen already in the task is brought to the top and the screens above it are
            // cleared, instead of a second home being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        startActivity(intent);
        if (!keepCurrentScreen) {
            finish();
        }
    }

    @Override
    public void goHome() {
        startActivity(HomeActivity.createIntent(this, true));
    }

    public void logout(boolean clearAccountInfo) {
        GalderelApplication.logout(this, clearAccountInfo, null);
    }

    /**
     * The start and login screens return false: after a forced close they stay where they are.
     */
    protected boolean shouldStartHomeScreenOnForceClose() {
        return true;
    }

    /**
     * Screens reached through a link (start screen) resolve it here.
     */
    protected void processDeepLink() {
        // nothing to resolve by default
    }

    // endregion

    // region SyncableActivity / ShakeableActivity

    @Override
    public boolean isSyncSupported() {
        // Read while onCreate builds the SyncComponent, and later by isSyncButtonVisible and the
        // migration callback.
        return true;
    }

    @Override
    public boolean isSyncButtonVisible() {
        return isSyncSupported();
    }

    @Override
    @CallSuper
    public void onSyncCompleted(boolean isMainSync) {
        // Rebuilding the menu lets components that add items in onCreateOptionsMenu update them
        // after a sync.
        supportInvalidateOptionsMenu();
    }

    @Override
    @CallSuper
    public void onDatabaseMigrationCompleted(boolean migrateSucceeded, boolean hasError) {
        // A migrated database is synchronised at once, as the migration dialog asked the user.
        if (migrateSucceeded && isSyncSupported() && syncComponent != null) {
            syncComponent.startSyncIfNeeded(true);
        }
    }

    @Override
    public boolean dispatchDeviceShakenEvent() {
        // A shake on a screen that is closing is not acted on.
        return !isFinishing();
    }

    @Override
    public void startSyncIfNeeded(boolean simulateClick) {
        // Does nothing when the set-up collection had no SyncComponent, and so does the overload
        // below.
        if (syncComponent != null) {
            syncComponent.startSyncIfNeeded(simulateClick);
        }
    }

    public void startSyncIfNeeded(boolean overwrite, boolean hideSyncUI) {
        if (syncComponent != null) {
            syncComponent.startSyncIfNeeded(overwrite, hideSyncUI);
        }
    }

    // endregion

    // region Translatable

    @Override
    public void onTranslationChanged(@NonNull TranslationRepository component) {
        // Rebuilds the menu so its items are created again under the new translation.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void updateTranslationComponent(@NonNull TranslationRepository component) {
        // screens have no translation component of their own
    }

    // endregion
}
