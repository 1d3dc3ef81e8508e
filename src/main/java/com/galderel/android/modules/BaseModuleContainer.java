/*
 * An abstract activity that hosts one module's screens as swipeable pages in a ViewPager, adding a
 * TabLayout when there are two or more pages. Its intent carries a UserInfo, and initializeData
 * either hands a single requested item straight to a detail screen and finishes, or reads the
 * per-page UserInfo list, builds ModuleSwitchAdapter and selects the cached or default starting
 * page. The adapter creates each page fragment by reflection and records it in the fragments and
 * hasFragmentsInitialized maps, keyed by page position; tab selection, menu building and search
 * all read those maps. The options menu is rebuilt for the current page to show filter, clear,
 * search and extra items, and search text is remembered per page in searchInfoMap. Subclasses
 * supply the DTO class and may override hooks for creation, detail screens, filters and extra
 * menus.
 */
package com.galderel.android.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galderel.android.BaseFragment;
import com.galderel.android.BaseFragmentActivity;
import com.galderel.android.HeaderViewType;
import com.galderel.android.IActivityHeaderView;
import com.galderel.android.components.analytics.ViewTrackerKt;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.components.list.IMultiSelectionListEditAdapter;
import com.galderel.android.components.list.MultiSelectionListEditAdapter;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.enums.BrandingColor;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.entities.menuactions.UserActionBlockedOnSyncProcessor;
import com.galderel.android.modules.barcode.OnBarcodeClickedListenerKt;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.sync.backgroundSync.BackgroundSynchronisationManager;
import com.galderel.android.sync.event.SyncServiceStartedEvent;
import com.galderel.android.utilities.AndroidExtensions;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.LastTabSelectedCacheManager;
import com.galderel.android.utilities.RefreshManager;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;
import com.galderel.android.widgets.ScrollAwareFABBehavior;
import com.galderel.android.widgets.branding.BrandingViewComponent;
import com.galderel.android.widgets.search.SearchViewAccessor;
import com.galderel.extensions.StringExtensions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.HashMap;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import utilities.Trace;

/**
 * <p>
 * Module Container provide a simple frame to contain all the fragments for one module.<br>
 * You can swipe among the different fragments<br>
 * You just need to offer the list of the UserInfo which contains all the fragment settings.<br>
 * These UserInfo will be used to construct the fragments of this container<br>
 * Some common functions are focused together:
 * 1》switching of the fragments as well as the tab changing<br>
 * 2》filter option menu about the fragments and other options<br>
 * </p>
 */
public abstract class BaseModuleContainer extends BaseFragmentActivity implements IModuleContainer, IActivityHeaderView, TabLayout.OnTabSelectedListener {

    private static final String TAG = "BaseModuleContainer";
    /**
     * Set in initializeData to a lambda that lets pages stop the pager from intercepting their
     * touch events.
     */
    public OnViewPageInterceptListener mOnViewPageInterceptListener;
    /**
     * The UserInfo from the intent extra; it is null when the extra is absent, which several
     * methods check before reading it.
     */
    protected UserInfo mUserInfo;
    /**
     * One UserInfo per page, in page order, so index i describes pager position i.
     */
    protected ArrayList<UserInfo> mFragmentsUserInfo;
    protected String goModuleTitle;
    /**
     * Copied into every page's UserInfo by the adapter; set to 1 when the intent has no UserInfo.
     */
    protected int goModuleType;
    /**
     * Its length is the adapter's page count, so it must be filled before the pager is given the
     * adapter.
     */
    protected String[] mComponentTitles;
    protected ViewPager pager;
    protected ModuleSwitchAdapter adapter;
    protected TabLayout indicator;
    protected SearchView searchView;
    protected SearchViewAccessor searchViewAccessor;
    /**
     * Only set when the action type is 0; otherwise it stays false and the clear items are left
     * alone.
     */
    protected boolean canBeCleared;
    /**
     * Changed only by onTabSelected; the menu, FAB visibility and search use it to pick the page
     * settings and fragment.
     */
    protected int currentFragmentPosition;
    @NonNull
    protected final HashMap<Integer, Fragment> fragments = new HashMap<>();
    /**
     * False right after a page's fragment is created or destroyed, true once
     * initializeFragmentObjectList has asked it for data, so each live fragment fetches only once.
     */
    protected HashMap<Integer, Boolean> hasFragmentsInitialized = new HashMap<>();
    /**
     * Search text keyed by page position plus the last child back-stack index of the fragment, so
     * stacked child screens keep separate text.
     */
    protected HashMap<Integer, String> searchInfoMap = new HashMap<>();
    protected boolean isDisplayBarCode = true;
    @NonNull
    private final CoroutineScope uiScope = ScopeProvider.INSTANCE.newScope(Dispatchers.getMain());
    @NonNull
    private final IMultiSelectionListEditAdapter multiSelectionListEditAdapter = new MultiSelectionListEditAdapter(uiScope, this);
    private final SearchView.OnQueryTextListener searchViewQueryTextListener = new SearchViewQueryTextListener();
    private MenuItem searchItem;
    /**
     * Null until isCachingPageEnabled first runs, after which the flag is not read from the
     * UserInfo again.
     */
    private Boolean isCachingPageEnabledCache;
    private FloatingActionButton createButton;
    private boolean isMultiSelectionEditSupport;
    private BrandingViewComponent tabLayoutBrandingComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so the register and unregister calls in onResume and onPause always
        // have a component to act on.
        tabLayoutBrandingComponent = getBrandingTabLayoutComponent();
        tabLayoutBrandingComponent.init(true, BrandingType.BACKGROUND, BrandingColor.PRIMARY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, as does the event bus unregister with its
        // register.
        tabLayoutBrandingComponent.unregister();
        EventBusUtils.unregisterEventBus(this);
        // Saves the visible page whenever the activity leaves the foreground.
        cachePage();
    }

