/*
 * Supplies the screen-configuration hooks for material records, bound to the MATERIAL UDF object
 * type. setCreatedDtoDefaultValue writes configured defaults into getDto() for code, date, charge
 * option, quantity and remarks. It passes every other key to the base implementation.
 * clearCreatedDtoAppDefaultValue resets eight fields and ignores the rest. Field keys carry the
 * "material." prefix, while relation keys and BATCH_QUANTITIES do not.
 */
package com.galderel.android.ui.screenconfig;

import androidx.annotation.NonNull;

import com.galderel.android.entities.dto.DTOMaterial;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.utilities.TimeUtil;

public final class MaterialConfigValuesLoader extends ScreenConfigValuesLoader<DTOMaterial> {

    public static final String SCREEN_CONFIGURATION_CODE = "Material";

    private static final String SCREEN_CONFIG_KEY = "material";

    /**
     * Compile-time constants usable as case labels, e.g. QUANTITY is "material.quantity".
     */
    public static final String OBJECT = SCREEN_CONFIG_KEY + ".object";
    public static final String QUANTITY = SCREEN_CONFIG_KEY + ".quantity";
    public static final String UNIT_PRICE = SCREEN_CONFIG_KEY + ".unitPrice";
    public static final String CURRENCY = SCREEN_CONFIG_KEY + ".currency";
    public static final String CHARGE_OPTION = SCREEN_CONFIG_KEY + ".chargeOption";
    public static final String CODE = SCREEN_CONFIG_KEY + ".code";
    public static final String REMARKS = SCREEN_CONFIG_KEY + ".remarks";
    public static final String DATE = SCREEN_CONFIG_KEY + ".date";
    public static final String ITEM = SCREEN_CONFIG_KEY + ".item";
    public static final String BUSINESS_PARTNER = SCREEN_CONFIG_KEY + ".businessPartner";
    public static final String WAREHOUSE = SCREEN_CONFIG_KEY + ".warehouse";
    public static final String EQUIPMENT = SCREEN_CONFIG_KEY + ".equipment";
    public static final String TOTAL = SCREEN_CONFIG_KEY + ".total";
    // special case (relation Id)
    public static final String SERIAL_NUMBERS = "relation.serialNumbers";
    /**
     * Like SERIAL_NUMBERS, this is a relation key without the "material." prefix.
     */
    public static final String BATCH_QUANTITIES_CONFIG_KEY = "relation.batchQuantities";
    public static final String APPROVAL_DECISION_REMARKS = SCREEN_CONFIG_KEY + ".approval.decisionRemarks";
    public static final String APPROVAL_DECISION_STATUS = SCREEN_CONFIG_KEY + ".approval.decisionStatus";

    /**
     * Bare "batchQuantities" with neither prefix, distinct from the relation key above.
     */
    public static final String BATCH_QUANTITIES = "batchQuantities";

    public static final String RECURRENCE = SCREEN_CONFIG_KEY + ".repeatSwitch";
    public static final String REPEAT_UNTIL = SCREEN_CONFIG_KEY + ".repeat";

    public MaterialConfigValuesLoader() {
        super(DTOUdfMeta.UdfMetaObjectType.MATERIAL);
    }

    /**
     * Plain strings go straight to setters, the date is parsed, and the quantity goes through the
     * base class helper.
     */
    @Override
    protected void setCreatedDtoDefaultValue(String fieldName, String defaultValue) {
        switch (fieldName) {
            case CODE:
                getDto().setCode(defaultValue);
                break;

            case DATE:
                // The ISO-8601 default becomes a long timestamp via TimeUtil with the same flags
                // as the expense date.
                getDto().setDate(TimeUtil.fromISO8601ToLong(defaultValue, true, true, false));
                break;

            case CHARGE_OPTION:
                getDto().setChargeOption(defaultValue);
                break;

            case QUANTITY:
                // The inherited setBigDecimalDefaultValue receives the field key and the raw
                // string and calls back with a BigDecimal-typed value. The lambda stores that
                // value as the quantity and returns null only because its callback type needs a
                // return value.
                setBigDecimalDefaultValue(fieldName, defaultValue, newValue -> {
                    getDto().setQuantity(newValue);
                    return null;
                });
                break;

            case REMARKS:
                getDto().setRemarks(defaultValue);
                break;

            // Keys such as item, warehouse or unit price are left to the base class default
            // handling.
            default:
                super.setCreatedDtoDefaultValue(fieldName, defaultValue);
                break;
        }
    }

    /**
     * Clears the item, warehouse and equipment links as well as the plain fields. Unit price,
     * currency and total have no case.
     */
    @Override
    protected void clearCreatedDtoAppDefaultValue(@NonNull String fieldName) {
        switch (fieldName) {
            case ITEM:
                // The item is cleared through bindItem rather than a setter.
                getDto().bindItem(null);
                break;

            case CODE:
                getDto().setCode(null);
                break;

            case DATE:
                // As in the expense loader, a cleared date is -1 rather than 0.
                getDto().setDate(-1L);
                break;

            case CHARGE_OPTION:
                getDto().setChargeOption(null);
                break;

            case QUANTITY:
                getDto().setQuantity(null);
                break;

            case REMARKS:
                getDto().setRemarks(null);
                break;

            case EQUIPMENT:
                getDto().setEquipment(null);
                break;

            case WAREHOUSE:
                getDto().setWarehouse(null);
                break;

            default:
                // do nothing
        }
    }

    /**
     * Returns "Material", paired with the lowercase key prefix "material".
     */
    @Override
    public String getScreenConfigurationCode() {
        return SCREEN_CONFIGURATION_CODE;
    }

    @NonNull
    @Override
    public String getScreenConfigurationKey() {
        return SCREEN_CONFIG_KEY;
    }

}
