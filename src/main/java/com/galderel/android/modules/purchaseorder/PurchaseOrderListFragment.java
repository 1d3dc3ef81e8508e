/*
 * Lists purchase orders in the shared module recycler list and reuses the common sales row holder
 * for each item. The adapter creates a SalesDtoViewHolder for each row. When an item is refreshed,
 * it passes the base result through after reading the business partner's name, if the order and
 * the partner are both present. The list divider setup is overridden to do nothing.
 */
package com.galderel.android.modules.purchaseorder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOPurchaseOrder;
import com.galderel.android.entities.dtoData.DTOBusinessPartnerData;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.modules.sales.SalesDtoViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;

import org.jetbrains.annotations.Nullable;

public class PurchaseOrderListFragment extends BaseModuleRecycleListFragment<DTOPurchaseOrder, ListLoadingData> {

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOPurchaseOrder, ? extends BaseRecyclerListViewHolder<DTOPurchaseOrder>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter() {

            @Override
            protected BaseRecyclerListViewHolder<DTOPurchaseOrder> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new SalesDtoViewHolder<>(parent, this, 0);
            }

            @Nullable
            @Override
            public DTOPurchaseOrder updateListItem(@Nullable DTOPurchaseOrder item) {
                // A null from the base update, or an order without a business partner, is returned
                // without any further access.
                final DTOPurchaseOrder dtoPurchaseOrder = super.updateListItem(item);
                if (dtoPurchaseOrder != null) {
                    final DTOBusinessPartnerData businessPartner = dtoPurchaseOrder.getBusinessPartner();
                    if (businessPartner != null) {
                        businessPartner.getName();
                    }
                }
                return dtoPurchaseOrder;
            }
        };
    }

    @Override
    protected Class<DTOPurchaseOrder> getDTOClass() {
        return DTOPurchaseOrder.class;
    }

    @Override
    protected void setupListDivider(@NonNull RecyclerView listView) {

    }
}
