/*
 * Supplies the time-based filter shared by the read contexts and turns on database transactions by
 * default.
 */
package com.galderel.android.sync.bff.context

import com.galderel.android.sync.bff.BffResourceDescription
import com.galderel.android.utilities.TimeUtil

abstract class BffReadSyncContext : BffSyncContext() {

    override val useDBTransaction: Boolean
        get() = true

    /**
     * Returns null when no timestamp is stored or the resource is not in initialResources.
     * Otherwise it returns, for example, "persistDateTime>" plus the TimeUtil-formatted time.
     */
    override fun getFilter(timestamp: Long?, resourceItem: BffResourceDescription): String? {
        if (timestamp == null) return null
        val milliSeconds = timestamp
        val properties = initialResources[resourceItem] ?: return null
        val filterProperty = properties.lastChangedDateTimeFilter
        return "$filterProperty>${TimeUtil.toISO8601WitMilliseconds(milliSeconds)}"
    }

}
