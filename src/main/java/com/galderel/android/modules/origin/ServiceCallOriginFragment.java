/*
 * Shows service call origin records as a recycler list with search switched off.
 * instantiateAdapter supplies an adapter that creates one ViewHolder per row, each inflating the
 * shared simple list-item layout. When the base list binds a record, bindObject writes the
 * translated name into the first text view and tags that view with the record's real GUID. It
 * shows the code in square brackets only when a code exists.
 */
package com.galderel.android.modules.origin;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOServiceCallOrigin;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

public class ServiceCallOriginFragment extends BaseModuleRecycleListFragment<DTOServiceCallOrigin, ListLoadingData> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOServiceCallOrigin, ? extends BaseRecyclerListViewHolder<DTOServiceCallOrigin>, ListLoadingData> instantiateAdapter() {
        // The anonymous adapter passes itself to each ViewHolder as the listener, so row events go
        // back through this adapter.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOServiceCallOrigin> onCreateNormalViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ServiceCallOriginFragment.ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOServiceCallOrigin> getDTOClass() {
        return DTOServiceCallOrigin.class;
    }

    @Override
    public boolean isSearchEnabled() {
        // Always false, so this list offers no search.
        return false;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOServiceCallOrigin> {

        private final TextView serviceCallOriginTypeView;
        private final TextView serviceCallOriginCodeLabel;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOServiceCallOrigin> listener) {
            super(R.layout.module_simple_list_item, parent, listener);
            // Both ids come from module_simple_list_item; the payment modules use the same pair.
            serviceCallOriginTypeView = itemView.findViewById(R.id.mSimpleModuleListTypeView);
            serviceCallOriginCodeLabel = itemView.findViewById(R.id.mSimpleModuleListInfoView);
        }

        @Override
        protected void bindObject(@NonNull DTOServiceCallOrigin dto, int position) {
            serviceCallOriginTypeView.setText(dto.getTranslatedName());
            // The view's tag carries the record's GUID, so code that reads it can find the record
            // behind the row.
            serviceCallOriginTypeView.setTag(dto.realGuid());
            // For example, a code of "WEB" gives "[WEB]". A null or empty code hides the label
            // with GONE, which also clears a code left in a recycled row.
            if (StringExtensions.isNotNullOrEmpty(dto.getCode())) {
                serviceCallOriginCodeLabel.setVisibility(View.VISIBLE);
                serviceCallOriginCodeLabel.setText("[" + dto.getCode() + "]");
            } else {
                serviceCallOriginCodeLabel.setVisibility(View.GONE);
            }
        }
    }
}
