/*
 * Shows invoices in a recycler list, using the invoice row layout with sales-order view ids. Each
 * row shows a type icon, the business partner name, a code-and-remarks line, the delivery date and
 * the net total with its currency. Any part with no value is cleared, so a recycled holder never
 * shows text left over from its previous row.
 */
package com.galderel.android.modules.invoice;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.entities.dto.DTOInvoice;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

public class InvoiceListFragment extends BaseModuleRecycleListFragment<DTOInvoice, ListLoadingData> {

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOInvoice, ? extends BaseRecyclerListViewHolder<DTOInvoice>, ListLoadingData> instantiateAdapter() {
        return new ListAdapter() {
            @Override
            protected BaseRecyclerListViewHolder<DTOInvoice> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(parent, this);
            }
        };
    }

    @Override
    protected Class<DTOInvoice> getDTOClass() {
        return DTOInvoice.class;
    }

    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOInvoice> {

        /**
         * These lookups run after the super constructor call, so itemView is already available.
         */
        private final ImageView iconView = itemView.findViewById(R.id.mSalesOrderModuleTypeImg);
        private final TextView bPNameView = itemView.findViewById(R.id.mSalesOrderModuleBPNameLabel);
        private final TextView codeView = itemView.findViewById(R.id.mSalesOrderModuleCodeLabel);
        private final TextView dateView = itemView.findViewById(R.id.mSalesOrderModuleTimeLabel);
        private final TextView totleAmountView = itemView.findViewById(R.id.mSalesOrderModuleCurrencyLabel);

        protected ViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener <DTOInvoice> listener) {
            super(R.layout.module_invoice_list_item, parent, listener);
        }

        @Override
        protected void bindObject(@NonNull DTOInvoice object, int position) {
            iconView.setImageResource(object.resolveIcon());

            // A missing business partner shows an empty name. The name view is tagged with the
            // invoice's real guid.
            bPNameView.setText(object.getBusinessPartner() == null ? "" : object.getBusinessPartner().getName());
            bPNameView.setTag(object.realGuid());

            // Builds "[code] remarks". Code "INV-7" with remarks "Urgent" gives "[INV-7] Urgent",
            // code alone gives "[INV-7] ", and remarks alone give "Urgent".
            StringBuffer orderCodeStringBuffer = new StringBuffer();
            if (object.getCode() != null) {
                orderCodeStringBuffer.append("[");
                orderCodeStringBuffer.append(object.getCode());
                orderCodeStringBuffer.append("] ");
            }
            if (StringExtensions.isNotNullOrEmpty(object.getRemarks())) {
                orderCodeStringBuffer.append(object.getRemarks());
            }
            // When both parts are absent the buffer is empty, and the text is set to null so the
            // row drops any earlier code.
            if (StringExtensions.isNotNullOrEmpty(orderCodeStringBuffer.toString())) {
                codeView.setText(orderCodeStringBuffer);
            } else {
                codeView.setText(null);
            }
            // A delivery date of 0 is treated as unset and shown as an empty string.
            dateView.setText(object.getDeliveryDate() != 0 ? TimeUtil.getDate(object.getDeliveryDate()) : "");

            // The amount is written only when a currency string is present. It appears as the net
            // amount formatted by changeDigitFormat with 2, then a space and the currency;
            // otherwise the text is cleared.
            if (StringExtensions.isNotNullOrEmpty(object.getTotalAmountNetCurrency())) {
                totleAmountView.setText(JavaUtils.changeDigitFormat(object.getTotalAmountNetAmount(), 2) + " " + object.getTotalAmountNetCurrency());
            } else {
                totleAmountView.setText(null);
            }
        }

    }
}
