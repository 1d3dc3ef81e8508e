/*
 * Lists branches through the shared module list fragment. Each row is one label that shows the
 * branch name and carries its real guid as a tag. Search is turned off, and the adapter overrides
 * only the creation of normal rows.
 */
package com.galderel.android.modules.branch;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOBranch;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

public class BranchFragment extends BaseModuleRecycleListFragment<DTOBranch, ListLoadingData> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOBranch, ? extends BaseRecyclerListViewHolder<DTOBranch>, ListLoadingData> instantiateAdapter() {
        // ListAdapter comes from the base list fragment. Only the normal-row view holder is
        // supplied here, so other row handling stays with the base adapter.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOBranch> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOBranch> getDTOClass() {
        return DTOBranch.class;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    /**
     * Static, because binding reads only the DTO and needs no fragment state.
     */
    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOBranch> {

        private final TextView branchItemLabel = itemView.findViewById(R.id.mBranchItemLabel);

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOBranch> listener) {
            super(R.layout.module_branch_list_item, parent, listener);
        }

        @Override
        protected void bindObject(@NonNull DTOBranch dto, int position) {
            branchItemLabel.setText(dto.getName());
            // The tag keeps the branch's real guid on the label, so code holding the view can tell
            // which branch it shows.
            branchItemLabel.setTag(dto.realGuid());
        }
    }

}
