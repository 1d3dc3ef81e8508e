/*
 * Sets up and drives an activity's toolbar and side navigation drawer. When the drawer is enabled,
 * onCreate unlocks it, builds the toolbar toggle, fills the menu and restores a saved scroll
 * offset; otherwise it only sets the toolbar and locks the drawer closed. addMenuEntries rebuilds
 * the menu and records each MenuItem's Modules.Instance in menuItems, so a tapped item can be
 * resolved through getModuleInfoByMenuItem. The owning activity must forward its lifecycle,
 * options-item, back-press and configuration events here. ScrollListener sums the list's vertical
 * scrolling so addScrollPosition can store it in a UserInfo, which getScrollPosition later reads
 * back from the activity intent.
 */
package com.galderel.android.modules.navigationdrawer;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.BaseFragmentActivity;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.DOMPermissions;
import com.galderel.android.entities.data.ExternalAppEntity;
import com.galderel.android.entities.data.WebModuleEntity;
import com.galderel.android.entities.enums.BrandingColor;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.modules.homescreen.Modules;
import com.galderel.android.modules.web.WebModuleContainer;
import com.galderel.android.permission.ObjectPermissionsKt;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.branding.BrandingViewComponent;
import com.google.android.material.navigation.NavigationView;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import utilities.Trace;

public final class NavigationDrawerHandler implements BrandingViewComponent.BrandingStyleableView {

    private static final String TAG = NavigationDrawerHandler.class.getSimpleName();
    /**
     * Key for the drawer's scroll offset, used both when writing it into a UserInfo and when
     * reading it back from the intent extra.
     */
    private final static String DRAWER_SCROLL_POSITION = "drawer_scroll_position";
    /**
     * Only addMenuItem fills this map, and it is cleared on every menu rebuild and in onDestroy.
     * Insertion order follows the order of the menu.
     */
    private final Map<MenuItem, Modules.Instance> menuItems = new LinkedHashMap<>();
    private final DrawerListener drawerListener = new DrawerListener();
    private final ScrollListener scrollListener = new ScrollListener();
    /**
     * Passing this as the styleable view makes onBrandingChanged receive colour updates, but only
     * between register and unregister.
     */
    private final BrandingViewComponent brandingViewComponent = new BrandingViewComponent(this);
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView menuListView;
    private ActionBarDrawerToggle barDrawerToggle;
    private Modules.Instance homeInstance;
    /**
     * Every drawer operation checks this flag first. When it is false, menuListView and
     * barDrawerToggle are never assigned.
     */
    private boolean isDrawerEnabled;

