/*
 * Hosts the checklist template module, which has a pager of lists, a filter screen, and an overlay
 * list for the templates of one category. onGroupClick, called by the group list fragment, hides
 * the pager and builds the sub-list's arguments and filter. It then adds the sub-list to the
 * fragment container and sets aside the current tab's search text. onBackPressed reverses these
 * steps and restores that search. While isGroup is true, searches go to the sub-list instead of
 * the pager, and the filter menu opens the filter screen with the current filter entity bound.
 */
package com.galderel.android.modules.checklistTemplate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.modules.checklistInstance.ChecklistTemplateFilterContainer;
import com.galderel.android.modules.filter.BaseFilterEntity;
import com.galderel.android.modules.filter.BaseFilterModuleContainer;
import com.galderel.android.modules.filter.entity.CheckListTemplateFilterEntity;
import com.sap.fsm.R;

public class ChecklistTemplateModuleContainer extends BaseFilterModuleContainer {

    /**
     * True from onGroupClick until back is pressed; this flag selects the search and back paths.
     */
    private boolean                     isGroup;
    /**
     * Holds the search text of the current tab while a category is open, so that back can restore
     * it.
     */
    private String                      query;
    /**
     * Set in onGroupClick, so it is always present while isGroup is true.
     */
    private ChecklistTemplateListFragment subItem;
    private View mFragmentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentContainer = findViewById(R.id.mFragmentContainer);
    }

    @Override
    protected BaseFilterEntity getDefaultFilterEntity() {
        return new CheckListTemplateFilterEntity();
    }

    @Override
    protected Class<? extends Persistent> getDTOClass() {
        return DTOChecklistTemplate.class;
    }

    @Override
    protected void updateFragmentBySearch(@Nullable String query, boolean reQuery) {
        if (isGroup) {
            subItem.onSearch(query);
        } else {
            super.updateFragmentBySearch(query, reQuery);
        }
    }

    @Override
    protected void onFilterMenuClicked(MenuItem item) {
        super.onFilterMenuClicked(item);
        startFilterSort();
    }

    private void startFilterSort() {
        Intent intent = new Intent(this, ChecklistTemplateFilterContainer.class);
        // The current filter entity is wrapped in a bind arg, so the filter screen edits that
        // entity.
        ReflectArgs[] dtoBindArgs = {new ReflectArgs(CheckListTemplateFilterEntity.class, getFilterEntity())};
        UserInfo userInfo = new UserInfo();
        userInfo.putInfo("general_target_activity_titile", Language.trans(R.string.EntityPluralName_ChecklistTemplate));
        userInfo.putInfo("general_dto_bind_args", dtoBindArgs);
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        // The filter request code identifies the filter screen result for this container.
        startActivityForResult(intent, REQUEST_ACTION_CHOOSE_FILTER);
    }

    protected void onGroupClick(String categoryId,String title, String filterStmt) {
        isGroup = true;

        getSupportActionBar().setSubtitle(title);
        // hide pager and indicator
        pager.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
        // prepare fragment container and play animation
        mFragmentContainer.setVisibility(View.VISIBLE);
        subItem = new ChecklistTemplateListFragment();
        ReflectArgs[] dtoBindArgs = (ReflectArgs[]) mUserInfo.getInfoValue("general_dto_bind_args");
        UserInfo userInfo = new UserInfo();
        userInfo.putInfo("viewId", mUserInfo.getInt("viewId"));
        // The sub-list filter joins the category filter and the active-templates predicate, as
        // "<category filter> and <active predicate>".
        userInfo.putInfo("module_list_fragment_filter_express", DTOChecklistTemplate.fetchFilterStmtsByCategoryId(categoryId, filterStmt)+" and "+DTOChecklistTemplate.predicateForActive());
        userInfo.putInfo("module_list_fragment_sort_express", DTOChecklistTemplate.fetchSortStmts());
        userInfo.putInfo("general_dto_bind_args", dtoBindArgs);
        userInfo.putInfo("general_target_activity_action_type", goModuleType);
        // Setting single-add to TRUE makes the sub-list fetch object data in onCreateView.
        userInfo.putInfo("module_fragment_single_add", Boolean.TRUE);
        Bundle bundle = new Bundle();
        bundle.putParcelable("general_user_info_key", userInfo);
        subItem.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out);
        fragmentTransaction.add(R.id.mFragmentContainer, subItem).commit();
        // Runs the pending add now instead of leaving it for later.
        getSupportFragmentManager().executePendingTransactions();


        // The tab's saved query is taken out of the map, so the sub-list starts without a search;
        // setQuery(null, false) clears the box without submitting.
        query = searchInfoMap.get(pager.getCurrentItem());
        searchInfoMap.remove(pager.getCurrentItem());
        SearchView searchView = this.searchView;
        if (searchView != null) {
            searchView.setQuery(null, false);
        }
        // Rebuilds the options menu for the group state.
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        if (isGroup) {
            pager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            // hide fragment container
            mFragmentContainer.setVisibility(View.GONE);
            // Restores the module title and clears the category subtitle that onGroupClick set.
            getSupportActionBar().setTitle(goModuleTitle);
            getSupportActionBar().setSubtitle(null);
            getSupportFragmentManager().beginTransaction().remove(subItem).commit();
            SearchView searchView = this.searchView;
            if (searchView != null) {
                searchView.setQuery(query, false);
            }
            // Puts the saved query back in the map for the current tab, which undoes the removal
            // made in onGroupClick.
            searchInfoMap.put(pager.getCurrentItem(), query);
            invalidateOptionsMenu();
            isGroup = false;
        } else {
            // Outside a category, back uses the default handling.
            super.onBackPressed();
        }
    }
}
