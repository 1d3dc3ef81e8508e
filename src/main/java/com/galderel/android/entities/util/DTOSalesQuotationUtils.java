/*
 * Converts a quotation into a new sales order. A default order is created through
 * DTOSalesOrderUtils, and the shared sales fields are copied onto it. Each quotation item is
 * turned into an order item tagged with the quotation id, and the user-defined field values are
 * converted to order ones.
 */
package com.galderel.android.entities.util;

import androidx.annotation.NonNull;

import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.entities.data.SalesQuotationItem;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;

import java.util.ArrayList;
import java.util.List;

final public class DTOSalesQuotationUtils {

    private DTOSalesQuotationUtils() {
    }

    public static DTOSalesOrder copyToSalesOrder(@NonNull final DTOSalesQuotation dtoSalesQuotation) {
        // Passing nulls takes the default branch of getCreationInstance, so this call does not
        // lead back into copyToSalesOrder.
        DTOSalesOrder salesOrderDto = DTOSalesOrderUtils.getCreationInstance(null, null);

        DTOBaseSalesUtils.duplicateDTO(dtoSalesQuotation, salesOrderDto);

        // copy the items
        final ILazyLoadingDtoList<SalesQuotationItem> items = dtoSalesQuotation.getSalesItems();
        // Without an item list the order keeps the items of the default instance; otherwise items
        // are converted in list order and wrapped as a lazily loaded list.
        if (items != null) {
            List itemsList = new ArrayList<>();
            List<SalesQuotationItem> quotationItems = items.getList();

            int itemsCount = quotationItems.size();
            for (int i = 0; i < itemsCount; i++) {
                itemsList.add(quotationItems.get(i).toSaleOrderItem(dtoSalesQuotation.getId()));
            }
            salesOrderDto.setSalesItems(LazyLoadingDtoListImplKt.toDtoDelayLoadList(itemsList));
        }
        salesOrderDto.setUdfValues(DTOBaseSalesUtils.convertQuotationUdfsToOrderUdfs(dtoSalesQuotation.getUdfValues()));

        return salesOrderDto;
    }
}
