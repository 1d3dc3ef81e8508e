/*
 * Exposes a read-only, nullable FilterData that any implementing class supplies.
 */
package com.galderel.android.modules.filter

interface FilterDataProvider {
    val filterData: FilterData?
}
