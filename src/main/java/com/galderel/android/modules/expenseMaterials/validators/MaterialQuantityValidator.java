/*
 * Checks a picked material quantity against stock: the two setters configure the stock amount and
 * whether the item is inventory-tracked, and isValid applies the stock check only to inventory
 * items.
 */
package com.galderel.android.modules.expenseMaterials.validators;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.util.DTOMaterialUtils;
import com.galderel.android.picker.numeric.validators.ResultValidator;

import java.math.BigDecimal;

public final class MaterialQuantityValidator extends ResultValidator<BigDecimal> {

    /**
     * Starts at zero, so isValid compares against zero stock until setAmountInStock is called.
     */
    private BigDecimal amountInStock = BigDecimal.ZERO;
    private boolean isInventoryItem;

    public MaterialQuantityValidator(@StringRes int msgId) {
        super(msgId);
    }

    public void setAmountInStock(BigDecimal amountInStock) {
        this.amountInStock = amountInStock;
    }

    public void setInventoryItem(boolean inventoryItem) {
        isInventoryItem = inventoryItem;
    }

    @Override
    public boolean isValid(@Nullable BigDecimal target) {
        return !isInventoryItem || DTOMaterialUtils.isPickerNumberValid(target, amountInStock, GalderelApplication.getPermissions());
    }
}
