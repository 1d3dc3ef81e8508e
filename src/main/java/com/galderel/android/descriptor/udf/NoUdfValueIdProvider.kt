/*
 * Implementation that returns view id 0 for every UdfValue and keeps no state, so cleanUp does
 * nothing; DEFAULT is a shared instance visible within the module.
 */
package com.galderel.android.descriptor.udf

import com.galderel.android.entities.data.UdfValue

class NoUdfValueIdProvider : IUdfValueViewIdProvider {

    companion object {
        internal val DEFAULT = NoUdfValueIdProvider()
    }

    override fun getUdfValueViewId(udfValue: UdfValue) = 0

    override fun cleanUp() {}
}
