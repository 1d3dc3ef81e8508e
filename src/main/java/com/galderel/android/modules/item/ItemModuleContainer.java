/*
 * Item browser built on BaseItemModule. It titles the action bar with the clicked item's group
 * name and turns back in a group view into a return to the paged list. A single DTO is resolved by
 * building a DTOItem from its guid.
 */
package com.galderel.android.modules.item;

import android.view.View;

import androidx.annotation.Nullable;

import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOSyncObject;

public class ItemModuleContainer extends BaseItemModule {

    @Override
    protected void onGroupClick(DTOItem clickedItem, String itemId) {
        super.onGroupClick(clickedItem, itemId);

        getSupportActionBar().setTitle(clickedItem.getGroupName());
    }

    @Override
    public void onBackPressed() {

        // In the Group state, back brings back the pager and indicator, hides the group container,
        // removes the subItem fragment and restores the module title and search text. It does not
        // finish the activity.
        if (mItemState == ItemState.Group) {

            mItemState = ItemState.List;
            pager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            mFragmentContainer.setVisibility(View.GONE);

            getSupportActionBar().setTitle(goModuleTitle);

            getSupportFragmentManager().beginTransaction().remove(subItem).commit();

            if (searchView != null) {
                searchView.setQuery(query, false);
            }

            // Saves the query under the current page index, so each page keeps its own search
            // text.
            searchInfoMap.put(pager.getCurrentItem(), query);

            invalidateOptionsMenu();

        } else {
            super.onBackPressed();
        }
    }

    @Nullable
    @Override
    protected DTOSyncObject getSingleDTOFromGuid(String uid) {
        return new DTOItem(uid);
    }
}
