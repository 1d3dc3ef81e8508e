/*
 * Lists tax records with search turned off. When the screen's user info holds a nonzero filtering
 * date, the adapter keeps only taxes whose fetchMaxRateByDate returns a rate for that date;
 * otherwise the base result is returned as it is. Each row shows the description, the code in
 * brackets and the value description.
 */
package com.galderel.android.modules.expenseMaterials;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.async.lists.ListLoadingResponse;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOTax;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TaxListFragment extends BaseModuleRecycleListFragment<DTOTax, ListLoadingData> {

    @Override
    protected Class<DTOTax> getDTOClass() {
        return DTOTax.class;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOTax, ? extends BaseRecyclerListViewHolder<DTOTax>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOTax> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }

            @NotNull
            @Override
            public ListLoadingResponse<DTOTax> loadListFromDatabase(@NotNull ListLoadingData data, int arg, int filter, @Nullable String searchText) {
                // The base load runs first with the same arguments, and filtering is applied to
                // its list afterwards.
                ListLoadingResponse<DTOTax> response = super.loadListFromDatabase(data, arg, filter, searchText);
                // In case we have filtering date, then let us filter and show on only records with valid rates.
                UserInfo userInfo = TaxListFragment.this.getUserInfo();
                if (userInfo != null && userInfo.containsKey("filtering_date_key")) {
                    long serviceCallDate = userInfo.getLong("filtering_date_key");
                    // Any nonzero date filters, negative ones included. For example, three loaded
                    // taxes where one has no rate on that date give a new response holding the
                    // other two, in their original order.
                    if (serviceCallDate != 0) {
                        List<DTOTax> taxes = new ArrayList<>();
                        for (int i = 0; i < response.getListSize(); i++) {
                            DTOTax taxData = response.getList().get(i);
                            if (taxData.fetchMaxRateByDate(serviceCallDate) != null) {
                                taxes.add(taxData);
                            }
                        }
                        // The filtered list replaces the base response, so if no tax has a rate on
                        // that date the list shown is empty.
                        response = new ListLoadingResponse<>(taxes);
                    }
                }
                return response;
            }
        };
    }

    /**
     * The three text views are found once in the constructor and refilled on each bind.
     */
    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOTax> {

        private final TextView taxListItemName;
        private final TextView taxListItemCode;
        private final TextView taxListItemRate;

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<DTOTax> listener) {
            super(R.layout.module_tax_list_item, parent, listener);
            taxListItemName = itemView.findViewById(R.id.mTaxListItemName);
            taxListItemCode = itemView.findViewById(R.id.mTaxListItemCode);
            taxListItemRate = itemView.findViewById(R.id.mTaxListItemRate);
        }


        @Override
        protected void bindObject(@NonNull DTOTax object, int position) {
            taxListItemName.setText(object.pickDescription());
            // The code is wrapped in square brackets, so the code ABC shows as [ABC].
            taxListItemCode.setText(String.format("[%1$s]", object.getCode()));
            taxListItemRate.setText(object.pickValueDescription());
        }
    }
}
