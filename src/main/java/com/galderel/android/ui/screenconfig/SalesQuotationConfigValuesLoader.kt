package com.galderel.android.ui.screenconfig

import com.galderel.android.entities.dto.DTOSalesQuotation
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.utilities.TimeUtil

class SalesQuotationConfigValuesLoader : ScreenConfigValuesLoader<DTOSalesQuotation>(DTOUdfMeta.UdfMetaObjectType.SALESQUOTATION) {

    /**
     * Fields without a case here keep their value; several cleared fields, such as contact or
     * businessPartner, take no text default.
     */
    override fun setCreatedDtoDefaultValue(name: String, defaultValue: String?) {
        when (name) {
            "salesQuotation.code" -> dto.code = defaultValue
            "salesQuotation.remarks" -> dto.remarks = defaultValue
            "salesQuotation.referenceNumber" -> dto.refNo = defaultValue
            "salesQuotation.discountMessage" -> setBigDecimalDefaultValue(name, defaultValue) {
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

    /**
     * Clears a single field by its screen configuration name; names without a case are left as
     * they are.
     */
    override fun clearCreatedDtoAppDefaultValue(name: String) {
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

    override val screenConfigurationCode: String
        get() = "SalesQuotation"
    override val screenConfigurationKey: String
        get() = "salesQuotation"
}
