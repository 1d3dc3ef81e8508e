/*
 * Builds the default checkout filter items, one each for Open, Locked and Closed with the flag set
 * to true, and the list of their option names.
 */
package com.galderel.android.modules.filter

import com.galderel.android.modules.filter.GroupCheckoutFilterContainer.CheckoutFilterItem
import com.galderel.android.modules.filter.GroupCheckoutFilterContainer.CheckoutFilterOption

@Suppress("SpellCheckingInspection")
fun getDefaultCheckoutFilterItems(): ArrayList<CheckoutFilterItem> = arrayListOf(
        CheckoutFilterItem(CheckoutFilterOption.Open.name, true),
        CheckoutFilterItem(CheckoutFilterOption.Locked.name, true),
        CheckoutFilterItem(CheckoutFilterOption.Closed.name, true),
)

/**
 * Maps a freshly built item list to its names, so both defaults keep the same order: Open, Locked,
 * Closed.
 */
@Suppress("SpellCheckingInspection")
fun getDefaultCheckoutFilterOptions(): List<String> =
        getDefaultCheckoutFilterItems().map { it.option }