    public void onCreate(@NonNull final BaseFragmentActivity activity, final NavigationView.OnNavigationItemSelectedListener listener, boolean showWebModules, boolean isDrawerEnabled) {
        this.isDrawerEnabled = isDrawerEnabled;
        // Runs before the branch, so the toolbar is recoloured in both modes.
        brandingViewComponent.init(true, BrandingType.BACKGROUND, BrandingColor.PRIMARY);
        if (this.isDrawerEnabled) {
            // Must run before the toggle is built, because it assigns drawerLayout.
            setupDrawerLayout(activity, true);
            menuListView = activity.findViewById(R.id.menuList);
            //setting the toolbar
            toolbar = setupToolbar(activity, true);
            menuListView.setNavigationItemSelectedListener(listener);
            // Ties the toolbar's navigation button to the drawer. syncState below makes the
            // indicator match the drawer's current open or closed state.
            barDrawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.cd_open_drawer, R.string.cd_close_drawer);
            drawerLayout.addDrawerListener(barDrawerToggle);
            barDrawerToggle.syncState();
            // Needs menuListView, which is assigned just above.
            addMenuEntries(showWebModules);
            final int position = getScrollPosition(activity);
            initializeScrollbarPosition(position);
        } else {
            toolbar = setupToolbar(activity, true);
            // LOCK_MODE_LOCKED_CLOSED stops the user from swiping the drawer open. drawerListener
            // is still attached.
            setupDrawerLayout(activity, false);
        }
    }

    // tracks scrolling on the inner RecyclerView and restores the saved offset
    private void initializeScrollbarPosition(final int position) {
        if (menuListView != null) {
            int childCount = menuListView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = menuListView.getChildAt(i);
                // NavigationView shows its items in a RecyclerView child. Only the first such
                // child gets the listener and the scroll.
                if (child instanceof RecyclerView) {
                    RecyclerView rc = (RecyclerView) child;
                    // Removing before adding keeps repeated calls from registering the listener
                    // twice, which would count each dy twice.
                    rc.removeOnScrollListener(scrollListener);
                    rc.addOnScrollListener(scrollListener);
                    // Posting defers the scroll until the view's queued work, such as layout, has
                    // run.
                    menuListView.post(new Runnable() {
                        @Override
                        public void run() {
                            // This scroll also reaches onScrolled. Example: with the listener at 0
                            // and a saved offset of 240, a full restore leaves scrollYPosition at
                            // 240, so saving again gives the same offset.
                            child.scrollBy(0, position);
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * Returns 0 when there is no intent, no UserInfo extra, or no stored offset.
     */
    private int getScrollPosition(@NonNull final BaseFragmentActivity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            UserInfo info = activity.getIntent().getParcelableExtra("general_user_info_key");
            return info == null ? 0 : info.getInt(DRAWER_SCROLL_POSITION, 0);
        }
        return 0;
    }

    public void addScrollPosition(@NonNull UserInfo info) {
        // Stores the net vertical scroll seen by scrollListener since this handler was created.
        info.putInfo(DRAWER_SCROLL_POSITION, scrollListener.getScrollYPosition());
    }

    @Nullable
    private static Toolbar setupToolbar(@NonNull final BaseFragmentActivity activity, final boolean showTitle) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(showTitle);
        }

        return toolbar;
    }

    private void setupDrawerLayout(@NonNull final BaseFragmentActivity activity, boolean isDrawerEnable) {
        drawerLayout = activity.findViewById(R.id.drawerLayout);
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(isDrawerEnable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // Removing then adding keeps drawerListener registered only once, even if this is
            // called again.
            drawerLayout.removeDrawerListener(drawerListener);
            drawerLayout.addDrawerListener(drawerListener);

            // Turns off automatic layout-change animations on the drawer layout.
            drawerLayout.setLayoutTransition(null);
        }
    }

    public void refreshMenuList(boolean showWebModules) {
        if (isDrawerEnabled) {
            addMenuEntries(showWebModules);
        }
    }

    public boolean isDrawerOpen() {
        return isDrawerEnabled && drawerLayout != null && drawerLayout.isDrawerOpen(menuListView);
    }

    public void closeDrawer() {
        if (isDrawerEnabled && drawerLayout != null) {
            drawerLayout.closeDrawer(menuListView);
        }
    }

    /**
     * Replaces any pending callbacks with the given one. drawerListener calls it on the next
     * onDrawerClosed and then discards it.
     */
    public void closeDrawer(DrawerStateListener drawerStateListener) {
        if (isDrawerEnabled && drawerLayout != null) {
            drawerLayout.closeDrawer(menuListView);
            drawerListener.clearListeners();
            drawerListener.addListener(drawerStateListener);
        }
    }

    public void onResume() {
        brandingViewComponent.register();
        if (isDrawerEnabled) {
            // Refreshes the name, email, company and last-sync text each time the activity
            // resumes.
            NavigationDrawerHeaderUtils.updateNavigationDrawerHeader(menuListView);
        }
    }

    public void onPause() {
        brandingViewComponent.unregister();
    }

    public void onOptionsItemSelected(@NonNull MenuItem item) {
        // android.R.id.home is the toolbar's navigation button. Pressing it toggles the drawer
        // between open and closed.
        if (isDrawerEnabled && item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(menuListView)) {
                drawerLayout.closeDrawer(menuListView);
            } else {
                drawerLayout.openDrawer(menuListView);
            }
        }
    }

    /**
     * Returns true only when it closed an open drawer, so the caller can skip its default back
     * handling.
     */
    public boolean onBackPressed() {
        if (isDrawerEnabled && drawerLayout != null && drawerLayout.isDrawerOpen(menuListView)) {
            drawerLayout.closeDrawer(menuListView);
            return true;
        }
        return false;
    }

    /**
     * Drops the view references and pending close callbacks. isDrawerEnabled keeps its value.
     */
    public void onDestroy() {
        menuItems.clear();
        drawerLayout = null;
        menuListView = null;
        barDrawerToggle = null;
        drawerListener.clearListeners();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Lets the toggle refresh its indicator for the new configuration.
        if (isDrawerEnabled && barDrawerToggle != null) {
            barDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Rebuilds the menu from scratch. homeInstance is reset here, so it always refers to an entry
     * of the current build.
     */
    private void addMenuEntries(final boolean showWebModules) {
        menuItems.clear();
        homeInstance = null;
        Menu menu = menuListView.getMenu();
        menu.clear();

        //add module entries
        if (!showWebModules) {
            // If the permission map is empty, no module, web or external entries are added and
            // only the fallback entries below appear.
            HashMap<String, DOMPermissions> userPermissions = GalderelApplication.getPermissions().getPermissionsMap();
            if (!userPermissions.isEmpty()) {

                //get all the possible query able modules
                for (String module : Modules.getDisplayableModuleNames()) {
                    // SETTINGS is skipped here because it is always appended at the end, which
                    // prevents a duplicate entry.
                    if (ObjectPermissionsKt.canModuleBeViewed(module) && !module.equals("SETTINGS")) {
                        // The permissions are whatever the map holds for this module name, which
                        // is null if the module has no entry.
                        Modules.Instance entry = new Modules.Instance(module, userPermissions.get(module));
                        addMenuItem(entry, menu);

                        // If several modules qualify as home, the last one added becomes
                        // homeInstance.
                        if (Modules.isHomeModule(module)) {
                            setHomeInstance(entry);
                        }
                    }
                }

                // Web containers and external apps follow the regular modules, so they appear
                // after them in the menu.
                addWebModuleContainers(menu);
                addExternalAppModules(menu);
            }
        }

        // Guarantees a home entry after every build. Example: with showWebModules true, the menu
        // becomes HOME, CHANGE_COMPANY, SETTINGS, LOGOUT.
        if (homeInstance == null) {
            Modules.Instance entry = new Modules.Instance("HOME", null);
            addMenuItem(entry, menu);
            setHomeInstance(entry);
        }
        addMenuItem(new Modules.Instance("CHANGE_COMPANY", null), menu);
        addMenuItem(new Modules.Instance("SETTINGS", null), menu);
        addMenuItem(new Modules.Instance("LOGOUT", null), menu);
    }

    private void addWebModuleContainers(Menu menu) {
        try {
            //get all web module for containers and add only the ones which are not assigned to any object types
            List<WebModuleEntity> webModuleEntities = GalderelApplication.fetchWebContainerModules();
            if (JavaUtils.isNotEmpty(webModuleEntities)) {
                for (WebModuleEntity webModule : webModuleEntities) {
                    List<String> templates = webModule.getObjectTypes();
                    // Only containers with no object types assigned get their own menu entry.
                    if (templates == null || templates.isEmpty()) {
                        addMenuItem(new Modules.Instance(webModule), menu);
                    }
                }
            }
        } catch (RuntimeException re) {
            // Items added before the failure stay in the menu, and addMenuEntries continues with
            // the remaining entries.
            Trace.e(TAG, "Failed to add menu entries for web module containers", re);
        }
    }

    private void addExternalAppModules(@NonNull Menu menu) {
        try {
            for (ExternalAppEntity app : GalderelApplication.getCompanySettings().fetchExternalAppModules()) {
                addMenuItem(new Modules.Instance(app), menu);
            }
        } catch (RuntimeException re) {
            // As with web containers, the apps added before a failure remain in the menu.
            Trace.e(TAG, "Failed to add menu entries for external apps", re);
        }
    }

    private void addMenuItem(Modules.Instance moduleInfo, Menu menu) {
        // The item is added with a title only and no id, so menuItems is the only link from the
        // MenuItem back to its module.
        MenuItem menuItem = menu.add(Modules.getModuleTitle(moduleInfo));
        menuItem.setIcon(moduleInfo.getIconId());
        menuItems.put(menuItem, moduleInfo);
    }

    public Modules.Instance getModuleInfoByMenuItem(@NonNull MenuItem item) {
        // Returns null for items that are not part of the current build.
        return menuItems.get(item);
    }

    @Nullable
    public Modules.Instance getHomeInstance() {
        return homeInstance;
    }

    private void setHomeInstance(@NonNull final Modules.Instance homeInstance) {
        this.homeInstance = homeInstance;
    }

    public static boolean isNavEnabledForModule(@NonNull Modules.Instance entry) {
        // True for any entry whose target is not WebModuleContainer, and also for the DASHBOARD
        // module even when it is.
        return !entry.getTargetActivity().equals(WebModuleContainer.class) || "DASHBOARD".equals(entry.getModuleName());
    }

    public interface DrawerStateListener {
        void onDrawerClosed();
    }

    /**
     * Holds one-shot callbacks that fire the next time the drawer finishes closing. The other
     * drawer events are ignored.
     */
    private static final class DrawerListener implements DrawerLayout.DrawerListener {
        private final Collection<DrawerStateListener> drawerStateListeners = new ArrayList<>();

        @Override
        public void onDrawerStateChanged(int newState) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            for (DrawerStateListener listener : drawerStateListeners) {
                if (listener != null) {
                    listener.onDrawerClosed();
                }
            }
            // Clearing after delivery makes each callback run at most once.
            drawerStateListeners.clear();
        }

        private void addListener(DrawerStateListener drawerStateListener) {
            //overwrite if the old listener is the same
            drawerStateListeners.remove(drawerStateListener);
            drawerStateListeners.add(drawerStateListener);
        }

        private void clearListeners() {
            drawerStateListeners.clear();
        }
    }

    private static class ScrollListener extends RecyclerView.OnScrollListener {

        private int scrollYPosition = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Keeps a running total of dy, which is signed. Example: scrolling down 100 and then
            // up 30 leaves 70.
            scrollYPosition += dy;
        }

        private int getScrollYPosition() {
            return scrollYPosition;
        }
    }

    @Override
    public void onBrandingChanged(@NotNull BrandingViewComponent container, int newColor, @NotNull BrandingType brandingType) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(newColor);
        }
        // menuListView is only assigned when the drawer is enabled, so the header is recoloured
        // only in that mode.
        if (isDrawerEnabled) {
            NavigationDrawerHeaderUtils.updateNavigationDrawerHeaderColor(menuListView, newColor);
        }
    }
}
