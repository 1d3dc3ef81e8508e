/*
 * Lists sales stages in a recycler list with search turned off, each row showing a stage's name
 * and stage number. instantiateAdapter supplies an anonymous ListAdapter whose only change is to
 * create a ViewHolder for each row, passing the adapter as that row's listener, and ViewHolder
 * inflates the sub-list item layout and binds one DTOSalesStage at a time.
 */
package com.galderel.android.modules.salesOpportunity;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOSalesStage;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

public class SalesStageDTOListFragment extends BaseModuleRecycleListFragment<DTOSalesStage, ListLoadingData> {
    @Override
    protected Class<DTOSalesStage> getDTOClass() {
        return DTOSalesStage.class;
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOSalesStage, ? extends BaseRecyclerListViewHolder<DTOSalesStage>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOSalesStage> onCreateNormalViewHolder(final ViewGroup parent, final int viewType) {
                return new ViewHolder(parent, this);
            }

        };
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    /**
     * Both text views are looked up once when the holder is built, so binding only sets text.
     */
    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOSalesStage> {
        private final TextView description;
        private final TextView code;

        protected ViewHolder(final ViewGroup parent,
                             final BaseRecyclerViewHolderListener<DTOSalesStage> listener) {
            super(R.layout.module_opportunity_sub_list_item, parent, listener);
            description = itemView.findViewById(R.id.mOPTCodeView);
            code = itemView.findViewById(R.id.mOPTLabelView);
        }

        @Override
        protected void bindObject(@NonNull final DTOSalesStage dto, final int position) {
            code.setText(dto.getName());
            // The name view also carries the stage's real GUID as its tag, so code that reads the
            // row can get the GUID from the view.
            code.setTag(dto.realGuid());
            // The stage number is shown as plain text, so stage 3 shows "3".
            description.setText(String.valueOf(dto.getStageNumber()));
        }
    }
}
