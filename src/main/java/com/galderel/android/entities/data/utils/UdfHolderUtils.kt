package com.galderel.android.entities.data.utils

import com.galderel.android.entities.data.UdfHolder
import com.galderel.android.entities.data.UdfValue

/**
 * Null holder or missing inline list both yield an empty list, so callers never need a null check.
 */
fun UdfHolder?.getUdfValueList(): List<UdfValue> = this?.udfValues?.inline ?: emptyList()
