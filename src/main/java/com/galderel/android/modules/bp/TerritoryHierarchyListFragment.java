/*
 * Shows one level of a group hierarchy as a list that can be searched by name. Each row shows a
 * group's name and type, plus an arrow when the group has children. Tapping the arrow copies the
 * fragment's UserInfo, adds the group's sub-territory statements as the filter expression and a
 * hierarchy title, and passes the copy to the navigator listener to open the next level. The
 * adapter calls hasChildren with true when an item is updated, while binding calls it with false.
 */
package com.galderel.android.modules.bp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOGroup;
import com.galderel.android.modules.HierarchyListFragment;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.android.widgets.descriptor.BaseRowView;
import com.sap.fsm.R;

import org.jetbrains.annotations.Nullable;

public class TerritoryHierarchyListFragment extends HierarchyListFragment<DTOGroup, ListLoadingData> {

    @Override
    protected String updateActivityTitle() {
        // The title comes from the UserInfo given to this level, for example the hierarchy title
        // that onNavigatorChildren puts into the next level.
        return getUserInfo().getString("general_target_activity_titile");
    }

    @NonNull
    @Override
    protected String getDisplayLevelText(@NonNull DTOGroup dtoGroup) {
        // A null name or type becomes empty, so a group named "North" with no type shows "North"
        // above a blank second line.
        return JavaUtils.getEmptyWhenNull(dtoGroup.getName()) + "\n" + JavaUtils.getEmptyWhenNull(dtoGroup.getType());
    }

    @Override
    protected void onNavigatorChildren(DTOGroup dtoGroup) {
        String subTerritoriesStmts = dtoGroup.fetchAllSubTerritoriesStmts();
        // Requires arguments that hold a UserInfo under "general_user_info_key". Merging it into a
        // new UserInfo lets the child level inherit these settings while this level's arguments
        // stay untouched.
        UserInfo userInfo = (UserInfo) getArguments().getParcelable("general_user_info_key");
        UserInfo nextInfo = new UserInfo();
        nextInfo.merge(userInfo);
        // The sub-territory statements become the filter expression of the next level's list.
        nextInfo.putInfo("module_list_fragment_filter_express", subTerritoriesStmts);
        nextInfo.putInfo("general_target_activity_titile", Language.trans(R.string.General_Hierarchy));
        // With no listener set, tapping the arrow does nothing.
        if (getOnNavigatorChildrenListener() != null) {
            getOnNavigatorChildrenListener().onNavigatorChild(nextInfo, null, dtoGroup);
        }
    }

    @Override
    protected String[] getSearchColumns() {
        return new String[]{"name"};
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOGroup, ? extends BaseRecyclerListViewHolder<DTOGroup>, ListLoadingData> instantiateAdapter() {
        return new BaseModuleRecycleListFragment<DTOGroup, ListLoadingData>.ListAdapter() {

            @Override
            protected BaseRecyclerListViewHolder<DTOGroup> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }

            @Nullable
            @Override
            public DTOGroup updateListItem(@Nullable DTOGroup dto) {
                DTOGroup dtoGroup = super.updateListItem(dto);
                if (dtoGroup != null) {
                    // hasChildren(true) is called here for its effect on the group. The boolean it
                    // returns is discarded.
                    hasChild(dtoGroup, true);
                }
                return dtoGroup;
            }
        };
    }

    @Override
    protected Class<DTOGroup> getDTOClass() {
        return DTOGroup.class;
    }

    /**
     * Shared by the adapter and the view holder. updateRealData is true when an item is updated
     * and false during binding.
     */
    private static boolean hasChild(DTOGroup dto, boolean updateRealData) {
        return dto.hasChildren(updateRealData);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true for every back press.
        return true;
    }

    /**
     * Not static, so the arrow's click listener can call the fragment's onNavigatorChildren.
     */
    private class ViewHolder extends BaseRecyclerListViewHolder<DTOGroup> {
        private final TextView groupModuleNameLabel = itemView.findViewById(R.id.mGroupModuleNameLabel);
        private final TextView groupModuleTypeLabel = itemView.findViewById(R.id.mGroupModuleTypeLabel);
        private final View arrowIcon = itemView.findViewById(R.id.childIconBtn);

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOGroup> listener) {
            super(R.layout.module_group_hierarchy_list_item, parent, listener);
        }

        @Override
        protected void bindObject(@NonNull DTOGroup dto, int position) {
            groupModuleNameLabel.setText(dto.getName());
            groupModuleNameLabel.setTag(dto.realGuid());

            groupModuleTypeLabel.setText(dto.getType());

            // Holders are recycled, so the else branch both hides the arrow and clears a listener
            // left over from an earlier row.
            if (hasChild(dto, false)) {
                BaseRowView.addTouchDelegate(arrowIcon);
                arrowIcon.setVisibility(View.VISIBLE);
                arrowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onNavigatorChildren(dto);
                    }
                });

            } else {
                arrowIcon.setVisibility(View.GONE);
                arrowIcon.setOnClickListener(null);
            }
        }
    }

}
