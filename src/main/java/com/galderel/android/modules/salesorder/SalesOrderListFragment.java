/*
 * List of sales orders built on the shared recycler list fragment. An item icon resource may be
 * read from the user info at creation and is handed to every row's SalesDtoViewHolder. The list
 * gets no divider, and each item refreshed on a worker thread passes through the base update
 * first.
 */
package com.galderel.android.modules.salesorder;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dtoData.DTOBusinessPartnerData;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.modules.sales.SalesDtoViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;

import org.jetbrains.annotations.Nullable;

public class SalesOrderListFragment extends BaseModuleRecycleListFragment<DTOSalesOrder, ListLoadingData> {

    /**
     * Drawable resource for the rows. It stays 0 when the user info is missing or has no
     * "GENERAL_ITEM_ICON" key, and every view holder then receives 0.
     */
    @DrawableRes
    private int itemIcon;

    @Override
    protected Class<DTOSalesOrder> getDTOClass() {
        return DTOSalesOrder.class;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        UserInfo mUserInfo = getUserInfo();
        if (mUserInfo != null && mUserInfo.containsKey("GENERAL_ITEM_ICON")) {
            // Read before the base onCreate runs, so the field is set before any base setup that
            // follows.
            itemIcon = mUserInfo.getInt("GENERAL_ITEM_ICON");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupListDivider(@NonNull RecyclerView recyclerView) {
    }

    @Override
    @NonNull
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOSalesOrder, ? extends BaseRecyclerListViewHolder<DTOSalesOrder>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOSalesOrder> onCreateNormalViewHolder(ViewGroup viewGroup, int viewType) {
                // Each row shares this adapter and the one icon read in onCreate.
                return new SalesDtoViewHolder<>(viewGroup, this, itemIcon);
            }

            @WorkerThread
            @Nullable
            @Override
            public DTOSalesOrder updateListItem(@Nullable DTOSalesOrder dto) {
                // The base update runs first. A null result is returned as is; otherwise the
                // partner's name is fetched and the value discarded before the same order is
                // returned.
                DTOSalesOrder dtoSalesOrder = super.updateListItem(dto);
                if (dtoSalesOrder != null) {
                    DTOBusinessPartnerData businessPartnerData = dtoSalesOrder.getBusinessPartner();
                    if (businessPartnerData != null) {
                        businessPartnerData.getName();
                    }
                }
                return dtoSalesOrder;
            }
        };
    }
}
