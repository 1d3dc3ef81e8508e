/*
 * Supplies screen-configuration keys for items and stock, bound to the ITEM UDF object type. Both
 * creation hooks are deliberately empty, so the class only contributes its key constants and its
 * two identifiers to the inherited loader.
 */
package com.galderel.android.ui.screenconfig;

import androidx.annotation.NonNull;

import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOUdfMeta;

public class ItemsAndStockConfigValuesLoader extends ScreenConfigValuesLoader<DTOItem> {

    /**
     * The code "ItemsAndStock" does not match the key prefix "item", so field keys read like
     * "item.name" rather than using the code.
     */
    public static final String SCREEN_CONFIGURATION_CODE = "ItemsAndStock";
    private static final String SCREENCONFIG_KEY = "item";

    /**
     * Compile-time constants of the form prefix plus suffix, for example SCR_CFG_EAN_CODES is
     * "item.eanCodes".
     */
    public static final String SCR_CFG_NAME = SCREENCONFIG_KEY + ".name";
    public static final String SCR_CFG_CODE = SCREENCONFIG_KEY + ".code";
    public static final String SCR_CFG_SERIAL_NUMBER = SCREENCONFIG_KEY + ".serialNumber";
    public static final String SCR_CFG_REMARKS = SCREENCONFIG_KEY + ".remarks";
    public static final String SCR_CFG_EAN_CODES = SCREENCONFIG_KEY + ".eanCodes";
    public static final String SCR_CFG_GROUP = SCREENCONFIG_KEY + ".group";
    public static final String SCR_CFG_UNIT_OF_MEASURE = SCREENCONFIG_KEY + ".unitOfMeasure";
    public static final String SCR_CFG_LAST_CHANGED = SCREENCONFIG_KEY + ".lastChanged";
    public static final String SCR_CFG_INVENTORY_ITEM = SCREENCONFIG_KEY + ".inventoryItem";
    public static final String SCR_CFG_PURCHASE_ITEM = SCREENCONFIG_KEY + ".purchaseItem";
    public static final String SCR_CFG_SALES_ITEM = SCREENCONFIG_KEY + ".salesItem";
    public static final String SCR_CFG_VENDORS = SCREENCONFIG_KEY + ".vendors";
    public static final String PRICE_LIST_ASSIGNMENTS = SCREENCONFIG_KEY + ".priceListAssignments";

    /**
     * The two relation keys are unprefixed, while STOCK_INFORMATION below uses the "item." prefix
     * even though it sits beside them.
     */
    public static final String SCR_CFG_REL_ATTACHMENTS = "relation.attachments";
    public static final String SCR_CFG_REL_ACTIVITIES = "relation.activities";
    public static final String STOCK_INFORMATION = SCREENCONFIG_KEY + ".stockInformation";

    public ItemsAndStockConfigValuesLoader() {
        super(DTOUdfMeta.UdfMetaObjectType.ITEM);
    }

    @Override
    protected void setCreatedDtoDefaultValue(String defaultFieldName, String defaultValue) {
        /*
         * DTOItem has no usage of DefaultValue for CreationScreen.
         */
    }

    @Override
    protected void clearCreatedDtoAppDefaultValue(@NonNull String fieldName) {
        /*
         * DTOItem has no usage of AppDefaultValue for CreationScreen.
         */
    }

    /**
     * Returns the bare prefix "item", matching the start of every field key above.
     */
    @NonNull
    @Override
    public String getScreenConfigurationKey() {
        return SCREENCONFIG_KEY;
    }

    @Override
    public String getScreenConfigurationCode() {
        return SCREEN_CONFIGURATION_CODE;
    }
}
