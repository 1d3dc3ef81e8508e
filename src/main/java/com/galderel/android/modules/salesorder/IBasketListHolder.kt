/*
 * Single-method interface, implementable as a lambda, that supplies a basket's initial sale items.
 */
package com.galderel.android.modules.salesorder

import com.galderel.android.entities.data.BaseSaleItem

fun interface IBasketListHolder {
    fun getInitBasketItems(): List<BaseSaleItem>
}
