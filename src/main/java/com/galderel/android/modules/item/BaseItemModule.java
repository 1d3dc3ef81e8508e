/*
 * Item module base with item lists in tabs. Opening a group hides the tab pager and indicator and
 * adds a group list fragment to mFragmentContainer. onGroupClick builds that fragment's user info
 * (filter from getCategoryListFilter, name sort, bind args, caller row, action type) and commits
 * it at once. It then keeps the current tab's search in query and clears the search field.
 * mItemState records which view is active, and updateFragmentBySearch reads it to send searches
 * either to the group list or to the base class's tabs. Subclasses change the group list, its
 * filter and the sort options through the protected hooks.
 */
package com.galderel.android.modules.item;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.ItemSort;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.util.DTOItemUtils;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.BaseModuleContainer;
import com.galderel.android.modules.item.util.ItemsSortOptionsHandler;
import com.sap.fsm.R;

import java.util.List;

/**
 * Base of the item screens (ITEM module, item pickers): tabs of item lists, where a click on an
 * item group replaces the tabs by the list of that group's items until back is pressed.
 */
public abstract class BaseItemModule extends BaseModuleContainer {

    /**
     * Starts as List. onGroupClick switches it to Group, and updateFragmentBySearch routes
     * searches by it.
     */
    protected ItemState mItemState = ItemState.List;
    /**
     * The list of the opened group's items.
     */
    protected ItemListFragment subItem;
    /**
     * The search of the tab the group was opened from, given back when the group is left.
     */
    protected String query;
    /**
     * Found in onCreate; it is shown while a group is open, in place of the pager and its
     * indicator.
     */
    protected View mFragmentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentContainer = findViewById(R.id.mFragmentContainer);
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOItem.class;
    }

    @Override
    public Class<? extends BaseDetailContainer> getDetailContainer() {
        return ItemDetailContainer.class;
    }

    /**
     * The list shown for an item group.
     */
    protected ItemListFragment getNewCategoryListFragment() {
        return new ItemListFragment();
    }

    /**
     * Filter of the items of the group of the given item, for the branch when given.
     */
    @Nullable
    protected String getCategoryListFilter(DTOItem item, @Nullable String branchId, boolean filterByServiceItem) {
        // The default filter is built from the clicked item's group code.
        return DTOItemUtils.predicateForDefinedGroup(item.getGroupCode(), false, false, true, filterByServiceItem);
    }

    /**
     * The sort options offered for the item lists.
     */
    protected List<ItemSort> getSortOptions() {
        return ItemsSortOptionsHandler.INSTANCE.getItemsSortOptions();
    }

    /**
     * Shows the items of the clicked item's group instead of the tabs.
     */
    protected void onGroupClick(DTOItem clickedItem, String itemId) {
        mItemState = ItemState.Group;

        pager.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
        mFragmentContainer.setVisibility(View.VISIBLE);

        subItem = getNewCategoryListFragment();
        UserInfo userInfo = new UserInfo();
        // Null when the screen has no user info.
        String branchId = mUserInfo != null ? mUserInfo.getString("sales_create_sale_document_branch_id") : null;
        userInfo.putInfo("module_list_fragment_filter_express", getCategoryListFilter(clickedItem, branchId, false));
        // The group list is sorted by name, whatever sort the tabs use.
        userInfo.putInfo("module_list_fragment_sort_express", "name");
        if (mUserInfo != null) {
            userInfo.putInfo("general_dto_bind_args", mUserInfo.getInfoValue("general_dto_bind_args"));
            // the row that opened the screen, for its caller to take the picked item
            userInfo.putInfo("viewId", mUserInfo.getInt("viewId"));
        }
        userInfo.putInfo("general_target_activity_action_type", goModuleType);
        // The group list fetches its data as soon as its view is created.
        userInfo.putInfo("module_fragment_single_add", Boolean.TRUE);
        Bundle bundle = new Bundle();
        bundle.putParcelable("general_user_info_key", userInfo);
        subItem.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out)
                .add(R.id.mFragmentContainer, subItem)
                .commit();
        // Runs the add at once, so the group list is attached before the search is cleared and the
        // menu is rebuilt below.
        fragmentManager.executePendingTransactions();

        // The tab's search is kept for the way back and cleared for the group list.
        query = searchInfoMap.get(pager.getCurrentItem());
        // Removing the tab's entry keeps its search from being applied while the group is shown.
        // For example, tab 1 searched for "bolt" leaves query = "bolt" and no entry for position
        // 1.
        searchInfoMap.remove(pager.getCurrentItem());
        if (searchView != null) {
            // Passing false only sets the text, without submitting it as a new search.
            searchView.setQuery(null, false);
        }
        // Rebuilds the options menu for the group state.
        invalidateOptionsMenu();
    }

    @Override
    protected void updateFragmentBySearch(@Nullable String query, boolean reQuery) {
        // While a group is open, search goes to its list only.
        if (mItemState == ItemState.Group && subItem != null) {
            subItem.onSearch(query);
        } else {
            super.updateFragmentBySearch(query, reQuery);
        }
    }
}
