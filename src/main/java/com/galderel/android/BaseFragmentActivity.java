/*
 * Base screen for the app's fragment-hosting activities, wiring a navigation drawer, a current
 * fragment and module navigation around a set of abstract setup hooks. During creation, subclasses
 * supply their layout, then their data, then their views, unless the repository is uninitialized
 * and no sync runs, in which case the application is protected instead and none of this setup
 * happens. Drawer menu taps resolve to a module instance, which is routed to logout, company
 * change, an external app, a drawer close, or a new activity. The drawer flag and the current
 * module name are read from the UserInfo extra that launched the activity, the same extra this
 * class writes when starting a detail container.
 */
package com.galderel.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.IActivityComponent;
import com.galderel.android.components.animation.AnimationComponent;
import com.galderel.android.components.sync.DeletePendingDTOsComponent;
import com.galderel.android.components.translation.TranslationRepository;
import com.galderel.android.components.workflowsteps.ExternalAppComponent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.ExternalAppEntity;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.menuactions.UserActionBlockedOnSyncProcessor;
import com.galderel.android.home.HomeActivity;
import com.galderel.android.modules.homescreen.Modules;
import com.galderel.android.modules.navigationdrawer.NavigationDrawerHandler;
import com.galderel.android.modules.settings.URLPrefsFragmentActivity;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.SyncService;
import com.galderel.android.task.requestprices.RequestPriceTask;
import com.galderel.extensions.StringExtensions;
import com.google.android.material.navigation.NavigationView;
import com.sap.fsm.R;

import java.util.Collection;

import utilities.Trace;

public abstract class BaseFragmentActivity extends BaseLoadingFragmentActivity implements BaseFragment.FragmentHolder {

    /**
     * Log tag passed to Trace in onTranslationChanged.
     */
    private static final String TAG = "BaseFragmentActivity";

    //region [[Components]]
    private BaseFragment currentFragment;

    /**
     * Held so the drawer handler is given the same listener instance it was created with; cleared
     * in onDestroy to drop the listener's implicit reference to this activity.
     */
    private NavigationView.OnNavigationItemSelectedListener menuItemSelectionListener;
    //endregion

    @Override
    @NonNull
    protected Collection<IActivityComponent> getActivityComponentsForSetup() {
        // Starts from the parent's components and appends three more; ExternalAppComponent is
        // later fetched back through getComponent when a drawer entry carries an external app.
        Collection<IActivityComponent> components = super.getActivityComponentsForSetup();

        components.add(new AnimationComponent());
        components.add(new DeletePendingDTOsComponent());
        components.add(new ExternalAppComponent(getExternalAppNotFoundCallback()));

        return components;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The guard skips its check for URLPrefsFragmentActivity, so the URL settings screen still
        // opens while the repository is uninitialized. When protectApplication runs, no layout,
        // drawer handler or data is set up for this instance.
        super.onCreate(savedInstanceState);
        // protect the application if the repository is not initialized and no sync is running
        if (!RepositoryProvider.isInitialized()
                && this.getClass() != URLPrefsFragmentActivity.class
                && !SyncService.isSyncInProgress()) {
            GalderelApplication.protectApplication();
        } else {
            //Setting the current fragmentActivity to be the content
            setContentView();

            navigationDrawerComponent = new NavigationDrawerHandler();
            menuItemSelectionListener = new MenuItemSelectionListener();
            navigationDrawerComponent.onCreate(this, menuItemSelectionListener, getSyncComponent().wasNeverSynced(), isNavigationDrawerEnabled());

            // Data is initialized before views, so initializeViews can rely on whatever
            // initializeData loaded. On recreation the saved state is passed through.
            initializeData(savedInstanceState);
            initializeViews();
        }
    }

    @Override
    protected void onDestroy() {
        //clear reference activity
        menuItemSelectionListener = null;
        navigationDrawerComponent.onDestroy();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is offered first to the drawer, then to the current fragment, and only if both
        // decline does the activity act. For example, on a non-home screen with the drawer enabled
        // and closed, a fragment that returns false causes the home module to start instead of
        // this activity finishing.
        if (!navigationDrawerComponent.onBackPressed()) {
            // if current fragment onBackPressed does not handle back let activity handle it
            if (currentFragment == null || !currentFragment.onBackPressed()) {
                forwardToHomeIfAvailable();
            }
        }
    }

