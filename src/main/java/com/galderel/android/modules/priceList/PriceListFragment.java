/*
 * Shows price lists in the shared module recycler list, with one simple row per item that shows
 * its translated name. The base fragment gets the entity type from getDTOClass and its adapter
 * from instantiateAdapter, and that adapter's row factory builds the private ViewHolder; search is
 * turned off.
 */
package com.galderel.android.modules.priceList;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOPriceList;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

public class PriceListFragment extends BaseModuleRecycleListFragment<DTOPriceList, ListLoadingData> {

    @Override
    protected Class<DTOPriceList> getDTOClass() {
        return DTOPriceList.class;
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOPriceList, ? extends BaseRecyclerListViewHolder<DTOPriceList>, ListLoadingData> instantiateAdapter() {
        // The anonymous adapter overrides only row creation, and each normal row gets a ViewHolder
        // that uses this adapter as its listener.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOPriceList> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOPriceList> {
        /**
         * Field initializers run only after the super constructor returns, so this lookup sees the
         * view built from module_simple_list_item.
         */
        private final TextView priceModuleListTypeView = itemView.findViewById(R.id.mSimpleModuleListTypeView);

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOPriceList> listener) {
            super(R.layout.module_simple_list_item, parent, listener);
        }

        @Override
        protected void bindObject(@NonNull DTOPriceList item, int position) {
            priceModuleListTypeView.setText(item.getTranslatedName());
            // The row's view carries the item's real guid as its tag, next to the visible name.
            priceModuleListTypeView.setTag(item.realGuid());
        }
    }
}
