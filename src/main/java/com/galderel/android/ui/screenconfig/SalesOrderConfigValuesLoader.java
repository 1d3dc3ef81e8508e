/*
 * Maps sales order screen-configuration keys onto the DTOSalesOrder held by the inherited loader.
 * Status, remarks and reference number take the configured string directly, and the delivery date
 * is parsed from ISO 8601. Clearing resets those same fields, plus the business partner, both
 * addresses, default price list, sales person, contact and usage, to null; the date resets to -1L.
 * Every key except ITEMS_KEY carries the "salesOrder" prefix, the related-object keys included.
 * Keys with no case, such as the message, error and items keys, are ignored by both switches.
 */
package com.galderel.android.ui.screenconfig;

import androidx.annotation.NonNull;

import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.utilities.TimeUtil;

public class SalesOrderConfigValuesLoader extends ScreenConfigValuesLoader<DTOSalesOrder> {
    public static final String SCREEN_CONFIGURATION_CODE = "SalesOrder";
    /**
     * Private prefix: CODE becomes "salesOrder.code", and getScreenConfigurationKey returns the
     * prefix unchanged.
     */
    private static final String SALES_ORDER_KEY = "salesOrder";

    public static final String CODE = SALES_ORDER_KEY + ".code";
    public static final String BILLING_ADDRESS = SALES_ORDER_KEY + ".billingAddress";
    public static final String SHIPPING_ADDRESS = SALES_ORDER_KEY + ".shippingAddress";
    public static final String BUSINESS_PARTNER = SALES_ORDER_KEY + ".businessPartner";

    public static final String CONTACT = SALES_ORDER_KEY + ".contact";
    public static final String SALES_PERSON = SALES_ORDER_KEY + ".salesPerson";
    public static final String DELIVERY_DATE = SALES_ORDER_KEY + ".deliveryDate";
    public static final String DEFAULT_PRICE_LIST = SALES_ORDER_KEY + ".defaultPriceList";
    public static final String REMARKS = SALES_ORDER_KEY + ".remarks";
    public static final String STATUS = SALES_ORDER_KEY + ".status";

    public static final String REQUEST_PRICES_STATUS = SALES_ORDER_KEY + ".requestPricesStatus";
    public static final String REFERENCE_NUMBER = SALES_ORDER_KEY + ".referenceNumber";
    public static final String PAYMENT_TERM = SALES_ORDER_KEY + ".paymentTerm";
    public static final String SHIPPING_TYPE = SALES_ORDER_KEY + ".shippingType";
    public static final String USAGE = SALES_ORDER_KEY + ".usage";

    /**
     * The message, tax and discount keys have no case in either switch.
     */
    public static final String AMOUNT_GROSS_MESSAGE = SALES_ORDER_KEY + ".amountGrossMessage";
    public static final String AMOUNT_NET_MESSAGE = SALES_ORDER_KEY + ".amountNetMessage";
    public static final String AMOUNT_NET_CURRENCY_MESSAGE = SALES_ORDER_KEY + ".amountNetCurrencyMessage";
    public static final String TAX_AMOUNT_MESSAGE = SALES_ORDER_KEY + ".taxAmountMessage";
    public static final String TAX_INFORMATION_MESSAGE = SALES_ORDER_KEY + ".taxInformationMessage";
    public static final String WITHOUT_TAX_MESSAGE = SALES_ORDER_KEY + ".withoutTaxMessage";
    public static final String DISCOUNT_MESSAGE = SALES_ORDER_KEY + ".discountMessage";
    public static final String PAYMENT_TYPE = SALES_ORDER_KEY + ".paymentType";

    public static final String ITEMS = SALES_ORDER_KEY + ".items";
    /**
     * Unlike the other constants it has no prefix, so it is the bare "items", while ITEMS holds
     * "salesOrder.items".
     */
    public static final String ITEMS_KEY = "items";
    public static final String NO_ITEMS_ERROR = SALES_ORDER_KEY + ".noItemsError";
    public static final String SIGNATURE = SALES_ORDER_KEY + ".signature";


