/*
 * Lists usage records with search turned off. The base fragment works with the DTOUsage class from
 * getDTOClass, and the adapter builds one ViewHolder per row in the simple list-item layout. Each
 * row shows the usage name with the record's guid as its tag. A bracketed code is added in a
 * second label only when a code exists.
 */
package com.galderel.android.modules.usage;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOUsage;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

public class UsageFragment extends BaseModuleRecycleListFragment<DTOUsage, ListLoadingData> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOUsage, ? extends BaseRecyclerListViewHolder<DTOUsage>, ListLoadingData> instantiateAdapter() {
        // The anonymous ListAdapter overrides only normal-row creation and passes itself to each
        // holder as the listener for row events.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOUsage> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOUsage> getDTOClass() {
        return DTOUsage.class;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOUsage> {

        private final TextView mUsageNameView;
        private final TextView mUsageCodeLabel;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOUsage> listener) {
            super(R.layout.module_simple_list_item, parent, listener);
            // Both labels come from the same simple layout: the type view holds the name and the
            // info view holds the code.
            mUsageNameView = itemView.findViewById(R.id.mSimpleModuleListTypeView);
            mUsageCodeLabel = itemView.findViewById(R.id.mSimpleModuleListInfoView);
        }

        @Override
        protected void bindObject(@NonNull DTOUsage dto, int position) {
            mUsageNameView.setText(dto.getName());
            mUsageNameView.setTag(dto.realGuid());
            // Show code, if available
            if (StringExtensions.isNotNullOrEmpty(dto.getCode())) {
                // A non-empty code such as U7 appears as "[U7]". A null or empty code sets the
                // label to GONE, so it takes no space. Visibility is set in both branches because
                // a recycled holder keeps the state of the row it showed before.
                mUsageCodeLabel.setVisibility(View.VISIBLE);
                mUsageCodeLabel.setText("[" + dto.getCode() + "]");
            } else {
                mUsageCodeLabel.setVisibility(View.GONE);
            }
        }
    }
}
