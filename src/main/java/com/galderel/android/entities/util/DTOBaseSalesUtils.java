/*
 * Static helpers for sales orders and quotations. They cover loading rows not yet synchronized,
 * carrying quotation user-defined field values over to order fields with the same name, copying
 * one sales document into a fresh draft, discount and total arithmetic, and cloning line items
 * under a new parent. The methods share no state. The calculation helpers are plain BigDecimal
 * functions that callers combine themselves.
 */
package com.galderel.android.entities.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.data.BaseSaleItem;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.utilities.TimeUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DTOBaseSalesUtils {

    private DTOBaseSalesUtils() {
    }

    @NonNull
    public static List<DTOSalesOrder> getUnSyncedSalesOrders() {
        // Selects every row whose isSynchronized flag is 0; the query has no bound parameters, so
        // null is passed for them.
        String tableName = DBUtilities.getReguarTableName(DTOSalesOrder.class);
        String sqlText = "select * from " + tableName + " where isSynchronized = 0 ";
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOSalesOrder.class, sqlText, null);
    }

    @NonNull
    public static List<DTOSalesQuotation> getUnSyncedQuotations() {
        String tableName = DBUtilities.getReguarTableName(DTOSalesQuotation.class);
        String sqlText = "select * from " + tableName + " where isSynchronized = 0 ";
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOSalesQuotation.class, sqlText, null);
    }

    /**
     * Matches each quotation UDF to the first order UDF with the same meta name. Unmatched
     * quotation UDFs are dropped. A null container or an empty inline list yields an empty
     * container rather than null.
     */
    public static InlineContainer convertQuotationUdfsToOrderUdfs(InlineContainer quotationUdfs) {
        ArrayList<UdfValue> orderUdfs = new ArrayList<>();

        if (quotationUdfs != null) {
            // A container whose inline list is null counts as having no UDFs.
            int udfCount = quotationUdfs.getInline() == null ? 0 : quotationUdfs.getInline().size();
            if (udfCount > 0) {
                ArrayList<UdfValue> availableOrderUdfs =
                        DTOUdfMetaUtilsKt.fetchUdfValues(DTOUdfMeta.UdfMetaObjectType.SALESORDER, false);

                if (availableOrderUdfs.size() > 0) {
                    for (UdfValue inlineUdf : (Collection<UdfValue>) quotationUdfs.getInline()) {

                        for (UdfValue orderUdf : availableOrderUdfs) {

                            if (TextUtils.equals(inlineUdf.getUdfMeta().getName(), orderUdf.getUdfMeta().getName())) {
                                UdfValue newOrderUdf = new UdfValue();
                                newOrderUdf.setValue(inlineUdf.getValue());
                                // This is the quotation UDF's own meta object, so setting its id
                                // below also changes the meta inside the passed-in quotation
                                // container.
                                final DTOUdfMeta orderUdfMeta = inlineUdf.getUdfMeta();
                                // reuse the quotation meta, but with the id of the matching order udf
                                orderUdfMeta.setId(orderUdf.getUdfMeta().realGuid());

                                newOrderUdf.setUdfMeta(orderUdfMeta);
                                orderUdfs.add(newOrderUdf);
                                // Stops at the first order UDF with that name, so each quotation
                                // value produces at most one order value.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return new InlineContainer(orderUdfs, UdfValue.class);
    }

    /**
     * Helper method to copy the data of an existing sales document into another one.
     *
     * @param from the sales document to duplicate.
     * @param to   the sales document receiving the copied values.
     */
    public static DTOBaseSales<? extends BaseSaleItem> duplicateDTO(@NonNull DTOBaseSales<? extends BaseSaleItem> from,
                                                                    @NonNull DTOBaseSales<? extends BaseSaleItem> to) {
        // Header fields are set from the source's getters one by one; whether they are shared or
        // copied depends on those getters.
        to.setBillingAddress(from.getBillingAddress());
        to.setBusinessPartner(from.getBusinessPartner());
        to.setContact(from.getContact());
        // The delivery date is not copied: it becomes the current time without seconds, in the
        // default time zone.
        to.setDeliveryDate(TimeUtil.getCurrentTimeWithoutSeconds());
        to.setDeliveryDateTimeZone(TimeUtil.getDefaultISO8601TimeZone());
        to.setExpenses(from.getExpenses());
        to.setOverallDiscount(from.getOverallDiscount());
        to.setPaymentTermCode(from.getPaymentTermCode());
        to.setPaymentTermName(from.getPaymentTermName());
        to.setPaymentTypeCode(from.getPaymentTypeCode());
        to.setPaymentTypeName(from.getPaymentTypeName());
        to.setRefNo(from.getRefNo());
        to.setRemarks(from.getRemarks());
        to.setSalesPerson(from.getSalesPerson());
        to.setShippingAddress(from.getShippingAddress());
        to.setShippingTypeCode(from.getShippingTypeCode());
        to.setShippingTypeName(from.getShippingTypeName());
        to.setTotalAmountNet(from.getTotalAmountNet());
        to.setUdfValues(from.getUdfValues());
        to.setSyncObjectKPIs(from.getSyncObjectKPIs());
        to.setLatitude(from.getLatitude());
        to.setLongitude(from.getLongitude());

        // Reset these values
        to.setStatus(DTOBaseSales.SalesStatusType.DRAFT.name());
        to.setCode(null);
        to.setDocumentOrigin(null);

        return to;
    }

    public static BigDecimal getDiscount(BigDecimal grossValue, BigDecimal netValue) {
        // A null or zero gross value returns zero, which avoids dividing by zero below.
        if (grossValue == null || grossValue.doubleValue() == 0) {
            return BigDecimal.ZERO;
        } else {
            // Returns the discount as a percentage of gross with 5 decimals, rounded half up. For
            // example, gross 200 and net 150 give (50 × 100) / 200 = 25.00000.
            return grossValue.subtract(netValue).multiply(BigDecimal.valueOf(100)).divide(grossValue, 5, RoundingMode.HALF_UP);
        }
    }

    public static BigDecimal getTotalAmountNet(BigDecimal totalProductAmount, BigDecimal discount) {
        // Here discount is an absolute amount, not a percentage.
        return totalProductAmount.subtract(discount);
    }

    public static BigDecimal getTotalDiscountAmount(BigDecimal totalProductAmount, BigDecimal discount) {
        // Here discount is a percentage, not an amount. For example, 200 × (0.01 × 25) = 50.00.
        return totalProductAmount.multiply(BigDecimal.valueOf(0.01).multiply(discount));
    }

    /**
     * Method to calculate total amount before discount.
     */
    @NonNull
    public static BigDecimal getTotalBeforeDiscount(List<BaseSaleItem> kwItems, String timeZone, String currencyCode) {
        BigDecimal totalBeforeDiscount = BigDecimal.ZERO;
        // Adds up each item's total price for the given time zone and currency. Items whose price
        // or amount is null are skipped, and an empty list gives zero.
        for (int i = 0, size = kwItems.size(); i < size; i++) {
            final SyncMonetary totalPrice = kwItems.get(i).getTotalPrice(timeZone, currencyCode);
            if (totalPrice != null && totalPrice.getAmount() != null) {
                totalBeforeDiscount = totalPrice.getAmount().add(totalBeforeDiscount);
            }
        }
        return totalBeforeDiscount;
    }

    @Nullable
    public static <I extends BaseSaleItem> ILazyLoadingDtoList<I> duplicateItems(@Nullable ILazyLoadingDtoList<I> iLazyLoadingDtoList,
                                                                                 String toInlineParentId) {
        // Stays null when the input list is null, and that null is what gets handed to
        // toDtoDelayLoadList.
        List<I> duplicates = null;
        if (iLazyLoadingDtoList != null) {
            duplicates = new ArrayList<>();
            List<I> actualList = iLazyLoadingDtoList.getList();
            for (int i = 0, length = actualList.size(); i < length; i++) {
                // noinspection unchecked
                I item = (I) actualList.get(i).copy();
                // Each copy gets a freshly generated id and the new parent id, so it does not
                // point at the source item or the source document.
                item.setId(IDHelper.generateNew());
                item.setInlineParentId(toInlineParentId);
                // Tax and its description are cleared on every copy.
                item.setTax(null);
                item.setTaxDescription(null);

                duplicates.add(item);
            }
        }
        return LazyLoadingDtoListImplKt.toDtoDelayLoadList(duplicates);
    }
}
