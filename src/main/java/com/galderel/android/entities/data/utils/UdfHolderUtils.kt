/*
 * Exposes a holder's inline UDF values as a list, giving an empty list when the holder or any link
 * is null.
 */
package com.galderel.android.entities.data.utils

import com.galderel.android.entities.data.UdfHolder
import com.galderel.android.entities.data.UdfValue

@get:JvmName("udfValueList")
val UdfHolder?.udfValueList: List<UdfValue>
    @Suppress("UNCHECKED_CAST")
    get() = (this?.udfValues?.inline as List<UdfValue>?) ?: emptyList()

fun getUdfValueList(holder: UdfHolder?): List<UdfValue> = holder.udfValueList
