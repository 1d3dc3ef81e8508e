/*
 * Gives typed access to the views of a screen container whose root is a DrawerLayout: two
 * ScrollFabButtons, a tab indicator with a ViewPager, an app bar, a coordinator view, and linear
 * and frame containers. inflate creates the tree detached, optionally adds it to a parent, and
 * passes it to bind. bind resolves nine children by id in order and throws on the first that is
 * missing. On success the instance holds every reference, and drawerLayout and getRoot() return
 * the same DrawerLayout.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galderel.android.widgets.ScrollFabButton;
import com.galderel.coresuitemobile.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * {@link ViewBinding} class for the {@code R.layout.module_container} layout file.
 *
 * @see ViewBinding
 */
public final class ModuleContainerBinding implements ViewBinding {

    /**
     * The root view of this binding instance.
     */
    @NonNull
    private final DrawerLayout rootView;

    /**
     * Public field for binding field at {@code R.id.createFab}.
     */
    @NonNull
    public final ScrollFabButton createFab;

    /**
     * The root drawer layout of the layout.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    /**
     * Public field for binding field at {@code R.id.filterFab}.
     */
    @NonNull
    public final ScrollFabButton filterFab;

    /**
     * Public field for binding field at {@code R.id.fragment_header_view_container}.
     */
    @NonNull
    public final LinearLayout fragmentHeaderViewContainer;

    /**
     * Public field for binding field at {@code R.id.indicator}.
     */
    @NonNull
    public final TabLayout indicator;

    /**
     * Public field for binding field at {@code R.id.listArea}.
     */
    @NonNull
    public final LinearLayout listArea;

    /**
     * Public field for binding field at {@code R.id.mFragmentContainer}.
     */
    @NonNull
    public final FrameLayout mFragmentContainer;

    /**
     * Public field for binding field at {@code R.id.moduleContainerMainView}.
     */
    @NonNull
    public final CoordinatorLayout moduleContainerMainView;

    /**
     * Public field for binding field at {@code R.id.pager}.
     */
    @NonNull
    public final ViewPager pager;

    /**
     * Public field for binding field at {@code R.id.tab_header_view_container}.
     */
    @NonNull
    public final AppBarLayout tabHeaderViewContainer;

    /**
     * Called only from bind once every lookup has succeeded; rootView and drawerLayout are passed
     * the same DrawerLayout.
     */
    private ModuleContainerBinding(@NonNull DrawerLayout rootView,
            @NonNull ScrollFabButton createFab, @NonNull DrawerLayout drawerLayout,
            @NonNull ScrollFabButton filterFab,
            @NonNull LinearLayout fragmentHeaderViewContainer, @NonNull TabLayout indicator,
            @NonNull LinearLayout listArea, @NonNull FrameLayout mFragmentContainer,
            @NonNull CoordinatorLayout moduleContainerMainView, @NonNull ViewPager pager,
            @NonNull AppBarLayout tabHeaderViewContainer) {
        this.rootView = rootView;
        this.createFab = createFab;
        this.drawerLayout = drawerLayout;
        this.filterFab = filterFab;
        this.fragmentHeaderViewContainer = fragmentHeaderViewContainer;
        this.indicator = indicator;
        this.listArea = listArea;
        this.mFragmentContainer = mFragmentContainer;
        this.moduleContainerMainView = moduleContainerMainView;
        this.pager = pager;
        this.tabHeaderViewContainer = tabHeaderViewContainer;
    }

    /**
     * Returns the layout's top DrawerLayout, the object also exposed as drawerLayout.
     */
    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is used, so the root's layout parameters are not resolved and the view is not
     * attached to anything.
     */
    @NonNull
    public static ModuleContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because a true value calls
     * parent.addView.
     */
    @NonNull
    public static ModuleContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the DrawerLayout itself; with true it
        // would return parent, and bind would receive the parent instead of the DrawerLayout.
        final View root = inflater.inflate(R.layout.module_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException for the first required child missing under rootView, or
     * ClassCastException if rootView is not a DrawerLayout once the createFab lookup has passed.
     */
    @NonNull
    public static ModuleContainerBinding bind(@NonNull View rootView) {
        // Always holds the id of the most recent lookup, which the throw below reports after a
        // break.
        int id;
        // Any break jumps past the return to the throw; falling through to the return means all
        // nine children were found.
        missingId: {
            id = R.id.createFab;
            ScrollFabButton createFab = ViewBindings.findChildViewById(rootView, id);
            if (createFab == null) {
                break missingId;
            }

            // This cast runs right after createFab is found, so a root of another type fails here
            // with ClassCastException before the other eight ids are checked.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.filterFab;
            ScrollFabButton filterFab = ViewBindings.findChildViewById(rootView, id);
            if (filterFab == null) {
                break missingId;
            }

            // Lookups follow a fixed order; e.g. with both indicator and pager absent, the break
            // occurs at indicator and only its name is reported.
            id = R.id.fragment_header_view_container;
            LinearLayout fragmentHeaderViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentHeaderViewContainer == null) {
                break missingId;
            }

            id = R.id.indicator;
            TabLayout indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.listArea;
            LinearLayout listArea = ViewBindings.findChildViewById(rootView, id);
            if (listArea == null) {
                break missingId;
            }

            id = R.id.mFragmentContainer;
            FrameLayout mFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (mFragmentContainer == null) {
                break missingId;
            }

            id = R.id.moduleContainerMainView;
            CoordinatorLayout moduleContainerMainView = ViewBindings.findChildViewById(rootView, id);
            if (moduleContainerMainView == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.tab_header_view_container;
            AppBarLayout tabHeaderViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabHeaderViewContainer == null) {
                break missingId;
            }

            // The root is cast again here; the earlier cast has already guaranteed it is a
            // DrawerLayout.
            return new ModuleContainerBinding((DrawerLayout) rootView, createFab, drawerLayout,
                    filterFab, fragmentHeaderViewContainer, indicator, listArea, mFragmentContainer,
                    moduleContainerMainView, pager, tabHeaderViewContainer);
        }
        // getResourceName maps the numeric id to its package:type/entry name, e.g. the full name
        // of tab_header_view_container if that view is the one missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
