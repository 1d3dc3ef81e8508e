/*
 * Pushes logbook entries via the update URL, declaring the same properties as the service read
 * context. The inherited getFilter still returns null.
 */
package com.galderel.android.sync.bff.context

import com.galderel.android.sync.bff.BffResourceDescription
import com.galderel.android.sync.bff.BffResourceProperties
import com.galderel.android.sync.bff.logbookResource

class BffServiceDataWriteSyncContext : BffWriteSyncContext() {

    override val initialResources: Map<BffResourceDescription, BffResourceProperties> = mapOf(
        logbookResource to BffResourceProperties(lastChangedDateTimeFilter = "persistDateTime", apiVersion = 1)
    )
}
