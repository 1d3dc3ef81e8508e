/*
 * Builds SQL condition fragments for sales documents, loads sales DTOs waiting for a backend
 * update, and decides whether a document's net total currency may be shown. The predicate builders
 * join their optional parts with "and" and then pass the builder to the filter that excludes
 * deleted DTOs. The currency decision compares each item's currency against the first item's. An
 * item's currency comes from its unit price, or from a default derived from the business partner
 * currency and price list when the unit price is missing.
 */
package com.galderel.android.entities.util

import com.galderel.android.components.GalderelApplication
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.impl.isNotEmpty
import com.galderel.android.entities.data.BaseSaleItem
import com.galderel.android.entities.dto.DTOBaseSales
import com.galderel.android.entities.dto.inlines.SyncMonetary
import com.galderel.android.permission.Permission
import com.galderel.android.repository.IRepository
import com.galderel.android.repository.RepositoryProvider
import com.galderel.extensions.isNotNullOrEmpty
import net.sqlcipher.Cursor
import utilities.Trace
import com.galderel.android.modules.filter.FilterUtils

private const val TAG = "DTOBaseSalesUtils"

/**
 * isComplete and isSync are appended directly after the column name, so they must carry the
 * operator. For example, ("=1", null, "OPEN") gives "isComplete=1 and status ='OPEN'" followed by
 * the deleted-DTO filter.
 */
fun predicateForDiffStatus(
    isComplete: String?,
    isSync: String?,
    vararg status: String
): String {
    return buildString {
        if (isComplete.isNotNullOrEmpty()) {
            append("isComplete$isComplete")
        }
        if (isSync.isNotNullOrEmpty()) {
            if (isComplete.isNotNullOrEmpty()) {
                append(" and ")
            }
            append("isSynchronized$isSync")
        }
        if (status.isNotEmpty()) {
            if (isComplete.isNotNullOrEmpty() || isSync.isNotNullOrEmpty()) {
                append(" and ")
            }
            // One status uses equality; several form a quoted, comma-separated list, e.g. "status
            // in('A','B')".
            if (status.size == 1) {
                append("status ='")
                append(status[0])
                append("'")
            } else {
                append("status in(")
                status.indices.forEach { i ->
                    append("'${status[i]}'")
                    if (i != status.size - 1) {
                        append(",")
                    }
                }
                append(")")
            }
        }
        FilterUtils.addExcludeDeletedDtosFilterToBuilder(this)
    }
}

/**
 * type is used as a column name, and the pair is added only when both type and guid are non-empty.
 * For example, ("serviceCall", "G1", "OPEN") gives "serviceCall='G1' AND status in ('OPEN')"
 * before the deleted-DTO filter.
 */
fun predicateForRelatedObject(type: String?, guid: String?, vararg status: String): String {
    return buildString {
        if (type.isNotNullOrEmpty() && guid.isNotNullOrEmpty()) {
            append("$type='$guid'")
            if (status.isNotEmpty()) {
                append(" AND ")
            }
        }
        if (status.isNotEmpty()) {
            append("status in (")
            status.indices.forEach { i ->
                append("'${status[i]}'")
                if (i != status.size - 1) {
                    append(",")
                }
            }
            append(")")
        }
        FilterUtils.addExcludeDeletedDtosFilterToBuilder(this)
    }
}

fun hasUIPermissionEditPaymentTerm(type: Permission.Target): Boolean {
    return GalderelApplication.getPermissions().hasEntityUIPermission(
        type,
        Permission.UIPermissionValue.UIPermissionValueEditPaymentTerm
    )
}

/**
 * Reads every row of the class's regular table with backendUpdatePending = 1. Each row is turned
 * into a DTO through the no-argument constructor and filled from the cursor. A row that throws is
 * logged and skipped, and a null cursor yields an empty list.
 */
fun fetchAwaitingSalesDTOList(dtoClass: Class<out DTOBaseSales<*>>): List<DTOBaseSales<*>> {
    val dtos = ArrayList<DTOBaseSales<*>>()
    val strFetchSQL = "select * from " + DBUtilities.getReguarTableName(dtoClass) +
            " where backendUpdatePending =1"
    // The non-null assertion throws if no repository is available.
    val repository: IRepository = RepositoryProvider.getRepository()!!
    val c: Cursor? = repository.queryObjs(strFetchSQL)
    if (c != null) {
        while (c.moveToNext()) {
            try {
                val dto = dtoClass.newInstance()
                DBUtilities.setValuesOfObj(dto, c)
                dtos.add(dto)
            } catch (e: Exception) {
                Trace.e(TAG, "Failed to execute #fetchAwaitingSalesDTOList")
            }
        }
        c.close()
    }
    return dtos
}

/**
 * If all items of the sales document have the same currency, that currency is returned as totals currency.
 * If there are items with different currencies, an empty string is returned.
 */
fun fetchTotalNetCurrencyIfSameForAllItems(dtoSales: DTOBaseSales<*>): String? {
    var isSameCurrency = false
    // Without a business partner, or when the items check fails, the flag stays false and an empty
    // string is returned.
    dtoSales.businessPartner?.let { businessPartner ->
        val salesItems = dtoSales.salesItems
        if (salesItems.isNotEmpty()) {
            isSameCurrency = checkIsSameCurrency(
                salesItems!!.list,
                businessPartner.currency,
                dtoSales.fetchPriceListIdForCreateItem()
            )
        }
    }

    return if (isSameCurrency) dtoSales.totalAmountNetCurrency else ""
}


/**
 * Checks whether totalAmountNetCurrency should be shown
 * totalAmountNetCurrency is shown if all items
 * of a given Sales entity have the same Currency.
 */
fun checkIsSameCurrency(
    items: List<BaseSaleItem?>?,
    selectedBPCurrency: String?,
    selectedPricelist: String?
): Boolean {
    // Null, empty or single-item lists count as one currency.
    if (items == null || items.size < 2)
        return true

    var firstCurrency: String? = null
    for (i in 0 until items.size) {
        val item = items[i]
        val unitPrice: SyncMonetary? = item?.unitPrice
        val curr = if (unitPrice != null) {
            unitPrice.currency
        } else {
            item?.fetchDefaultCurrency(
                selectedBPCurrency,
                selectedPricelist,
                false
            )
        }

        // A mismatch, ignoring case, against the first item's currency returns false. For example,
        // EUR, eur, USD fails at the third item. A null first currency disables the comparison, so
        // the result is true.
        if (i == 0) {
            firstCurrency = curr
        } else if (firstCurrency != null && !firstCurrency.equals(curr, ignoreCase = true)) {
            return false
        }
    }

    return true
}

/**
 * Sorts the sales by delivery date, newest first, then by code descending.
 */
fun fetchBaseSalesSortStmts(): String {
    return "deliveryDate DESC,code DESC"
}
