/*
 * View holder for one sales list row that fills the icon, business partner name, code, delivery
 * date and net total from a DTOBaseSales.
 */
package com.galderel.android.modules.sales;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

public class SalesDtoViewHolder<T extends DTOBaseSales<?>> extends BaseRecyclerListViewHolder<T> {
    /**
     * Drawable resource for the row icon; 0 means each dto supplies its own through resolveIcon.
     */
    private final int itemIcon;
    private final ImageView image;

    private final TextView bpNameLabel;
    private final TextView codeLabel;
    private final TextView dateLabel;
    private final TextView currencyLabel;

    public SalesDtoViewHolder(ViewGroup parent, BaseRecyclerViewHolderListener<T> listener, @DrawableRes int itemIcon) {
        super(R.layout.module_sales_list_item, parent, listener);

        this.itemIcon = itemIcon;
        image = itemView.findViewById(R.id.mSalesOrderModuleTypeImg);
        bpNameLabel = itemView.findViewById(R.id.mSalesOrderModuleBPNameLabel);
        codeLabel = itemView.findViewById(R.id.mSalesOrderModuleCodeLabel);
        dateLabel = itemView.findViewById(R.id.mSalesOrderModuleTimeLabel);
        currencyLabel = itemView.findViewById(R.id.mSalesOrderModuleCurrencyLabel);
    }

    @Override
    protected void bindObject(@NonNull T dto, int position) {
        image.setImageResource(itemIcon == 0 ? dto.resolveIcon() : itemIcon);
        bpNameLabel.setText(dto.getBusinessPartner() != null ? dto.getBusinessPartner().getName() : "");
        // The name label carries the record's guid as its tag.
        bpNameLabel.setTag(dto.realGuid());
        codeLabel.setText(dto.fetchCodeDesc());
        // A delivery date of 0 is treated as unset and shows as blank text.
        dateLabel.setText(dto.getDeliveryDate() != 0?TimeUtil.getDate(dto.getDeliveryDate()):"");

        // The total shows only when a currency is set: the amount formatted by changeDigitFormat
        // with 2, then a space, then the currency. Otherwise the text is cleared, so a recycled
        // row does not keep an old total.
        if (StringExtensions.isNotNullOrEmpty(dto.getTotalAmountNetCurrency())) {
            currencyLabel.setText(JavaUtils.changeDigitFormat(dto.getTotalAmountNetAmount(), 2) + " " + dto.getTotalAmountNetCurrency());
        } else {
            currencyLabel.setText(null);
        }
    }
}
