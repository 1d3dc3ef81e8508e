/*
 * Searchable list of groups, matched on the name column. The fragment gives the base class the DTO
 * class and an adapter. The adapter's only change is to create this file's ViewHolder, which
 * inflates the group list item layout and fills in each group's name and type.
 */
package com.galderel.android.modules.group;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOGroup;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

public class GroupListFragment extends BaseModuleRecycleListFragment<DTOGroup, ListLoadingData> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String[] getSearchColumns() {
        return new String[]{"name"};
    }

    @Override
    protected @NonNull
    BaseRecyclerViewWithEmptyStateAdapter<DTOGroup, ? extends BaseRecyclerListViewHolder<DTOGroup>, ListLoadingData> instantiateAdapter() {
        // Anonymous subclass of the base fragment's inner ListAdapter; passing this adapter into
        // each ViewHolder makes it the holder's listener.
        return new BaseModuleRecycleListFragment<DTOGroup, ListLoadingData>.ListAdapter() {

            @Override
            protected BaseRecyclerListViewHolder<DTOGroup> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOGroup> getDTOClass() {
        return DTOGroup.class;
    }

    /**
     * Static, so it keeps no reference to the fragment; everything it needs arrives through the
     * constructor.
     */
    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOGroup> {

        private final TextView groupModuleNameLabel;
        private final TextView groupModuleTypeLabel;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOGroup> viewHolderListener) {
            super(R.layout.module_group_list_item, parent, viewHolderListener);

            groupModuleNameLabel = itemView.findViewById(R.id.mGroupModuleNameLabel);
            groupModuleTypeLabel = itemView.findViewById(R.id.mGroupModuleTypeLabel);
        }

        /**
         * Called for each bound row; pos is unused because every value comes from the DTO.
         */
        @Override
        protected void bindObject(@NonNull DTOGroup dto, int pos) {
            groupModuleNameLabel.setText(dto.getName());
            // The name label carries the group's real GUID as its tag, so the row's view itself
            // identifies which group it shows.
            groupModuleNameLabel.setTag(dto.realGuid());
            groupModuleTypeLabel.setText(dto.getType());
        }
    }
}
