/*
 * Prepares sales data for saving and for email, and keeps opportunity fields in line with their
 * contact. Draft saving takes unsynced sales orders and quotations, keeps only those whose id
 * starts with "__", and removes each from the temporary store. It then marks them unsynchronized,
 * points their items at the sale object, and saves them in one batch. The email helpers return the
 * contact address and an HTML body of labelled lines. The binding helpers copy contact data into
 * the name and UDF values, and isMine decides ownership from permissions or the sales person.
 */
package com.galderel.android.entities.util

import androidx.annotation.WorkerThread
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.data.BaseSaleItem
import com.galderel.android.entities.data.utils.getUdfValueList
import com.galderel.android.entities.dto.DTOBaseSales
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSalesOpportunity
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.isGreaterThanZero
import com.sap.fsm.R

@WorkerThread
fun saveDraftSales() {
    // Orders and quotations are handled in two separate passes, each with its own batch save.
    saveDraftSales(DTOBaseSalesUtils.getUnSyncedSalesOrders())
    saveDraftSales(DTOBaseSalesUtils.getUnSyncedQuotations())
}

/**
 * A null list does nothing; ids without the "__" prefix are left untouched.
 */
private fun saveDraftSales(dtoBaseSales: List<DTOBaseSales<out BaseSaleItem>>?) {
    if (dtoBaseSales != null) {
        val salesList = ArrayList<DTOBaseSales<out BaseSaleItem>>()
        for (sales in dtoBaseSales) {
            val salesId = sales.id
            if (salesId.startsWith("__")) {
                // Temporary object: drop it from the temp store and save it again as unsynchronized
                RepositoryProvider.getRepository()?.deleteTempObject(sales)
                sales.isSynchronized = false

                // Replace sales order id in items
                BaseSaleItemUtils.rebindItemsToSaleObject(sales)
                salesList.add(sales)
            }
        }
        // Skips the repository call when no temporary sales were found.
        if (salesList.isNotEmpty()) {
            // This save the sales order itself with its items
            RepositoryProvider.getRepository()?.newOrUpdateObjs(salesList)
        }
    }
}

fun getEmailContact(dto: DTOSalesOpportunity): String? {
    // A null contact or address makes the let yield null, which is not false, so the else branch
    // runs and also returns null. Only an address that isNotNullNorEmptyString rejects takes the
    // first branch.
    return when {
        dto.contact?.emailAddress?.let(JavaUtils::isNotNullNorEmptyString) == false -> null
        else -> dto.contact?.emailAddress
    }
}

/**
 * Returns a body of four leading line breaks, then one "label: value" line per filled field, each
 * ending in "<br />". Empty strings, null objects, non-positive amounts or percentages, and zero
 * dates are left out.
 */
fun getEmailContent(dto: DTOSalesOpportunity): String {
    val message = StringBuilder()
    message.run {
        append("<br />")
        append("<br />")
        append("<br />")
        append("<br />")
        if (JavaUtils.isNotNullNorEmptyString(dto.name)) {
            append(Language.trans(R.string.EquipmentDetails_Name_L)).append(": ").append(dto.name).append("<br />")
        }
        if (JavaUtils.isNotNullNorEmptyString(dto.status)) {
            append(Language.trans(R.string.General_PersonStatus_L)).append(": ").append(dto.status).append("<br />")
        }
        dto.businessPartner?.name?.takeIf { it.isNotEmpty() }?.let {
            append(Language.trans(R.string.SCDet_General_Customer_F)).append(": ").append(it).append("<br />")
        }
        dto.contact?.fullName?.takeIf { it.isNotEmpty() }?.let {
            append(Language.trans(R.string.ServiceCallDetails_Contact_L)).append(": ").append(it).append("<br />")
        }
        dto.lastStage?.let {
            if (it.potentialAmountDouble.isGreaterThanZero()) {
                // Formatted with two digits, so an amount of 1500.5 is passed as (1500.5, 2).
                append(Language.trans(R.string.Opportunity_Detail_Amount_L)).append(": ").append(JavaUtils.changeDigitFormat(it.potentialAmountDouble, 2)).append("<br />")
            }
            if (it.closingPercentage.isGreaterThanZero()) {
                // The percentage is written as it stands with "%" appended, so 40 gives "40%".
                append(Language.trans(R.string.Opportunity_Detail_ProgressPercentage_L)).append(": ").append(it.closingPercentage).append("%").append("<br />")
            }
        }
        dto.salesPerson?.fullName?.takeIf { it.isNotEmpty() }?.let {
            append(Language.trans(R.string.Opportunity_SalesPerson_L)).append(": ").append(it).append("<br />")
        }
        // A date of 0L is treated as unset and skipped.
        if (dto.openDate != 0L) {
            append(Language.trans(R.string.Opportunity_StartDateTime_Status_L)).append(": ").append(TimeUtil.getDate(dto.openDate)).append("<br />")
        }
        if (dto.predictedClosingDate != 0L) {
            append(Language.trans(R.string.Opportunity_StartDateTime_PlannedEndDateTime_L)).append(": ").append(TimeUtil.getDate(dto.predictedClosingDate)).append("<br />")
        }
    }
    return message.toString()
}

fun bindNameByContact(salesOpportunity: DTOSalesOpportunity?) {
    // A null contact sets the name to null rather than leaving it unchanged.
    salesOpportunity?.run { name = contact?.fetchDetailDescribe() }
}

fun bindUdfValuesByContact(opportunity: DTOSalesOpportunity) {
    // Matches each UDF by its meta description. The contact-based fields are left unchanged when
    // there is no contact. "Source name" always takes the full name of the person with the current
    // profile's ERP user id.
    getUdfValueList(opportunity).forEach { udfValue ->
        when (udfValue.udfMeta?.description) {
            "Mobile" -> opportunity.contact?.let { udfValue.value = it.mobilePhone }
            "Email" -> opportunity.contact?.let { udfValue.value = it.emailAddress }
            "Central Phone" -> opportunity.contact?.let { udfValue.value = it.officePhone }
            "Source name" -> udfValue.value = DTOPerson(GalderelApplication.profileObject.erpUserId).fullName
        }
    }
}

fun DTOSalesOpportunity.isMine(): Boolean {
    return GalderelApplication.getPermissions().isCreatePersonOfDTO(this)
            || salesPerson?.refId?.realGuid()?.let { it == GalderelApplication.profileObject?.erpUserId } == true
}
