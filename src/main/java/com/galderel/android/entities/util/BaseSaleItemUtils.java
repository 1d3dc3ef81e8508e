/*
 * Creates sale-item objects of one of four concrete classes and reattaches a sale document's items
 * to it. The class is matched exactly, so any other class, including a subclass of a listed one,
 * yields null. Reattaching sets each item's inline parent to the document id and saves the whole
 * list in one repository call.
 */
package com.galderel.android.entities.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.entities.data.BaseSaleItem;
import com.galderel.android.entities.data.InvoiceAndDocumentDraftItem;
import com.galderel.android.entities.data.PurchaseOrderItem;
import com.galderel.android.entities.data.SalesOrderItem;
import com.galderel.android.entities.data.SalesQuotationItem;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOUsage;
import com.galderel.android.repository.RepositoryProvider;

import java.util.List;

public final class BaseSaleItemUtils {
    private BaseSaleItemUtils() {

    }

    @Nullable
    public static BaseSaleItem createItemFrom(final DTOUsage usageMin, final DTOItem item, final Class<? extends BaseSaleItem> type) {
        final BaseSaleItem instance = getInstance(type);

        if (instance != null) {
            if (instance.getPermissionProvider().canAutoPopulateOwnWareHouse()) {
                instance.setWarehouse(DTOWarehouseUtilsKt.fetchDefaultAutoPopulateWareHouse());
            }

            instance.setUsage(usageMin);
            instance.setItem(item);
            instance.setItemName(Language.trans(item.getNameTranslations(), item.getName()));
        }

        return instance;
    }

    @Nullable
    public static BaseSaleItem getInstance(@NonNull final Class<? extends BaseSaleItem> type) {
        if (SalesQuotationItem.class.equals(type)) {
            return new SalesQuotationItem();
        } else if (SalesOrderItem.class.equals(type)) {
            return new SalesOrderItem();
        } else if (InvoiceAndDocumentDraftItem.class.equals(type)) {
            return new InvoiceAndDocumentDraftItem();
        } else if (PurchaseOrderItem.class.equals(type)) {
            return new PurchaseOrderItem();
        }
        return null;
    }

    @Nullable
    public static BaseSaleItem getInstance(@NonNull String guid, @NonNull final Class<? extends BaseSaleItem> type) {
        if (SalesOrderItem.class.equals(type)) {
            return new SalesOrderItem(guid);
        } else if (SalesQuotationItem.class.equals(type)) {
            return new SalesQuotationItem(guid);
        } else if (InvoiceAndDocumentDraftItem.class.equals(type)) {
            return new InvoiceAndDocumentDraftItem(guid);
        } else if (PurchaseOrderItem.class.equals(type)) {
            return new PurchaseOrderItem(guid);
        }
        return null;
    }

    @WorkerThread
    public static BaseSaleItem loadSaleItemFromDb(@NonNull final String guid, @NonNull final Class<? extends BaseSaleItem> type) {
        BaseSaleItem instance = getInstance(guid, type);
        instance.getId();
        return instance;
    }

    /**
     * Does nothing for a null document or a null item list; otherwise every item is repointed at
     * the document's real guid before the batch save.
     */
    static void rebindItemsToSaleObject(@Nullable final DTOBaseSales<? extends BaseSaleItem> sales) {
        if (sales != null) {
            final ILazyLoadingDtoList<? extends BaseSaleItem> items = sales.getSalesItems();
            if (items != null) {
                final String salesId = sales.realGuid();
                final List<? extends BaseSaleItem> itemsList = items.getList();
                for (BaseSaleItem item : itemsList) {
                    item.setInlineParentId(salesId);
                }
                RepositoryProvider.getRepository().newOrUpdateObjs(itemsList);
            }
        }
    }
}
