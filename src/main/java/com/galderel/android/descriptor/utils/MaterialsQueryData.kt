/*
 * Pairs a materials count and sum with the filter expression behind them.
 */
package com.galderel.android.descriptor.utils

data class MaterialsQueryData(val count: Int, val sum: Double, val filterExpress: String)
