/*
 * Shows competitor products in the generic recycler list. The base fragment loads
 * DTOCompetitorProduct rows and filters them by the product and model columns. Each row is bound
 * by the private ViewHolder in the simple module list layout, showing only the product.
 */
package com.galderel.android.modules.competitor.product;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOCompetitorProduct;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

/**
 * Lists the competitor products of a business partner.
 */
public class CompetitorProductListFragment extends BaseModuleRecycleListFragment<DTOCompetitorProduct, ListLoadingData> {

    @Override
    protected String[] getSearchColumns() {
        // Typed search text is matched against these two columns only.
        return new String[]{"product", "model"};
    }

    @Override
    @NonNull
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOCompetitorProduct, ? extends BaseRecyclerListViewHolder<DTOCompetitorProduct>, ListLoadingData> instantiateAdapter() {
        // Anonymous ListAdapter whose only change is the row holder; everything else is the base
        // adapter's.
        return new ListAdapter() {

            @Override
            protected BaseRecyclerListViewHolder<DTOCompetitorProduct> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOCompetitorProduct> getDTOClass() {
        return DTOCompetitorProduct.class;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOCompetitorProduct> {

        private final TextView nameView;
        private final TextView infoView;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOCompetitorProduct> listener) {
            // Reuses the simple module list item layout; its info line is hidden in bindObject.
            super(R.layout.module_simple_list_item, parent, listener);
            nameView = itemView.findViewById(R.id.mSimpleModuleListTypeView);
            infoView = itemView.findViewById(R.id.mSimpleModuleListInfoView);
        }

        @Override
        protected void bindObject(@NonNull DTOCompetitorProduct dto, int position) {
            // A competitor product has no detail label; it is named by its product, as on its detail screen.
            String label = dto.getProduct();
            // A null product becomes an empty string, so a recycled row never keeps the previous
            // item's name.
            nameView.setText(label != null ? label : "");
            // The row's name view carries the product's guid as its tag.
            nameView.setTag(dto.realGuid());
            // Hidden on every bind because this row has nothing to show there.
            infoView.setVisibility(View.GONE);
        }
    }
}
