/*
 * Copies the currency of the business partner found through the expense's related object onto both
 * amount currencies. A null expense, no partner, or a null or empty currency leaves the expense
 * unchanged.
 */
@file:JvmName("DTOExpenseExtensions")

package com.galderel.android.entities.dto.extensions

import com.galderel.android.entities.dto.DTOExpense
import com.galderel.android.entities.util.DTOSyncObjectUtils
import com.galderel.extensions.StringExtensions

fun DTOExpense?.updateCurrencyFromRelatedObject() {
	this?.run {
		DTOSyncObjectUtils.getBusinessPartnerFromRelatedObject(fetchObject()?.getRelatedObject())?.let { partner ->
			if (StringExtensions.isNotNullOrEmpty(partner.currency)) {
				externalAmountCurrency = partner.currency
				internalAmountCurrency = partner.currency
			}
		}
	}
}
