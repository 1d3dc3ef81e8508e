/*
 * Supplies the screen-configuration hooks for expense records, bound to the EXPENSE UDF object
 * type. setCreatedDtoDefaultValue writes configured defaults into getDto() for four keys and
 * ignores the rest. clearCreatedDtoAppDefaultValue resets the fields tied to seven keys. Keys are
 * "expense." plus a suffix, apart from the unprefixed attachments relation key.
 */
package com.galderel.android.ui.screenconfig;

import androidx.annotation.NonNull;

import com.galderel.android.entities.dto.DTOExpense;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.utilities.TimeUtil;

public class ExpenseConfigValuesLoader extends ScreenConfigValuesLoader<DTOExpense> {

    private static final String SCREEN_CONFIG_KEY = "expense";
    public static final String SCREEN_CONFIGURATION_CODE = "Expense";

    /**
     * These are compile-time constants, so they work as case labels, e.g. SCREEN_CONFIG_DATE is
     * "expense.date".
     */
    public static final String SCREEN_CONFIG_CODE = SCREEN_CONFIG_KEY + ".code";
    public static final String SCREEN_CONFIG_DATE = SCREEN_CONFIG_KEY + ".date";
    public static final String SCREEN_CONFIG_TYPE = SCREEN_CONFIG_KEY + ".type";
    public static final String SCREEN_CONFIG_TAX = SCREEN_CONFIG_KEY + ".tax";
    public static final String SCREEN_CONFIG_OBJECT = SCREEN_CONFIG_KEY + ".object";
    public static final String SCREEN_CONFIG_REMARKS = SCREEN_CONFIG_KEY + ".remarks";
    public static final String SCREEN_CONFIG_BUSINESS_PARTNER = SCREEN_CONFIG_KEY + ".businessPartner";
    public static final String SCREEN_CONFIG_CHARGE_OPTION = SCREEN_CONFIG_KEY + ".chargeOption";
    public static final String SCREEN_CONFIG_ATTACHMENTS = "relation.attachments";
    public static final String SCREEN_CONFIG_INTERNAL_AMOUNT = SCREEN_CONFIG_KEY + ".internalAmount";
    public static final String SCREEN_CONFIG_CURRENCY = SCREEN_CONFIG_KEY + ".currency";
    public static final String SCREEN_CONFIG_EXTERNAL_AMOUNT = SCREEN_CONFIG_KEY + ".externalAmount";
    public static final String RECURRENCE = SCREEN_CONFIG_KEY + ".repeatSwitch";
    public static final String REPEAT_UNTIL = SCREEN_CONFIG_KEY + ".repeat";
    public static final String APPROVAL_DECISION_STATUS = SCREEN_CONFIG_KEY + ".approval.decisionStatus";
    public static final String APPROVAL_DECISION_REMARKS = SCREEN_CONFIG_KEY + ".approval.decisionRemarks";

    public ExpenseConfigValuesLoader() {
        super(DTOUdfMeta.UdfMetaObjectType.EXPENSE);
    }

    /**
     * Defaults are applied only for charge option, code, date and remarks. Type, tax, currency and
     * amounts get no default here, and unknown keys are not forwarded to the base class.
     */
    @Override
    protected void setCreatedDtoDefaultValue(String defaultFieldName, String defaultValue) {
        switch (defaultFieldName) {

            case SCREEN_CONFIG_CHARGE_OPTION:
                getDto().setChargeOption(defaultValue);
                break;

            case SCREEN_CONFIG_CODE:
                getDto().setCode(defaultValue);
                break;

            case SCREEN_CONFIG_DATE:
                // The ISO-8601 default becomes a long timestamp via TimeUtil, with the same flag
                // set the effort and material loaders use.
                getDto().setDate(TimeUtil.fromISO8601ToLong(defaultValue, true, true, false));
                break;

            case SCREEN_CONFIG_REMARKS:
                getDto().setRemarks(defaultValue);
                break;

            default:
                // do nothing
        }
    }

    /**
     * Unlike the default hook, this also covers type, currency and tax.
     */
    @Override
    protected void clearCreatedDtoAppDefaultValue(@NonNull String fieldName) {
        switch (fieldName) {
            case SCREEN_CONFIG_TYPE:
                getDto().setType(null);
                break;

            // One currency key drives both amount currencies, so clearing it empties the external
            // and the internal currency together.
            case SCREEN_CONFIG_CURRENCY:
                getDto().setExternalAmountCurrency(null);
                getDto().setInternalAmountCurrency(null);
                break;

            case SCREEN_CONFIG_CODE:
                getDto().setCode(null);
                break;

            case SCREEN_CONFIG_DATE:
                // The date is cleared to -1 here, whereas the effort loader clears its times to 0.
                getDto().setDate(-1);
                break;

            case SCREEN_CONFIG_TAX:
                getDto().setTax(null);
                break;

            case SCREEN_CONFIG_REMARKS:
                getDto().setRemarks(null);
                break;

            case SCREEN_CONFIG_CHARGE_OPTION:
                getDto().setChargeOption(null);
                break;

            default:
                /* do nothing */
                break;
        }
    }

    /**
     * Returns the bare prefix "expense"; getScreenConfigurationCode returns the capitalised
     * "Expense".
     */
    @NonNull
    @Override
    public String getScreenConfigurationKey() {
        return SCREEN_CONFIG_KEY;
    }

    @Override
    public String getScreenConfigurationCode() {
        return SCREEN_CONFIGURATION_CODE;
    }
}
