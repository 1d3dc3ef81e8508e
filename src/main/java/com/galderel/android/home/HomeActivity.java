package com.galderel.android.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.galderel.android.BaseFragmentActivity;
import com.galderel.android.ChooseCompanyActivity;
import com.galderel.android.components.BuildType;
import com.galderel.android.components.BuildTypeComponent;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.deeplink.DeepLinkManager;
import com.galderel.android.components.deeplink.IDeepLinkProcessingCallback;
import com.galderel.android.components.featurediscovery.IFeatureDiscoveryProvider;
import com.galderel.android.components.featurediscovery.ITapTargetParentViewProvider;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.util.CompanyUtils;
import com.galderel.android.home.viewpager.HomeActivityPagerAdapter;
import com.galderel.android.home.viewpager.HomeActivityPagerAdapterKt;
import com.galderel.android.home.viewpager.ViewPagerPageChangeCallback;
import com.galderel.android.modules.homescreen.Modules;
import com.galderel.android.modules.syncattachment.SyncAttachmentIntentHelper;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.galderel.coresuitemobile.databinding.ActivityHomeBinding;
import com.sap.fsm.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utilities.Trace;

/**
 * The home screen: a day by day timeline of the user's assignments in a pager, with the module
 * drawer. The start screens open it through {@link #createIntent}; the actions passed there
 * (first sync, deletion of the current company's database, background sync) are carried out when
 * it opens. A link or push notification the start screen resolved is handed on to
 * {@link DeepLinkManager} when it opens and after each sync.
 */
public class HomeActivity extends BaseFragmentActivity implements HomeFragmentWithFavouriteListener, ITapTargetParentViewProvider, IDeepLinkProcessingCallback {

    private static final String TAG = HomeActivity.class.getSimpleName();

    private static final String ACTION_SYNC_APP = "sync_app";
    private static final String ACTION_DELETE_CURRENT_COMPANY = "delete_current_company";
    private static final String ACTION_BACKGROUND_SYNC = "BACKGROUND_SYNC";

    private ActivityHomeBinding binding;
    private HomeActivityPagerAdapter pagerAdapter;
    private ViewPagerPageChangeCallback pageChangeCallback;
    private final IFeatureDiscoveryProvider featureDiscovery = new HomeFeatureDiscoveryProvider();