    @NonNull
    protected BrandingViewComponent getBrandingTabLayoutComponent() {
        // The callback recolours the tab indicator; with a single page the indicator is never set
        // up and stays null, so the callback does nothing.
        return new BrandingViewComponent((component, colorPrimary, basedOn) -> {
            if (indicator != null) {
                indicator.setSelectedTabIndicatorColor(colorPrimary);
            }
        });
    }

    /**
     * Stores the pager's current item keyed by the DTO class, or by the module title when the
     * subclass returns no DTO class; getInitialPageNumberToDisplay reads with the same key choice.
     */
    private void cachePage() {
        if (isCachingPageEnabled()) {
            if (getDTOClass() != null) {
                LastTabSelectedCacheManager.cacheLastTabAsync(getDTOClass(), pager.getCurrentItem());
            } else {
                LastTabSelectedCacheManager.cacheLastTabAsync(getModuleTitle(), pager.getCurrentItem());
            }
        }
    }

    protected boolean isCachingPageEnabled() {
        // Caching is on by default: it is enabled when there is no UserInfo or when the flag is
        // absent, and only an explicit false turns it off.
        if (isCachingPageEnabledCache == null) {
            UserInfo userInfo = getUserInfo();
            isCachingPageEnabledCache = userInfo == null || userInfo.getBoolean("is_caching_page_enabled", true);
        }
        return isCachingPageEnabledCache;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so onSyncServiceStart is delivered only
        // while the screen is in front.
        EventBusUtils.registerEventBus(this);
        tabLayoutBrandingComponent.register();
        // The multi-selection adapter is told about resumes only when the module's UserInfo turned
        // that support on.
        if (isMultiSelectionEditSupport) {
            multiSelectionListEditAdapter.onActivityResume();
        }
    }

    @Override
    protected void onDestroy() {
        // With pager and adapter null, setCurrentTab ignores any later calls.
        adapter = null;
        pager = null;
        // Cancels the scope given to the multi-selection adapter.
        ScopeProvider.INSTANCE.cancel(uiScope);
        super.onDestroy();
    }

    @Override
    public String getModuleTitle() {

        // Falls back to the class's simple name when the UserInfo title is null or empty.
        String moduleTitle = mUserInfo.getString("general_target_activity_titile");
        if (JavaUtils.isNullOrEmptyString(moduleTitle)) {
            moduleTitle = getClass().getSimpleName();
        }
        return moduleTitle;
    }

