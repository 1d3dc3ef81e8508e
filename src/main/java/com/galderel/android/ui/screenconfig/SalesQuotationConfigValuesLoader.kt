/*
 * Defines the sales quotation screen code and its field keys, each formed as the private prefix, a
 * dot and a field name. It also defines a loader that applies or clears app default values on the
 * DTO held by the base loader. Setting covers only text, number, status and date fields. Clearing
 * also covers relations such as addresses, contact, business partner and branches. Keys matched by
 * neither when are ignored. The loader compares literal strings that equal these constants, so
 * renaming a key means changing both places.
 */
package com.galderel.android.ui.screenconfig

import com.galderel.android.entities.dto.DTOSalesQuotation
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.utilities.TimeUtil

/**
 * Private, so only this file builds keys from it. Changing it changes every constant below but not
 * the literals in the loader.
 */
private const val SCREEN_CONFIG_KEY = "salesQuotation"

const val SALES_QUOTATION_SCREEN_CONFIGURATION_CODE = "SalesQuotation"

const val SALES_QUOTATION_DELIVERY_DATE = "$SCREEN_CONFIG_KEY.deliveryDate"

const val SALES_QUOTATION_SHIPPING_TYPE = "$SCREEN_CONFIG_KEY.shippingType"

const val SALES_QUOTATION_PAYMENT_TERM = "$SCREEN_CONFIG_KEY.paymentTerm"

const val SALES_QUOTATION_PAYMENT_TYPE = "$SCREEN_CONFIG_KEY.paymentType"

const val SALES_QUOTATION_REFERENCE_NUMBER = "$SCREEN_CONFIG_KEY.referenceNumber"

const val SALES_QUOTATION_REQUEST_PRICES_STATUS = "$SCREEN_CONFIG_KEY.requestPricesStatus"

const val SALES_QUOTATION_REMARKS = "$SCREEN_CONFIG_KEY.remarks"

const val SALES_QUOTATION_TAXI_NFORMATION_MESSAGE = "$SCREEN_CONFIG_KEY.taxInformationMessage"

const val SALES_QUOTATION_DISCOUNT_MESSAGE = "$SCREEN_CONFIG_KEY.discountMessage"

const val SALES_QUOTATION_AMOUNT_NET_CURRENCY_MESSAGE = "$SCREEN_CONFIG_KEY.amountNetCurrencyMessage"

const val SALES_QUOTATION_TAXAMOUNT_MESSAGE = "$SCREEN_CONFIG_KEY.taxAmountMessage"

const val SALES_QUOTATION_AMOUNT_GROSS_MESSAGE = "$SCREEN_CONFIG_KEY.amountGrossMessage"

const val SALES_QUOTATION_AMOUNT_NET_MESSAGE = "$SCREEN_CONFIG_KEY.amountNetMessage"

const val SALES_QUOTATION_WITHOUT_TAX_MESSAGE = "$SCREEN_CONFIG_KEY.withoutTaxMessage"

const val SALES_QUOTATION_BASE_DOCUMENTS = "$SCREEN_CONFIG_KEY.baseDocuments"

const val SALES_QUOTATION_NO_ITEMS_ERROR = "$SCREEN_CONFIG_KEY.noItemsError"

const val SALES_QUOTATION_NO_PRICE_LIST_ERROR = "$SCREEN_CONFIG_KEY.noPriceListError"

const val SALES_QUOTATION_HAS_CURRENCY_MISMATCH = "$SCREEN_CONFIG_KEY.hasCurrencyMismatch"

const val SALES_QUOTATION_STATUS = "$SCREEN_CONFIG_KEY.status"
const val SALES_QUOTATION_BUSINESSPARTNER = "$SCREEN_CONFIG_KEY.businessPartner"
const val SALES_QUOTATION_SHIPPING_ADDRESS = "$SCREEN_CONFIG_KEY.shippingAddress"
const val SALES_QUOTATION_BILLING_ADDRESS = "$SCREEN_CONFIG_KEY.billingAddress"
const val SALES_QUOTATION_CONTACT = "$SCREEN_CONFIG_KEY.contact"
const val SALES_QUOTATION_SALESPERSON = "$SCREEN_CONFIG_KEY.salesPerson"
const val SALES_QUOTATION_PRICELIST = "$SCREEN_CONFIG_KEY.priceList"


/**
 * Only defaultPriceList, not priceList, is reset by clearCreatedDtoAppDefaultValue.
 */
const val SALES_QUOTATION_DEFAULTPRICELIST = "$SCREEN_CONFIG_KEY.defaultPriceList"

const val SALES_QUOTATION_ITEMS = "$SCREEN_CONFIG_KEY.items"

const val SALES_QUOTATION_CODE = "$SCREEN_CONFIG_KEY.code"

const val SALES_QUOTATION_BRANCHES = "$SCREEN_CONFIG_KEY.branches"

