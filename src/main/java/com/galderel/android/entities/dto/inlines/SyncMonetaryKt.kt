/*
 * JSON key names that SyncMonetary reads and writes.
 */
package com.galderel.android.entities.dto.inlines

const val AMOUNT_STRING = "amount"

const val CURRENCY_STRING = "currency"