    @Override
    public String[] getComponentTitles() {
        // Each page gets its tab name, or the simple name of its fragment class when no tab name
        // is set; for example a page with no tab name and fragment class OrdersFragment is titled
        // OrdersFragment.
        String[] componentTitles = new String[mFragmentsUserInfo.size()];
        for (int i = 0; i < mFragmentsUserInfo.size(); i++) {
            String tilteTab = mFragmentsUserInfo.get(i).getString("module_fragment_tab_name");
            if (tilteTab == null) {
                tilteTab = mFragmentsUserInfo.get(i)
                        .getObjectClass("module_target_fragment_class")
                        .getSimpleName();
            }
            componentTitles[i] = tilteTab;
        }
        return componentTitles;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.module_container);
    }

    @Override
    public void addHeaderView(@NotNull View view, @NonNull HeaderViewType headerViewType) {
        // The header type's id names the container; a layout without that container ignores the
        // call.
        ViewGroup layout = findViewById(headerViewType.getId());
        if (layout != null) {
            Trace.i(TAG, "Adding header view");
            // Replaces whatever header was there before showing the new one.
            layout.removeAllViews();
            layout.addView(view);
            layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clearHeaderView(@NonNull HeaderViewType headerViewType) {
        ViewGroup layout = findViewById(headerViewType.getId());
        // Only a visible container is emptied, and its visibility is left as it is.
        if (layout != null && layout.getVisibility() == View.VISIBLE) {
            Trace.i(TAG, "Removing all header views");
            layout.removeAllViews();
        }
    }

    @Nullable
    protected final Fragment getFragmentAtCurrentPosition() {
        // Null when the adapter has not created the fragment at that position or has destroyed it.
        return fragments.get(currentFragmentPosition);
    }

    @Override
    protected void initializeData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mUserInfo = intent.getParcelableExtra("general_user_info_key");
        DTOSyncObject obj = null;
        // The show action type with a non-empty guid means a single item was asked for. The module then
        // hands straight over to its detail screen.
        if (mUserInfo != null && mUserInfo.getInt("general_target_activity_action_type") == UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW) {
            obj = getSingleDTOFromUserInfo(mUserInfo);
        }

        // The activity finishes right after starting the detail screen, so none of the pager setup
        // below runs in that case.
        if (obj != null) {
            boolean isEditMode = false;
            if (mUserInfo != null && mUserInfo.getBoolean("general_target_activity_is_editing")) {
                isEditMode = true;
            }
            startSingleDTODetailContainer(obj, isEditMode);
            finish();
        } else {
            // Read before the page list so the action bar and per-page titles have a fallback.
            goModuleTitle = getModuleTitle();
            if (mUserInfo != null) {
                mFragmentsUserInfo = mUserInfo.getUserInfoArrayList("module_fragments_user_infos_key");
                goModuleType = mUserInfo.getInt("general_target_activity_action_type");
                // The clear option is only offered for action type 0.
                if (goModuleType == 0) {
                    canBeCleared = mUserInfo.getBoolean("general_target_activity_can_be_clear", false);
                }
            } else {
                goModuleType = 1;
            }

            // Without page settings there is nothing to show, so construction stops here.
            if (mFragmentsUserInfo == null) {
                throw new IllegalArgumentException("module container can't be initialized ,cause you don't give any parameters");
            }

            // Titles are built before the adapter exists because getCount reads their length.
            mComponentTitles = getComponentTitles();

            adapter = new ModuleSwitchAdapter(getSupportFragmentManager());
            pager = findViewById(R.id.pager);
            pager.setAdapter(adapter);
            // Pager saving is enabled, but the adapter's saveState returns null, so only the
            // pager's own position is kept.
            pager.setSaveEnabled(true);
            // Keeps up to three pages on each side of the current one alive, so neighbouring
            // fragments usually stay in the fragments map.
            pager.setOffscreenPageLimit(3);

            if (mComponentTitles != null && mComponentTitles.length > 1) {
                indicator = findViewById(R.id.indicator);
                indicator.setVisibility(View.VISIBLE);
                indicator.setupWithViewPager(pager);
                indicator.addOnTabSelectedListener(this);
                // The TabLayout's first child is the strip holding one view per tab; a click on
                // any of those views also calls cachePage.
                final ViewGroup indicatorStrip = (ViewGroup) indicator.getChildAt(0);
                for (int i = 0; i < indicatorStrip.getChildCount(); i++) {
                    indicatorStrip.getChildAt(i).setOnClickListener((v) -> cachePage());
                }
            }
            // Runs after the adapter is attached so the cached page can be selected.
            setPage();
            mOnViewPageInterceptListener =
                    isDisabled -> pager.requestDisallowInterceptTouchEvent(isDisabled);
            getSupportActionBar().setTitle(goModuleTitle);
            // Needs a non-null mUserInfo; onResume, the menu, the options handler and back presses
            // use the multi-selection adapter only when this is true.
            isMultiSelectionEditSupport = mUserInfo.getBoolean("module_list_multi_selection_edit_support", false);
        }
    }

    @Nullable
    private DTOSyncObject getSingleDTOFromUserInfo(@Nullable UserInfo mUserInfo) {

        // Returns null unless the UserInfo holds a non-empty guid and the subclass's
        // getSingleDTOFromGuid finds an object for it.
        DTOSyncObject obj = null;
        if (mUserInfo != null) {
            String guid = mUserInfo.getString("single_item_detail_guid");
            if (!TextUtils.isEmpty(guid)) {
                obj = getSingleDTOFromGuid(guid);
            }
        }
        return obj;
    }

    @Nullable
    protected DTOSyncObject getSingleDTOFromGuid(@NonNull String guid) {
        // The default finds nothing, so a module jumps to a detail screen only when a subclass
        // overrides this.
        return null;
    }

    protected boolean hasCreatePermission() {
        // Defaults to false, which keeps the create button hidden unless a subclass grants
        // permission.
        return false;
    }

    protected boolean isCreateFabButtonEnabled() {
        return true;
    }

    @Override
    protected void initializeViews() {
        if (isCreateFabButtonEnabled()) {
            // The layout may lack the button, hence the null check; its visibility is set later in
            // onStart and when the menu is built.
            createButton = findViewById(R.id.createFab);
            if (createButton != null) {
                createButton.setOnClickListener(getCreateClickListener());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Visibility depends on the current page's settings, so it is recomputed on every start.
        updateFABButtonsVisibility();
    }

    @NonNull
    private View.OnClickListener getCreateClickListener() {
        return v -> {
            // The create action runs only when the background-sync processor returns true for this
            // click.
            if (UserActionBlockedOnSyncProcessor.INSTANCE.showMessageOnBackgroundSync(null, this)) {
                onCreateButtonClicked();
            }
        };
    }

    protected void onCreateButtonClicked() {
        goCreationScreen();
    }

    protected void updateFABButtonsVisibility() {
        // Does nothing when initializeViews found no button or the subclass disabled it.
        if (createButton != null) {
            updateFABButtonVisibility(createButton, isCreateFabButtonVisible());
        }
    }

    protected void updateFABButtonVisibility(
            @NonNull FloatingActionButton fab,
            boolean visible
    ) {
        // The button must sit in a CoordinatorLayout with a ScrollAwareFABBehavior, or these casts
        // fail.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        ScrollAwareFABBehavior behavior = (ScrollAwareFABBehavior) params.getBehavior();
        // The behaviour is told whether showing is allowed, in addition to showing or hiding the
        // button right away.
        behavior.setVisibleAllowed(visible);

        if (visible) {
            fab.show();
        } else {
            fab.hide();
        }
    }

    public boolean isCreateFabButtonVisible() {
        // All conditions must hold: the module asks for create, page settings exist, the current
        // page does not hide create, and hasCreatePermission is true; with the default permission
        // hook this is always false.
        boolean isShowCreate =
                        mUserInfo != null && mUserInfo.getBoolean("module_fragment_show_create")
                        && mFragmentsUserInfo != null
                        && !mFragmentsUserInfo.get(currentFragmentPosition)
                                .getBoolean("general_actionbar_is_hide_create_menu")
                        && hasCreatePermission();
        return isShowCreate;
    }

    private void setPage() {
        int pageNumber = getInitialPageNumberToDisplay();
        // A cached page number at or beyond the page count is ignored; for example a cached 4 with
        // three pages leaves the pager where it is.
        if ((mFragmentsUserInfo.size() > pageNumber)) {
            pager.setCurrentItem(pageNumber);
            // At this point the fragment is often not created yet, in which case the current
            // fragment is set to null.
            updateCurrentFragment(pageNumber);
        }
    }

    protected int getInitialPageNumberToDisplay() {

        // Uses the same key choice as cachePage: the DTO class when present, else the module
        // title.
        if (isCachingPageEnabled()) {
            Class<? extends Persistent> dtoClass = getDTOClass();
            return dtoClass != null ?
                    LastTabSelectedCacheManager.getInstance().getLastTab(dtoClass) :
                    LastTabSelectedCacheManager.getInstance().getLastTab(getModuleTitle());
        }
        // Without caching every visit starts at the first page.
        return 0;
    }

    private void updateCurrentFragment(int currentTab) {
        // Passes null when no fragment exists at that position or it is not a BaseFragment.
        Fragment fragment = fragments.get(currentTab);
        BaseFragment baseFragment = null;
        if (fragment instanceof BaseFragment) {
            baseFragment = (BaseFragment) fragment;
        }
        setCurrentFragment(baseFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scanned code is written into the search view and searched as a barcode; this relies on
        // searchViewAccessor having been set while the menu was built.
        if (OnBarcodeClickedListenerKt.isBarcodeScanSuccessful(resultCode, requestCode, data)) {
            String barcode = OnBarcodeClickedListenerKt.getScannedBarcode(data);
            searchViewAccessor.setSearchViewText(barcode, false);
            updateFragmentBySearch(barcode, true);
        }
        // 127 is the request code goCreationScreen uses; a successful creation marks the DTO class
        // for refresh.
        if (requestCode == 127 && resultCode == Activity.RESULT_OK) {
            // to reload the data
            RefreshManager.getInstance().needRefresh(getDTOClass());
        }
    }

    private void updateFilterItem(@Nullable MenuItem item, boolean visible) {
        if (item != null) {
            Trace.i(TAG, "Updating filter item visibility. Visible = " + visible);
            item.setVisible(visible);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // filter items settings
        AndroidExtensions.inflateAndTranslateMenu(this, R.menu.module_screen_no_create_menu, menu);
        // Refreshed here so the create button follows the page whose menu is being built.
        updateFABButtonsVisibility();

        MenuItem item = menu.findItem(R.id.item_filter);

        // Filter visibility comes from the current page's own settings.
        final boolean showFilter = mFragmentsUserInfo != null &&
                mFragmentsUserInfo.get(currentFragmentPosition).getBoolean("general_actionbar_is_show_filter_menu");

        if (item != null && showFilter) {
            updateFilterItem(item, true);
            onInitializeFilterMenu(item);
        } else {
            updateFilterItem(item, false);
        }

        // clear filter settings
        if (canBeCleared) {

            // Both items are expected in the inflated menu whenever clearing is allowed.
            final MenuItem clearItem = menu.findItem(R.id.item_clear);
            MenuItem notClearItem = menu.findItem(R.id.item_not_clear);


            // The clear item is shown only while the first bind argument holds a value; otherwise
            // the not-clear item is shown instead.
            if (checkIfCanBeClear()) {
                clearItem.setVisible(true);
                notClearItem.setVisible(false);
                final MenuItem finalClearItem = clearItem;
                // The item has a custom action view, whose clicks are forwarded here to
                // onOptionsItemSelected so the clear handling runs.
                clearItem.getActionView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onOptionsItemSelected(finalClearItem);
                    }
                });
            } else {
                clearItem.setVisible(false);
                notClearItem.setVisible(true);
            }
        }

        Fragment currentFragment = fragments.get(currentFragmentPosition);
        if ((currentFragment instanceof IModuleComponent) && ((IModuleComponent) currentFragment).isSearchEnabled()) {
            searchItem = menu.findItem(R.id.item_search);
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

            // The key adds the child back-stack offset; for example page 1 whose fragment has
            // three child back-stack entries reads key 1 + 2 = 3.
            String finalSearchString = searchInfoMap.get(currentFragmentPosition + getLastPossibleChildFragmentPosition(currentFragment));
            if (StringExtensions.isNotNullOrEmpty(finalSearchString)) {
                // The search field opens only when there is saved text to show.
                searchItem.expandActionView();
            }
            final SearchViewAccessor.Options options = new SearchViewAccessor.Options(isDisplayBarCode);
            // A new accessor is created each time because the menu, and with it the SearchView, is
            // recreated.
            searchViewAccessor = new SearchViewAccessor(searchView, options);
            searchViewAccessor.setSearchViewText(finalSearchString, true);
            searchViewAccessor.setQueryTextChangedListener(searchViewQueryTextListener);
        } else {
            // Pages without search get no search item at all.
            menu.removeItem(R.id.item_search);
        }

        // dropdown menu
        if (mUserInfo != null && mUserInfo.getBoolean("general_actionbar_is_show_dropdown_menu")) {
            // Multi-selection items are added before the subclass's extra items, and only when the
            // dropdown flag is set.
            if (isMultiSelectionEditSupport) {
                multiSelectionListEditAdapter.updateExtraMenu(menu);
            }
            getExtraMenu(menu);
        }

        // The keyboard is hidden each time the menu is built, including after tab changes.
        AndroidUtils.hideSoftInputFromWindow(this);

        return true;
    }

    /**
     * for example:<br>
     * menu.findItem(R.id.item_modify).setTitle(getString(R.string.r_adv_new_project)); <br>
     *
     * @param menu menu
     */
    protected void getExtraMenu(Menu menu) {
    }

    public IMultiSelectionListEditAdapter getMultiSelectionListEditAdapter() {
        return multiSelectionListEditAdapter;
    }

    public Class<? extends BaseDetailContainer> getDetailContainer() {
        // The default is null; goCreationScreen builds its intent from this, so a subclass that
        // allows creation must return its detail class.
        return null;
    }

    protected boolean checkIfCanBeClear() {

        // Needs a non-null mUserInfo; when no bind arguments are stored this returns false.
        ReflectArgs[] flag = (ReflectArgs[]) mUserInfo.getInfoValue("general_dto_bind_args");
        boolean notEmpty = false;
        if (flag != null) {
            ReflectArgs currentGuid = flag[0];
            // True only when the first argument's value list is non-empty and its first value is
            // non-null; for example values of [null] gives false.
            if (JavaUtils.isNotEmpty(currentGuid.values) && currentGuid.values.get(0) != null) {
                notEmpty = true;
            }
        }
        return notEmpty;
    }

    protected void updateFragmentBySearch(@Nullable String name, boolean isBarcode) {
        if (name != null) {
            // Null becomes an empty string and other text is trimmed, so clearing the field resets
            // the page's search.
            name = name.trim();
        } else {
            name = "";
        }
        int currentPosition = pager.getCurrentItem();

        Fragment currentFragment = fragments.get(currentFragmentPosition);
        int lastChildFragmentPosition = getLastPossibleChildFragmentPosition(currentFragment);
        // The pager's current item is used as the position here, while the child offset comes from
        // the fragment at currentFragmentPosition.
        searchInfoMap.put(lastChildFragmentPosition + currentPosition, name);
        // The text is stored even when the page's fragment is not alive; it is only delivered to a
        // live IModuleComponent that has search enabled.
        if (fragments.containsKey(currentPosition)) {
            Fragment componentAtPosition = fragments.get(currentPosition);
            if (componentAtPosition instanceof IModuleComponent) {
                IModuleComponent componentAtPosition1 = (IModuleComponent) componentAtPosition;
                if (componentAtPosition1.isSearchEnabled()) {
                    if (isBarcode) {
                        componentAtPosition1.onBarcodeSearch(name);
                    } else {
                        componentAtPosition1.onSearch(name);
                    }
                }
            }
        }
    }

    /**
     * This method is used to check if the opened module contains any child fragment stacked / visible
     *
     * @param currentFragment fragment from which we want to get number of child
     * @return no. of child fragments
     */
    @VisibleForTesting()
    static int getLastPossibleChildFragmentPosition(@Nullable final Fragment currentFragment) {
        int lastPossibleChildFragmentPosition = 0;
        // Returns the last back-stack index rather than the count: three entries give 2, while
        // zero or one entry, or a null fragment, give 0.
        int count = currentFragment != null ? currentFragment.getChildFragmentManager().getBackStackEntryCount() : 0;
        if (count > 0) {
            lastPossibleChildFragmentPosition = count - 1;
        }
        return lastPossibleChildFragmentPosition;
    }

    @Override
    public void onBackPressed() {
        // The multi-selection adapter gets the first chance to handle back; the activity's normal
        // back handling runs only when it declines.
        if (!multiSelectionListEditAdapter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Go the creating screen which is the single detail container screen<br>
     */
    public void goCreationScreen() {
        // The create screen opens in create action and editing mode, bound to an id argument for
        // the subclass's DTO class.
        final Intent intent = new Intent(this, getDetailContainer());
        UserInfo userInfo = new UserInfo();
        userInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_CREATE);
        userInfo.putInfo("general_dto_bind_args", new ReflectArgs[]{new ReflectArgs("id", getDTOClass())});
        userInfo.putInfo("general_target_activity_titile", getCreateTitle());
        userInfo.putInfo("general_target_activity_is_editing", true);
        // The subclass hook runs last, so it can add values or overwrite any set above.
        onExtendCreationUserInfo(userInfo);
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);

        // Started with request code 127 so onActivityResult can refresh the list after a
        // successful creation.
        startActivityForResult(intent, 127);
    }

    /**
     * Hook to add extra values to the creation UserInfo
     *
     * @param userInfo
     */
    protected void onExtendCreationUserInfo(UserInfo userInfo) {
    }

    protected String getCreateTitle() {
        // The default gives no title to the create screen.
        return null;
    }

    /**
     * Override to add extra arguments for the child fragment at the given position
     */
    public Bundle getExtraArgumentsForChildFragment(int position, @NonNull Bundle bundle) {
        // The default returns the bundle unchanged; the adapter sets the result as the fragment's
        // arguments.
        return bundle;
    }

    protected void onExtraMenuClick(int position) {
        // Forwards to the fragment last set through setCurrentFragment; nothing happens when there
        // is none.
        if (getCurrentFragment() != null) {
            getCurrentFragment().onExtraMenuClick(position);
        }
    }

    /**
     * handle filter menu clicked<br>
     *
     * @param item
     */
    protected void onFilterMenuClicked(MenuItem item) {
    }


    /**
     * May return null; cachePage and getInitialPageNumberToDisplay then key the saved tab by
     * module title instead.
     */
    protected abstract Class<? extends Persistent> getDTOClass();

    /**
     * 过滤项的初始化状态
     *
     * @param item
     */
    protected void onInitializeFilterMenu(MenuItem item) {
    }

    /**
     * handle with this if you need to decide your data prepare order
     */
    protected boolean onPreparePrimaryData() {
        // Returning true skips the fragment's own fetchObjectData call in
        // initializeFragmentObjectList.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int action = item.getItemId();
        // 第一区域的三个菜单项(搜索、过滤、清除)
        if (action == R.id.item_filter) {
            onFilterMenuClicked(item);
        } else if (action == R.id.item_clear) {
            Intent refreshIntent = new Intent();
            // Clearing empties the first value of the first bind argument in place and returns the
            // changed UserInfo to the caller with RESULT_OK before finishing.
            ReflectArgs[] args = (ReflectArgs[]) mUserInfo.getInfoValue("general_dto_bind_args");
            ReflectArgs reportType = args[0];
            reportType.values.set(0, null);
            refreshIntent.putExtra("general_user_info_key", (Parcelable) mUserInfo);
            setResult(Activity.RESULT_OK, refreshIntent);
            finish();
        } else if (action == R.id.item_search) {
            Bundle data = new Bundle();
            // The DTO class rides along with the search-tapped notification.
            data.putSerializable("Event name suffix", getDTOClass());

            NotificationCenter.post(NotificationCenter.Notification.OnSearchTapped, data);
        } else if (UserActionBlockedOnSyncProcessor.INSTANCE.showMessageOnBackgroundSync(action, this)) {
            // dropdown menu ids are offset by 100
            onExtraMenuClick(action - 100);
        }
        // 第二区域定制
        if (isMultiSelectionEditSupport) {
            // The multi-selection adapter sees every item, whatever branch above handled it.
            multiSelectionListEditAdapter.onOptionItemSelected(item);
        }
        // Always reports the item as not consumed.
        return false;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The position is stored first because the menu rebuild, title and search lookup below all
        // read it.
        currentFragmentPosition = tab.getPosition();
        initializeFragmentObjectList(currentFragmentPosition);
        invalidateOptionsMenu();
        if (searchViewAccessor != null) {
            // This lookup uses the page position alone, without the child back-stack offset used
            // when building the menu.
            String searchInfo = searchInfoMap.get(currentFragmentPosition);
            searchViewAccessor.setSearchViewText(searchInfo, true);
        }
        setActionBarTitle(currentFragmentPosition);
        // Keeps the pager in step when the selection came from the tab itself.
        pager.setCurrentItem(currentFragmentPosition);
        updateCurrentFragment(currentFragmentPosition);
        final Fragment currentFragment = fragments.get(currentFragmentPosition);
        onFragmentSelected(currentFragment);
        // The selected page's fragment is tracked for analytics; it may be null if the pager has
        // not created it yet.
        ViewTrackerKt.trackView(currentFragment);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // do nothing
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // do nothing
    }

    public void initializeFragmentObjectList(int itemPosition) {
        // Nothing happens for a position whose fragment is not alive.
        if (fragments.containsKey(itemPosition)) {
            final Boolean hasFragmentInitialized = hasFragmentsInitialized.get(itemPosition);
            // Runs only when the flag is present and false, which getItem and destroyItem set, so
            // repeated calls from setPrimaryItem fetch data once per created fragment.
            if (hasFragmentsInitialized.containsKey(itemPosition) && (hasFragmentInitialized != null && !hasFragmentInitialized)) {
                final Fragment frg = fragments.get(itemPosition);
                // The flag is set before fetching, so a fetch that triggers another call here does
                // not fetch twice.
                hasFragmentsInitialized.put(itemPosition, true);
                if (frg instanceof IModuleComponent) {
                    IModuleComponent iModuleComponent = (IModuleComponent) frg;
                    // A subclass that prepares the data itself returns true and the fragment's
                    // fetch is skipped.
                    boolean prepared = onPreparePrimaryData();
                    if (!prepared) {
                        iModuleComponent.fetchObjectData();
                    }
                }
            }
            // The current fragment is updated on every call, whether or not a fetch happened.
            updateCurrentFragment(itemPosition);
        }
    }

    protected void onFragmentSelected(@Nullable final Fragment fragment) {
    }

    public void setActionBarTitle(int itemPosition) {
        UserInfo userInfo = mFragmentsUserInfo.get(itemPosition);
        // The page's own title wins; an empty or missing one falls back to the module title.
        String title = userInfo.getString("general_target_activity_titile");
        if (JavaUtils.isNullOrEmptyString(title)) {
            title = goModuleTitle;
        }
        getSupportActionBar().setTitle(title);
    }


    protected final void setCurrentTab(int position) {
        // Out-of-range positions and calls after onDestroy are ignored; valid ones scroll with
        // animation.
        if (pager != null && adapter != null && position >= 0 && position < adapter.getCount()) {
            pager.setCurrentItem(position, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncServiceStart(@Nullable SyncServiceStartedEvent event) {

        // Saves the visible page when a sync starts; delivered on the main thread while the
        // activity is registered.
        if (BackgroundSynchronisationManager.INSTANCE.isSyncInProgress()) {
            cachePage();
        }
    }

    /**
     * Whether this container was opened for editing, which its tab fragments are told.
     */
    protected boolean isInEditMode() {
        return mUserInfo != null && mUserInfo.getBoolean("general_target_activity_is_editing");
    }

    /**
     * Pager adapter creating the module fragments shown in the tabs
     */
    @VisibleForTesting
    class ModuleSwitchAdapter extends FragmentStatePagerAdapter {

        /**
         * The adapter reads the container's fields directly, so it must be created after
         * mFragmentsUserInfo and mComponentTitles are set.
         */
        ModuleSwitchAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            UserInfo userInfo = mFragmentsUserInfo.get(position);
            Fragment fragment = null;
            try {
                Class<?> fragmentClass = userInfo.getObjectClass("module_target_fragment_class");
                // Needs an accessible no-argument constructor; instantiation failures are
                // swallowed and turned into the exception below.
                fragment = (Fragment) fragmentClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                // do nothing
            }
            if (fragment == null) {
                throw new IllegalArgumentException("fragment can't be initialized:" + userInfo.getObjectClass("module_target_fragment_class").getSimpleName());
            }
            Bundle args = new Bundle();
            // These values are written into the stored page UserInfo itself, so they also remain
            // in mFragmentsUserInfo; mUserInfo must be non-null here.
            userInfo.putInfo("general_target_activity_action_type", goModuleType);
            userInfo.putInfo("module_main_entrance", mUserInfo.getBoolean("module_main_entrance"));
            userInfo.putInfo("general_target_activity_is_editing", isInEditMode());
            args.putParcelable("general_user_info_key", userInfo);
            fragment.setArguments(getExtraArgumentsForChildFragment(position, args));
            // Registering the fragment with a false flag makes the next setPrimaryItem for this
            // position trigger its data fetch.
            fragments.put(position, fragment);
            hasFragmentsInitialized.put(position, false);
            onFragmentSelected(fragment);
            // Only the page that is already current is tracked on creation; other pages are
            // tracked when selected.
            if (currentFragmentPosition == position) {
                ViewTrackerKt.trackView(fragment);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);//for FragmentStatePagerAdapter
            // Dropping the entry and resetting the flag makes a recreated fragment for this page
            // fetch its data again.
            fragments.remove(position);
            hasFragmentsInitialized.put(position, false);
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            // Returning null means no page fragment state is saved through the adapter.
            return null;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Called whenever the pager settles on a primary page, which is how the first visible
            // page gets its data.
            initializeFragmentObjectList(position);
        }

        @Override
        public int getCount() {
            // The page count always equals the number of tab titles.
            return mComponentTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array; for valid positions it is just the
            // position.
            return mComponentTitles[position % mComponentTitles.length];
        }

    }


    /**
     * Bridges SearchView text events to updateFragmentBySearch as plain-text searches.
     */
    private final class SearchViewQueryTextListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submitting always searches, whatever the search-as-you-type setting.
            updateFragmentBySearch(query, false);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // The barcode button is updated from the text before any search runs.
            searchViewAccessor.updateBarcodeScanningButton(newText);
            // Typing searches only when the search_when_i_type preference is on, true by default;
            // clearing the text always searches so results are reset.
            if (JavaUtils.isNullOrEmptyString(newText) || SharedPrefHandler.getDefault().getBoolean("search_when_i_type", true)) {
                updateFragmentBySearch(newText, false);
            }
            return true;
        }
    }
}
