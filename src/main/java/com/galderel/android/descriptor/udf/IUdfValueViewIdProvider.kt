/*
 * Gives a view id for a UdfValue, plus a cleanUp hook for any cached state.
 */
package com.galderel.android.descriptor.udf

import com.galderel.android.entities.data.UdfValue

interface IUdfValueViewIdProvider {

    fun getUdfValueViewId(udfValue: UdfValue): Int

    fun cleanUp()
}
