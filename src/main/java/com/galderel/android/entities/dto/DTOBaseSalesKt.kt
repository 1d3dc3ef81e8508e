/*
 * Declares the field-name keys used by sales documents as top-level constants. The JvmName
 * annotation puts them in a Java class named DTOBaseSalesKt, so Java code reads them as static
 * fields such as DTOBaseSalesKt.STATUS_STRING. Public constants are reachable from the whole
 * module, while the private ones and TAG are visible only inside this file.
 */
@file:JvmName("DTOBaseSalesKt")

package com.galderel.android.entities.dto

const val USAGE_STRING = "usage"

const val STATUS_STRING = "status"

const val TAX_STRING = "tax"

/**
 * Private top-level declarations like this one cannot be referenced from other files, even in the
 * same package.
 */
private const val SIGNATURE = "signature"

private const val BASE_DOCUMENTS = "baseDocuments"

private const val AMOUNT_NET_MESSAGE = "amountNetMessage"

private const val AMOUNTNET_CURRENCY_MESSAGE = "amountNetCurrencyMessage"

private const val TAX_AMOUNT_MESSAGE = "taxAmountMessage"

private const val AMOUNT_GROSS_MESSAGE = "amountGrossMessage"

private const val DISCOUNT_MESSAGE = "discountMessage"

private const val TAX_INFORMATION_MESSAGE = "taxInformationMessage"

private const val WITHOUT_TAX_MESSAGE = "withoutTaxMessage"

private const val HAS_CURRENCY_MISMATCH = "hasCurrencyMismatch"

private const val NO_PRICE_LIST_ERROR = "noPriceListError"

private const val NO_ITEMS_ERROR = "noItemsError"

private const val REFERENCE_NUMBER = "referenceNumber"

private const val DELIVERY_DATE = "deliveryDate"

private const val DEFAULT_PRICE_LIST = "defaultPriceList"

private const val PAYMENT_TERM_STRING = "paymentTerm"

private const val PAYMENT_TYPE_STRING = "paymentType"

private const val PRICE_LIST = "priceList"

private const val SHIPPING_TYPE_STRING = "shippingType"

private const val ACTIVITIES = "activities"

private const val BILLING_ADDRESS = "billingAddress"

private const val SERVICE_CALLS = "serviceCalls"

/**
 * Because these are const val, their string values are inlined at each use site, so changing one
 * requires recompiling the callers.
 */
const val CONTACT_STRING = "contact"

const val REFNO_STRING = "refNo"

const val BUSINESSPARTNER_STRING = "businessPartner"

const val DOCUMENTORIGIN_STRING = "documentOrigin"

const val SHIPPINGTYPECODE_STRING = "shippingTypeCode"

const val SHIPPINGTYPENAME_STRING = "shippingTypeName"

const val TOTALAMOUNTNET_STRING = "totalAmountNet"

const val TOTALAMOUNTGROSS_STRING = "totalAmountGross"

const val OVERALLDISCOUNT_STRING = "overallDiscount"

const val PAYMENT_TERM_CODE_STRING = "paymentTermCode"

const val PAYMENT_TERM_NAME_STRING = "paymentTermName"

const val PAYMENT_TYPE_CODE_STRING = "paymentTypeCode"

const val PAYMENT_TYPE_NAME_STRING = "paymentTypeName"

const val SHIPPINGADDRESS_STRING = "shippingAddress"

const val DELIVERYDATETIMEZONE_STRING = "deliveryDateTimeZone"

const val SALES_PERSON_STRING = "salesPerson"

const val EXPENSES_STRING = "expenses"

private const val REQUEST_PRICES_STATUS = "requestPricesStatus"

private const val ATTACHMENTS = "attachments"

/**
 * Not a const: it is evaluated once when the file's class is initialized and takes the simple name
 * of DTOBaseSales, so renaming that class changes the tag.
 */
private val TAG = DTOBaseSales::class.java.simpleName