const val SALES_QUOTATION_SERVICE_CALLS = "$SCREEN_CONFIG_KEY.serviceCalls"

const val SALES_QUOTATION_EFFORTS = "$SCREEN_CONFIG_KEY.efforts"

const val SALES_QUOTATION_MILEAGES = "$SCREEN_CONFIG_KEY.mileages"

const val SALES_QUOTATION_EXPENSES = "$SCREEN_CONFIG_KEY.expenses"

const val SALES_QUOTATION_MATERIALS = "$SCREEN_CONFIG_KEY.materials"

const val SALES_QUOTATION_SIGNATURE = "$SCREEN_CONFIG_KEY.signature"

const val SALES_QUOTATION_ATTACHMENTS = "$SCREEN_CONFIG_KEY.attachments"

const val SALES_QUOTATION_ACTIVITIES = "$SCREEN_CONFIG_KEY.activities"

const val SALES_QUOTATION_EXPENSE_MONETARY = "$SCREEN_CONFIG_KEY.expenseMonetary"

const val SALES_QUOTATION_USAGE = "$SCREEN_CONFIG_KEY.usage"

/**
 * Passes the SALESQUOTATION object type to the base loader, unlike the report loader, which has no
 * DTO and passes null.
 */
class SalesQuotationConfigValuesLoader : ScreenConfigValuesLoader<DTOSalesQuotation>(DTOUdfMeta.UdfMetaObjectType.SALESQUOTATION) {

    /**
     * Defaults arrive as text. Relation keys such as contact or businessPartner are not matched
     * here, so a default for them is ignored and those fields can only be cleared.
     */
    override fun setCreatedDtoDefaultValue(name: String, defaultValue: String?) {
        // The deliveryDate text goes to TimeUtil.fromISO8601ToLong without an empty check. It may
        // be date only and is not shifted to the system time zone. The measurement loader, by
        // contrast, skips empty text before parsing.
        when (name) {
            "salesQuotation.code" -> dto.code = defaultValue
            "salesQuotation.remarks" -> dto.remarks = defaultValue
            "salesQuotation.referenceNumber" -> dto.refNo = defaultValue
            "salesQuotation.discountMessage" -> setBigDecimalDefaultValue(name, defaultValue) {
                // The number is parsed by the base's setBigDecimalDefaultValue, which hands the
                // parsed value to this lambda.
                dto.overallDiscount = it
            }
            "salesQuotation.paymentTerm" -> dto.paymentTermName = defaultValue
            "salesQuotation.paymentType" -> dto.paymentTypeName = defaultValue
            "salesQuotation.status" -> dto.status = defaultValue
            "salesQuotation.shippingType" -> dto.shippingTypeName = defaultValue
            "salesQuotation.deliveryDate" -> dto.deliveryDate = TimeUtil.fromISO8601ToLong(
                    defaultValue,
                    formatCanBeDateOnly = true,
                    mustHaveTime = true,
                    shouldAdjustDatesToSystemTimeZone = false
            )
        }
    }

    override fun clearCreatedDtoAppDefaultValue(name: String) {
        // Each match sets its field to null, except deliveryDate, which is a number and is set to
        // -1. The amountNetMessage key clears totalAmountNet.
        when (name) {
            "salesQuotation.code" -> dto.code = null
            "salesQuotation.billingAddress" -> dto.billingAddress = null
            "salesQuotation.amountNetMessage" -> dto.totalAmountNet = null
            "salesQuotation.usage" -> dto.usage = null
            "salesQuotation.contact" -> dto.contact = null
            "salesQuotation.salesPerson" -> dto.salesPerson = null
            "salesQuotation.remarks" -> dto.remarks = null
            "salesQuotation.referenceNumber" -> dto.refNo = null
            "salesQuotation.shippingAddress" -> dto.shippingAddress = null
            "salesQuotation.branches" -> dto.branches = null
            "salesQuotation.discountMessage" -> dto.overallDiscount = null
            "salesQuotation.paymentTerm" -> dto.paymentTermName = null
            "salesQuotation.paymentType" -> dto.paymentTypeCode = null
            "salesQuotation.status" -> dto.status = null
            "salesQuotation.shippingType" -> dto.shippingTypeName = null
            "salesQuotation.businessPartner" -> dto.businessPartner = null
            "salesQuotation.defaultPriceList" -> dto.defaultPriceList = null
            "salesQuotation.deliveryDate" -> dto.deliveryDate = -1
        }
    }

    /**
     * Equals SALES_QUOTATION_SCREEN_CONFIGURATION_CODE, written out as a literal.
     */
    override fun getScreenConfigurationCode(): String =
         "SalesQuotation"
    /**
     * Equals the private prefix used by every key above.
     */
    override fun getScreenConfigurationKey(): String =
         "salesQuotation"
}
