/*
 * Narrows the service-data read to logbook entries only. It keeps the parent's read URL,
 * preference key and locale-aware filter.
 */
package com.galderel.android.sync.bff.context

import com.galderel.android.sync.bff.BffResourceDescription
import com.galderel.android.sync.bff.BffResourceProperties
import com.galderel.android.sync.bff.logbookResource

class BffLogbookReadSyncContext : BffServiceDataReadSyncContext() {

    override val initialResources: Map<BffResourceDescription, BffResourceProperties> = mapOf(
        logbookResource to BffResourceProperties(lastChangedDateTimeFilter = "persistDateTime", apiVersion = 1)
    )

}
