/*
 * Holds the user-info key under which selected basket items are passed.
 */
@file:JvmName("ItemBasketListComponentKt")

package com.galderel.android.modules.item.util

const val SELECTED_BASKET_ITEMS_KEY = "selectedItems"