    /**
     * @param clearTop whether the screens above an existing home screen are closed
     * @param actions  what the home screen does when it opens: "sync_app" (start a sync),
     *                 "delete_current_company" (wipe the current company's database),
     *                 "BACKGROUND_SYNC" (sync without the sync screen); nulls are skipped
     */
    @NonNull
    public static Intent createIntent(@NonNull Context context, boolean clearTop, @Nullable String... actions) {
        Intent intent = new Intent(context, HomeActivity.class);

        UserInfo userInfo = new UserInfo();
        userInfo.putInfo("module_name", Modules.HOME);
        userInfo.putInfo("module_main_entrance", true);
        userInfo.putInfo("is_navigation_drawer_enabled", true);
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);

        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        if (actions != null) {
            for (String action : actions) {
                if (action != null) {
                    intent.putExtra(action, true);
                }
            }
        }
        return intent;
    }

    @Override
    protected void setContentView() {
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initializeData(@Nullable Bundle savedInstanceState) {
        // The home screen belongs to no module, so no module permission check applies after sync.
        Modules.Session.endSession();
        if (savedInstanceState == null) {
            handleStartActions(getIntent());
        }
        // the session's ERP error count and token validation polling; logout stops it
        GalderelApplication.startDtoPollingService();
    }

    @Override
    protected void initializeViews() {
        setTitle(Language.trans(R.string.home));
        if (pagerAdapter == null) {
            pagerAdapter = new HomeActivityPagerAdapter(this, binding.viewPager);
            binding.viewPager.setOffscreenPageLimit(HomeActivityPagerAdapterKt.VIEWPAGER_TIMELINE_OFFSCREEN_LIMIT);
            // Registered before the adapter is set: the first page selection (page 0) moves the
            // pager to the page of today.
            pageChangeCallback = new ViewPagerPageChangeCallback(binding.viewPager, new WeakReference<>(pagerAdapter));
            binding.viewPager.registerOnPageChangeCallback(pageChangeCallback);
            binding.viewPager.setAdapter(pagerAdapter);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleStartActions(intent);
    }

    private void handleStartActions(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getBooleanExtra(ACTION_DELETE_CURRENT_COMPANY, false)) {
            // The company screen deletes the database of the current company when it opens.
            Trace.i(TAG, "Current company database has to be deleted, opening the company screen");
            stopDbTasks(true);
            Intent chooseCompanyIntent = new Intent(this, ChooseCompanyActivity.class);
            chooseCompanyIntent.putExtra(ACTION_DELETE_CURRENT_COMPANY, true);
            startActivity(chooseCompanyIntent);
            finish();
        } else if (intent.getBooleanExtra(ACTION_SYNC_APP, false)) {
            // A company synchronised before is synced in the background when asked to; the very
            // first sync always shows the sync screen.
            boolean inBackground = intent.getBooleanExtra(ACTION_BACKGROUND_SYNC, false) && CompanyUtils.isCurrentCompanySynchronized();
            getSyncComponent().startSyncIfNeeded(true, inBackground);
        }
        intent.removeExtra(ACTION_SYNC_APP);
        intent.removeExtra(ACTION_DELETE_CURRENT_COMPANY);
        // also after each sync (initializeData(null)): a link waiting for its sync is handed on again
        DeepLinkManager.INSTANCE.processDeepLink(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusUtils.registerEventBus(this);
        // The fragment showing the current day answers with its title view.
        EventBusUtils.post(new RequestCustomTitleRefresh());
        if (!BuildTypeComponent.matchesBuildType(BuildType.APPIUM)) {
            featureDiscovery.startFeatureDiscovery(HomeFeatureDiscoveryProvider.DELAY, this);
        }
    }

    @Override
    protected void onPause() {
        featureDiscovery.cancelFeatureDiscovery();
        EventBusUtils.unregisterEventBus(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (binding != null && pageChangeCallback != null) {
            binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Workflow steps are started from the assignment cards of the timeline; their cards hear
        // about a completed step through the event bus.
        if (resultCode == Activity.RESULT_OK) {
            EventBusUtils.post(new WorkflowStepCompletedEvent(requestCode));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCustomTitle(@NonNull UpdateCustomTitleEvent event) {
        ActionBar actionBar = getSupportActionBar();
        View titleView = event.getTitleProvider().getCustomTitleView();
        if (actionBar != null && titleView != null) {
            if (titleView.getParent() instanceof ViewGroup) {
                ((ViewGroup) titleView.getParent()).removeView(titleView);
            }
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(titleView);
        }
    }

    @Override
    protected boolean isNavigationDrawerEnabled() {
        return true;
    }

    @Override
    public void showModule(@NonNull Modules.Instance instance) {
        startActivity(instance, true);
    }

    @Nullable
    @Override
    public View getParentView() {
        return binding != null ? binding.getRoot() : null;
    }

    // region IDeepLinkProcessingCallback

    @NonNull
    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public void startModule(@NonNull Modules.Instance module, @Nullable String objectId) {
        module.getInfo().addSingleItemDetailGuid(objectId);
        startActivity(module, true);
    }

    @Override
    public void startModule(@NonNull Modules.Instance module, boolean leaveStackIntact) {
        startActivity(module, leaveStackIntact);
    }

    @Override
    public void startActivityWithSyncAttachmentStatus() {
        SyncAttachmentIntentHelper.navigateToSyncAttachmentScreen(this);
    }

    @Override
    public boolean wasNeverSynced() {
        return getSyncComponent().wasNeverSynced();
    }

    @Override
    public void showModalMessage(@NonNull String title, @NonNull String message) {
        new MessageDialog.Builder().setTitle(title).setMessage(message).build().show(this, null);
    }

    @Override
    public void launchDetailView(@NonNull DTOSyncObject dto, boolean openInEditMode) {
        startSingleDTODetailContainer(dto, openInEditMode);
    }

    // endregion
}
