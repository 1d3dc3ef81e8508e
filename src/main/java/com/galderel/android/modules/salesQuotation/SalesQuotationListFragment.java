/*
 * Shows sales quotations as a RecyclerView list on top of BaseModuleRecycleListFragment, with
 * getDTOClass naming the entity type. Its adapter renders each row with SalesDtoViewHolder. When
 * an item is refreshed, the adapter also reads the business partner's name so that partner data is
 * fetched as part of the update.
 */
package com.galderel.android.modules.salesQuotation;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dtoData.DTOBusinessPartnerData;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.modules.sales.SalesDtoViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;

import org.jetbrains.annotations.Nullable;

public class SalesQuotationListFragment extends BaseModuleRecycleListFragment<DTOSalesQuotation, ListLoadingData> {

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOSalesQuotation, ? extends BaseRecyclerListViewHolder<DTOSalesQuotation>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOSalesQuotation> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                // Every view type gets the same holder, because viewType is not consulted.
                return new SalesDtoViewHolder<>(parent, this, 0);
            }

            @Nullable @Override
            public DTOSalesQuotation updateListItem(@Nullable DTOSalesQuotation item) {
                // A null result from the base update is returned as is, which skips the partner
                // lookup.
                DTOSalesQuotation updatedItem = super.updateListItem(item);
                if (updatedItem != null) {
                    // load the DB if needed.
                    DTOBusinessPartnerData dtobpd = updatedItem.getBusinessPartner();
                    if (dtobpd != null) {
                        // The returned name is discarded; the call runs only for its side effect.
                        dtobpd.getName();
                    }
                }

                return updatedItem;
            }
        };
    }

    @Override
    protected void setupListDivider(@NonNull RecyclerView recyclerView) {}

    @Override
    protected Class<DTOSalesQuotation> getDTOClass() {
        return DTOSalesQuotation.class;
    }
}
