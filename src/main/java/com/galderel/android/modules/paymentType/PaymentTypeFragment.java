/*
 * Lists payment type records in a recycler view with search turned off. instantiateAdapter returns
 * an adapter that builds one ViewHolder per row on the shared simple list-item layout. On bind,
 * the untranslated name goes into the first text view, which is tagged with the real GUID. The
 * code is shown in square brackets only when it is non-empty.
 */
package com.galderel.android.modules.paymentType;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOPaymentType;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

public class PaymentTypeFragment extends BaseModuleRecycleListFragment<DTOPaymentType, ListLoadingData> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOPaymentType, ? extends BaseRecyclerListViewHolder<DTOPaymentType>, ListLoadingData> instantiateAdapter() {
        // The anonymous adapter hands itself to each ViewHolder as the listener for row events.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOPaymentType> onCreateNormalViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new PaymentTypeFragment.ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOPaymentType> getDTOClass() {
        return DTOPaymentType.class;
    }

    @Override
    public boolean isSearchEnabled() {
        // Always false, so no search is offered for this list.
        return false;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOPaymentType> {

        private final TextView paymentTypeTypeView;
        private final TextView paymentTypeCodeLabel;

        protected ViewHolder(ViewGroup parent, BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOPaymentType> listener) {
            super(R.layout.module_simple_list_item, parent, listener);
            paymentTypeTypeView = itemView.findViewById(R.id.mSimpleModuleListTypeView);
            paymentTypeCodeLabel = itemView.findViewById(R.id.mSimpleModuleListInfoView);
        }

        @Override
        protected void bindObject(@NonNull DTOPaymentType dto, int position) {
            paymentTypeTypeView.setText(dto.getName());
            // Stores the record's GUID on the view so code reading the tag can find the record.
            paymentTypeTypeView.setTag(dto.realGuid());
            // A code of "CASH" gives "[CASH]". With a null or empty code the label is set to GONE,
            // which also hides a code from a recycled row.
            if (StringExtensions.isNotNullOrEmpty(dto.getCode())) {
                paymentTypeCodeLabel.setVisibility(View.VISIBLE);
                paymentTypeCodeLabel.setText("[" + dto.getCode() + "]");
            } else {
                paymentTypeCodeLabel.setVisibility(View.GONE);
            }
        }
    }
}
