/*
 * Shows payment term records as a recycler list with search switched off. The adapter from
 * instantiateAdapter creates one ViewHolder per row on the shared simple list-item layout.
 * bindObject puts the untranslated name in the first text view and tags that view with the real
 * GUID. It shows the code in square brackets when the code is non-empty and hides the label
 * otherwise.
 */
package com.galderel.android.modules.paymentTerm;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOPaymentTerm;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

public class PaymentTermFragment extends BaseModuleRecycleListFragment<DTOPaymentTerm, ListLoadingData> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOPaymentTerm, ? extends BaseRecyclerListViewHolder<DTOPaymentTerm>, ListLoadingData> instantiateAdapter() {
        // Each ViewHolder gets this anonymous adapter as its listener, so row events are handled
        // by the adapter.
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOPaymentTerm> onCreateNormalViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new PaymentTermFragment.ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOPaymentTerm> getDTOClass() {
        return DTOPaymentTerm.class;
    }

    @Override
    public boolean isSearchEnabled() {
        // Always false, so this list has no search.
        return false;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOPaymentTerm> {

        private final TextView paymentTermTypeView;
        private final TextView paymentTermCodeLabel;

        protected ViewHolder(ViewGroup parent, BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOPaymentTerm> listener) {
            super(R.layout.module_simple_list_item, parent, listener);
            paymentTermTypeView = itemView.findViewById(R.id.mSimpleModuleListTypeView);
            paymentTermCodeLabel = itemView.findViewById(R.id.mSimpleModuleListInfoView);
        }

        @Override
        protected void bindObject(@NonNull DTOPaymentTerm dto, int position) {
            // Uses getName, not a translated name as the service call origin list does.
            paymentTermTypeView.setText(dto.getName());
            // The tag ties the row's view to the record's GUID for code that reads it back.
            paymentTermTypeView.setTag(dto.realGuid());
            // A code of "NET30" is shown as "[NET30]". A null or empty code sets the label to
            // GONE, so a recycled row does not keep an old code.
            if (StringExtensions.isNotNullOrEmpty(dto.getCode())) {
                paymentTermCodeLabel.setVisibility(View.VISIBLE);
                paymentTermCodeLabel.setText("[" + dto.getCode() + "]");
            } else {
                paymentTermCodeLabel.setVisibility(View.GONE);
            }
        }
    }
}
