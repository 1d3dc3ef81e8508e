/*
 * Adds a persisted list filter to a module container activity. When the user settings turn on the
 * filter menu or the filter icon, onCreate restores the last filter from its cache file, or falls
 * back to the subclass default, and onDestroy writes it back. A successful result for
 * REQUEST_ACTION_CHOOSE_FILTER replaces the held entity. It then restyles the menu icon and the
 * floating button, and pushes the new filter to each attached Filterable fragment. Child fragments
 * also receive the entity in their arguments. The branding component listens only between onResume
 * and onPause, and repaints the filter icon when colours change.
 */
package com.galderel.android.modules.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.enums.BrandingColor;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.modules.BaseModuleContainer;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.widgets.FilterIconUtils;
import com.galderel.android.widgets.ScrollFabButton;
import com.galderel.android.widgets.branding.BrandingViewComponent;
import com.sap.fsm.R;

import org.jetbrains.annotations.NotNull;

public abstract class BaseFilterModuleContainer extends BaseModuleContainer {

    /**
     * Request code that onActivityResult must match before it reads a chosen filter from the
     * result Intent.
     */
    protected static final int REQUEST_ACTION_CHOOSE_FILTER = 125;
    /**
     * Set in onCreate only when needUsingFilter is true, to the cached entity or the default one,
     * and replaced by each accepted chooser result.
     */
    private BaseFilterEntity filterEntity;
    /**
     * True when either the filter menu setting or the filter icon setting is on; it gates
     * restoring, applying and saving the filter.
     */
    private boolean needUsingFilter = false;
    @Nullable
    private MenuItem filterItem;
    @Nullable
    private ScrollFabButton filterButton;

    /**
     * Repaints the filter icon whenever the branding colour changes, but only receives changes
     * while registered between onResume and onPause.
     */
    private BrandingViewComponent brandingComponent = new BrandingViewComponent(new BrandingViewComponent.BrandingStyleableView() {
        @Override
        public void onBrandingChanged(@NotNull BrandingViewComponent brandingViewComponent,
                                      int brandingColor, @NotNull BrandingType brandingType) {
            updateFilterIcon();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brandingComponent.init(true, BrandingType.TINT_BACKGROUND, BrandingColor.SECONDARY);

        UserInfo userInfo = this.mUserInfo;
        if (userInfo != null) {
            boolean isShowFilterMenu = userInfo.getBoolean("general_actionbar_is_show_filter_menu");
            boolean isShowFilterIcon = userInfo.getBoolean("general_actionbar_is_show_filter_icon");
            needUsingFilter = isShowFilterMenu || isShowFilterIcon;
            if (needUsingFilter) {
                BaseFilterEntity defaultFilter = getDefaultFilterEntity();
                // The cache file is chosen by the default entity's class, so each filter subclass
                // keeps its own file; when restore returns null the default entity is used
                // instead.
                filterEntity = BaseFilterEntity.restoreFromCacheFile(BaseFilterEntityUtilsKt.getFilterCacheFile(defaultFilter.getClass()));
                if (filterEntity == null) {
                    filterEntity = defaultFilter;
                }

                if (isShowFilterIcon) {
                    // The floating button is wired only when the icon setting is on and the layout
                    // contains filterFab.
                    filterButton = findViewById(R.id.filterFab);
                    if (filterButton != null) {
                        filterButton.setOnClickListener(v -> onFilterIconClicked());
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        brandingComponent.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        brandingComponent.unregister();
    }

    /**
     * Overrides must call super so the tap is still posted through logFilterClick.
     */
    @CallSuper
    protected void onFilterIconClicked() {
        logFilterClick();
    }

    @CallSuper
    @Override
    protected void onFilterMenuClicked(MenuItem item) {
        logFilterClick();
    }

    @Override
    protected void updateFABButtonsVisibility() {
        if (filterButton != null) {
            updateFABButtonVisibility(filterButton, true);
        }

        super.updateFABButtonsVisibility();
    }

    private void logFilterClick() {
        // Posts OnFilterTapped with the DTO class under "Event name suffix", so listeners can tell
        // which module's filter was tapped.
        Bundle data = new Bundle();
        data.putSerializable("Event name suffix", getDTOClass());

        NotificationCenter.post(NotificationCenter.Notification.OnFilterTapped, data);
    }

    public BaseFilterEntity getFilterEntity() {
        return filterEntity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (needUsingFilter) {
            // Only a RESULT_OK reply to the chooser request that carries data is applied. The new
            // entity is read from the UserInfo parcelable under "opportunity_list_order_entity",
            // then the icon and fragments are refreshed with it.
            if (REQUEST_ACTION_CHOOSE_FILTER == requestCode && RESULT_OK == resultCode && data != null) {
                UserInfo responseObject = data.getParcelableExtra("general_user_info_key");
                filterEntity = (BaseFilterEntity) responseObject.getInfoValue("opportunity_list_order_entity");
                updateFilterIcon();
                updateFragmentByFilter(filterEntity);
            }
        }
    }

    @Override
    protected void onInitializeFilterMenu(MenuItem filterItem) {
        if (needUsingFilter) {
            // The menu item is kept so later filter changes can restyle it; without the filter
            // settings it is ignored.
            this.filterItem = filterItem;
            updateFilterIcon();
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void updateFilterIcon() {
        if (filterItem != null) {
            // filterItem is only stored when needUsingFilter is true, the same condition under
            // which onCreate sets filterEntity. The icon shows as active when the filter is not
            // empty.
            FilterIconUtils.updateFilterIcon(this, filterItem, !filterEntity.isEmpty());
        }

        if (filterButton != null && filterEntity != null) {
            filterButton.updateBrandingColor(!filterEntity.isEmpty());
        }
    }

    @NonNull
    @Override
    public Bundle getExtraArgumentsForChildFragment(int fragmentIndex, @NonNull Bundle arguments) {
        // Every child fragment gets the current filter, which may be null, under
        // "filter_entity_key". The same Bundle is filled and returned.
        arguments.putParcelable("filter_entity_key", filterEntity);
        return arguments;
    }

    @Override
    protected boolean onPreparePrimaryData() {
        // Returns false without touching fragments when filtering is off; otherwise returns the
        // result of applying the filter.
        return needUsingFilter && updateFragmentByFilter(filterEntity);
    }

    /**
     * Applies the filter to each added, non-detached Filterable fragment, passing the search info
     * stored at the same index. Only the last applying fragment's result is returned: fragments
     * returning true then false give false.
     */
    private boolean updateFragmentByFilter(BaseFilterEntity filterEntity) {
        boolean ret = false;
        for (int i = 0; i < fragments.size(); i++) {
            Fragment frg = fragments.get(i);
            if (frg instanceof Filterable) {
                if (!frg.isDetached() && frg.isAdded()) {
                    ret = ((Filterable) frg).setFilterEntity(filterEntity, searchInfoMap.get(i));
                }
            }
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the filter under its own class so the next onCreate restores it, unless
        // isFixSaveListFilterActive is set.
        if (needUsingFilter && filterEntity != null) {
            if (!BaseFilterEntityUtilsKt.isFixSaveListFilterActive()) {
                BaseFilterEntityUtilsKt.writeFilterToDisk(filterEntity, filterEntity.getClass(), null);
            }
        }
    }

    /**
     * Supplies the fallback filter. Its class also picks the cache file, so it must not return
     * null while the filter settings are on.
     */
    protected abstract BaseFilterEntity getDefaultFilterEntity();

}