    /**
     * The error, currency, price list and expense keys are declared here but handled by neither
     * switch.
     */
    public static final String NO_PRICE_LIST_ERROR = SALES_ORDER_KEY + ".noPriceListError";
    public static final String HAS_CURRENCY_MISMATCH = SALES_ORDER_KEY + ".hasCurrencyMismatch";
    public static final String PRICE_LIST = SALES_ORDER_KEY + ".priceList";
    public static final String EXPENSE_MONETARY = SALES_ORDER_KEY + ".expenseMonetary";

    public static final String BRANCHES = SALES_ORDER_KEY + ".branches";
    public static final String BASE_DOCUMENTS = SALES_ORDER_KEY + ".baseDocuments";

    /**
     * These related-object keys use the salesOrder prefix, so ACTIVITIES is
     * "salesOrder.activities", not a "relation." key.
     */
    public static final String ACTIVITIES = SALES_ORDER_KEY + ".activities";
    public static final String EFFORTS = SALES_ORDER_KEY + ".efforts";
    public static final String EXPENSES = SALES_ORDER_KEY + ".expenses";
    public static final String MILEAGES = SALES_ORDER_KEY + ".mileages";
    public static final String SERVICE_CALLS = SALES_ORDER_KEY + ".serviceCalls";
    public static final String MATERIALS = SALES_ORDER_KEY + ".materials";
    public static final String ATTACHMENTS = SALES_ORDER_KEY + ".attachments";

    public SalesOrderConfigValuesLoader() {
        // Binds this loader to the sales order UDF object type in the superclass.
        super(DTOUdfMeta.UdfMetaObjectType.SALESORDER);
    }

    @Override
    protected void setCreatedDtoDefaultValue(String configKey, String value) {
        // A null configKey throws NullPointerException in this String switch; keys without a case
        // leave the DTO unchanged.
        switch (configKey) {
            case STATUS:
                getDto().setStatus(value);
                break;
            case REMARKS:
                getDto().setRemarks(value);
                break;
            case REFERENCE_NUMBER:
                // REFERENCE_NUMBER writes the DTO's refNo field.
                getDto().setRefNo(value);
                break;
            case DELIVERY_DATE:
                // Uses the two-argument fromISO8601ToLong overload, unlike the four-argument form
                // used by the mileage and person loaders.
                getDto().setDeliveryDate(TimeUtil.fromISO8601ToLong(value, true));
                break;
        }
    }

    @Override
    protected void clearCreatedDtoAppDefaultValue(String configKey) {
        // Business partner, addresses, price list, sales person, contact and usage can be cleared
        // but have no default case in the setter above.
        switch (configKey) {
            case BUSINESS_PARTNER:
                getDto().setBusinessPartner(null);
                break;
            case SHIPPING_ADDRESS:
                getDto().setShippingAddress(null);
                break;
            case DEFAULT_PRICE_LIST:
                getDto().setDefaultPriceList(null);
                break;
            case BILLING_ADDRESS:
                getDto().setBillingAddress(null);
                break;
            case SALES_PERSON:
                getDto().setSalesPerson(null);
                break;
            case CONTACT:
                getDto().setContact(null);
                break;
            case USAGE:
                getDto().setUsage(null);
                break;
            case REFERENCE_NUMBER:
                getDto().setRefNo(null);
                break;
            case REMARKS:
                getDto().setRemarks(null);
                break;
            case STATUS:
                getDto().setStatus(null);
                break;
            case DELIVERY_DATE:
                // -1L is the cleared date, the same value the mileage loader uses for its
                // timestamps.
                getDto().setDeliveryDate(-1L);
                break;
        }
    }

    @Override
    public String getScreenConfigurationCode() {
        // Returns the "SalesOrder" code, not the lowercase key prefix.
        return SCREEN_CONFIGURATION_CODE;
    }

    @NonNull
    @Override
    public String getScreenConfigurationKey() {
        // Returns only the prefix, not a full field key.
        return SALES_ORDER_KEY;
    }
}