    protected final void forwardToHomeIfAvailable() {
        // Only drawer-enabled screens other than HomeActivity redirect to home; everywhere else
        // back keeps the default behaviour.
        if (isNavigationDrawerEnabled() && !(this instanceof HomeActivity)) {
            startActivityFromModuleInformation(navigationDrawerComponent.getHomeInstance());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reloads the data and refreshes the drawer menu once a sync has completed
     *
     * @param wasPerformed sync result flag passed on to the super implementation
     */
    @Override
    public void onSyncCompleted(boolean wasPerformed) {
        super.onSyncCompleted(wasPerformed);
        // Null is passed because a reload after sync has no saved instance state to restore.
        initializeData(null);
        navigationDrawerComponent.refreshMenuList(getSyncComponent().wasNeverSynced());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer handler sees every item, but the value returned is only the parent's result,
        // so the toggle does not mark the item as consumed.
        boolean result = super.onOptionsItemSelected(item);

        // Activate the navigation drawer toggle
        navigationDrawerComponent.onOptionsItemSelected(item);

        return result;
    }

    /**
     * Refreshes the drawer menu once the database migration has completed
     */
    @Override
    public void onDatabaseMigrationCompleted(boolean wasPerformed, boolean needsToRedirectToLogin) {
        super.onDatabaseMigrationCompleted(wasPerformed, needsToRedirectToLogin);
        navigationDrawerComponent.refreshMenuList(getSyncComponent().wasNeverSynced());
    }

    @Override
    protected void onResume() {
        super.onResume();
        navigationDrawerComponent.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        navigationDrawerComponent.onPause();
    }

    protected boolean isNavigationDrawerEnabled() {
        // Defaults to false when there is no intent, no UserInfo extra under that key, or no flag
        // inside it.
        boolean isNavigationDrawerEnabled = false;
        if (getIntent() != null) {
            UserInfo userInfo = getIntent().getParcelableExtra("general_user_info_key");
            if (userInfo != null) {
                isNavigationDrawerEnabled = userInfo.getBoolean("is_navigation_drawer_enabled", false);
            }
        }
        return isNavigationDrawerEnabled;
    }

    @Override
    protected boolean isBackButtonEnabled() {
        // The back arrow and the drawer are mutually exclusive: enabling the drawer hides the back
        // button.
        return !isNavigationDrawerEnabled();
    }

    private void startActivityFromModuleInformation(@Nullable Modules.Instance information) {
        if (information != null) {
            final String moduleName = information.getModuleName();

            // Module names are compared ignoring case, so "logout" and "LOGOUT" take the same
            // branch.
            boolean isLogoutModule = "LOGOUT".equalsIgnoreCase(moduleName);
            boolean isChangeCompanyModule = "CHANGE_COMPANY".equalsIgnoreCase(moduleName);

            // Check if anything could be done with selected module and if it is a possible action for the case of intermittent
            // synchronization.
            if ((isLogoutModule || isChangeCompanyModule) && !UserActionBlockedOnSyncProcessor.INSTANCE.showMessageOnBackgroundSync(null, this, null)) {
                return;
            }

            if (isLogoutModule) {
                // Running price requests are cancelled before logging out.
                RequestPriceTask.cancelAllRunningTasks();

                logout(false);
            } else if (isChangeCompanyModule) {
                GalderelApplication.getCompaniesManager().addSyncStampToCompanies();

                // Companies get a sync stamp and database tasks are stopped before this activity
                // finishes and the company chooser opens.
                stopDbTasks(true);

                Intent chooseCompanyIntent = new Intent(this, ChooseCompanyActivity.class);
                chooseCompanyIntent.putExtra("from_home_string", true);
                startActivity(chooseCompanyIntent);
                finish();
            } else if (information.getInfo().containsKey("key_external_app_entity")) {
                handleExternalAppModuleInfo(information);
                navigationDrawerComponent.closeDrawer();
            } else if (StringExtensions.equalsAnyString(getCurrentModuleName(), false, moduleName)) {
                // checks if the module requested is the same with the current module and just closes the drawer accordingly.
                navigationDrawerComponent.closeDrawer();
            } else if (NavigationDrawerHandler.isNavEnabledForModule(information) && navigationDrawerComponent.isDrawerOpen()) {
                // wait for the navigation drawer to close before starting the requested module
                if (navigationDrawerComponent.isDrawerOpen()) {
                    // The requested module starts only from the drawer-closed callback, so the new
                    // activity opens after the closing animation rather than over an open drawer.
                    navigationDrawerComponent.closeDrawer(new NavigationDrawerHandler.DrawerStateListener() {
                        @Override
                        public void onDrawerClosed() {
                            startActivity(information, false);
                        }
                    });
                }
            } else {
                // Just open the activity like normal
                startActivity(information, false);
            }
        }
    }

    private void handleExternalAppModuleInfo(@NonNull Modules.Instance instance) {
        // If the entry holds no external app entity, or the component is absent, the request is
        // ignored without feedback.
        ExternalAppEntity externalAppEntity = (ExternalAppEntity) instance.getInfo().getInfoValue("key_external_app_entity");

        ExternalAppComponent externalAppComponent = getComponent(ExternalAppComponent.class);
        if (externalAppComponent != null && externalAppEntity != null) {
            externalAppComponent.onExternalAppRequested(externalAppEntity.getConfiguration());
        }
    }

    @Nullable
    private String getCurrentModuleName() {
        // Returns null when the activity has no UserInfo or the UserInfo has no module name.
        String moduleName = null;

        final UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            moduleName = userInfo.getString("module_name", null);
        }

        return moduleName;
    }

    /* BaseFragment.FragmentHolder */
    @Override
    public BaseFragment getCurrentFragment() {
        // Null until a fragment registers itself through setCurrentFragment; onBackPressed treats
        // null as "not handled".
        return currentFragment;
    }

    /* BaseFragment.FragmentHolder */
    @Override
    public void setCurrentFragment(BaseFragment fragment) {
        currentFragment = fragment;
    }

    @Override
    public void onTranslationChanged(@NonNull TranslationRepository translationRepository) {
        Trace.i(TAG, "Translation has changed, initializing views");
        // Only views are rebuilt on a language change; data is not reloaded.
        initializeViews();
    }

    protected abstract void initializeViews();

    /**
     * Called with null after a sync completes, so implementations must tolerate a missing bundle.
     */
    protected abstract void initializeData(Bundle savedInstanceState);

    /**
     * Set and / or bind views layout
     */
    protected abstract void setContentView();

    /**
     * Replaces a fragment into activity main container
     *
     * @param fragment            fragment to be replaced
     * @param tag                 fragment tag
     * @param addToBackStack      whether the transaction is added to the back stack
     * @param supportFragmentManager support fragment manager
     */
    protected static void replaceFragment(Fragment fragment, String tag, boolean addToBackStack, FragmentManager supportFragmentManager) {
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // The fragment always goes into R.id.main_container, so every subclass layout using this
        // helper must provide that container.
        fragmentTransaction.replace(R.id.main_container, fragment, tag);

        if (addToBackStack) {
            // The back stack entry takes the fragment tag as its name.
            fragmentTransaction.addToBackStack(tag);
        }

        fragmentTransaction.commit();
        // Pending transactions run immediately, so the new fragment is attached by the time this
        // method returns rather than on a later frame.
        supportFragmentManager.executePendingTransactions();
    }

    /**
     * Starts the detail container activity for the given object
     *
     * @param dtoObjectToEdit   DTOSyncObject for which the detail container must be started
     * @param startForEditing - {@code true} if details would be for editing, {@code false} otherwise
     */
    protected void startSingleDTODetailContainer(@NonNull DTOSyncObject dtoObjectToEdit, boolean startForEditing) {
        // The target activity class is chosen by the DTO itself.
        Intent intent = new Intent(this, dtoObjectToEdit.pickDetailContainer());

        UserInfo userInfo = new UserInfo();
        // action type 1: single detail
        userInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW);
        // A single bind argument identifies the object by its class and real GUID under the name
        // "id".
        final ReflectArgs[] bindArgs = new ReflectArgs[]{
                new ReflectArgs("id", dtoObjectToEdit.getClass(), dtoObjectToEdit.realGuid()),
        };
        userInfo.putInfo("general_target_activity_titile", dtoObjectToEdit.pickModuleTitle());
        userInfo.putInfo("general_dto_bind_args", bindArgs);
        userInfo.putInfo("general_target_activity_is_editing", startForEditing);
        // The cast makes Java pick the Parcelable overload of putExtra, matching
        // getParcelableExtra in isNavigationDrawerEnabled, which reads the same key.
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);

        startActivity(intent);
    }

    private class MenuItemSelectionListener implements NavigationView.OnNavigationItemSelectedListener {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
            // The menu item is mapped back to its module instance; a null result is ignored by
            // startActivityFromModuleInformation.
            Modules.Instance information = navigationDrawerComponent.getModuleInfoByMenuItem(menuItem);
            startActivityFromModuleInformation(information);
            // Returning true tells NavigationView to show the item as selected, including when
            // navigation was blocked or only closed the drawer.
            return true;
        }
    }

}
