/*
 * Applies picker results to the bound BaseSaleItem. onFieldValueChanged receives the id of the
 * edited row and the picker's result Intent. It switches on that id to pull a string, a number or
 * a synced object out of the Intent, and writes it to the sale item. Price and currency edits each
 * travel as a one-sided SyncMonetary that bindUnitPrice merges, together with the default unit
 * price. That default comes from setDefaultUnitPrice, so it has to be set before such a result
 * arrives if it is to take part.
 */
package com.galderel.android.descriptor.salesorder;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.descriptor.handler.ViewDescriptorHandler;
import com.galderel.android.entities.data.BaseSaleItem;
import com.galderel.android.entities.dto.DTOCurrency;
import com.galderel.android.entities.dto.DTOItemWarehouseLevel;
import com.galderel.android.entities.dto.DTOUsage;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.utilities.NumberPickerUtils;
import com.sap.fsm.R;

import java.math.BigDecimal;

public class SaleItemDescriptionHandler extends ViewDescriptorHandler<BaseSaleItem> {

    /**
     * Passed as-is to bindUnitPrice for price and currency edits; stays null until
     * setDefaultUnitPrice is called.
     */
    private SyncMonetary defaultUnitPrice;

    public SaleItemDescriptionHandler(@NonNull Context context,
                                      @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener listener,
                                      BaseSaleItem reflectObject) {
        super(context, listener, reflectObject);
    }

    public void setDefaultUnitPrice(SyncMonetary monetary) {
        this.defaultUnitPrice = monetary;
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int id, Intent response, boolean changed) {
        final BaseSaleItem saleItem = getReflectObject();

        BigDecimal numberResponse;
        switch (id) {
            case R.id.saleItemName:
                changed = true;
                saleItem.setItemName(DescriptorHandlerUtils.getStringResponseFromIntent(response, "INPUT_TEXT_KEY"));
                break;
            case R.id.saleItemQuantity:
                changed = true;
                numberResponse = NumberPickerUtils.getNumericResponse(response);
                saleItem.setQuantity(numberResponse);
                break;
            case R.id.saleItemBasePrice:
                changed = true;
                numberResponse = NumberPickerUtils.getNumericResponse(response);
                // Only the typed amount is carried, with currency left null, so a price edit never
                // supplies a currency of its own.
                SyncMonetary monetary = new SyncMonetary();
                monetary.setCurrency(null);
                monetary.setAmount(numberResponse);
                saleItem.bindUnitPrice(monetary, this.defaultUnitPrice);
                break;
            case R.id.saleItemCurrency:
                changed = true;
                // The currency picker hands back a DTOCurrency under "responseObject"; a null
                // result yields a monetary with neither amount nor currency.
                DTOCurrency currency = (DTOCurrency) DescriptorHandlerUtils.getSyncObjectFromIntent(response, "responseObject");
                monetary = new SyncMonetary();
                monetary.setAmount(null);
                monetary.setCurrency(currency != null ? currency.getCode() : null);
                saleItem.bindUnitPrice(monetary, this.defaultUnitPrice);
                break;
            case R.id.saleItemDiscount:
                changed = true;
                numberResponse = NumberPickerUtils.getNumericResponse(response);
                saleItem.setDiscount(numberResponse);
                break;
            case R.id.saleItemWarehouse:
                changed = true;
                // The warehouse picker lists item warehouse levels rather than warehouses, so the
                // level is unwrapped here; a null level clears the warehouse.
                DTOItemWarehouseLevel level = (DTOItemWarehouseLevel) DescriptorHandlerUtils.getSyncObjectFromIntent(response, "responseObject");
                DTOWarehouse warehouse = level != null ? level.getWarehouse() : null;
                saleItem.setWarehouse(warehouse);
                break;
            case R.id.saleItemUsage:
                changed = true;
                DTOUsage usage = (DTOUsage) DescriptorHandlerUtils.getSyncObjectFromIntent(response, "responseObject");
                saleItem.setUsage(usage);
                break;
            // Unlisted ids, including the read-only total row, leave the sale item unchanged.
            default:
        }
        return changed;
    }
}
