/*
 * Pushes only measurement point readings, at apiVersion 1, using the update URL and the null
 * filter inherited from BffWriteSyncContext.
 */
package com.galderel.android.sync.bff.context

import com.galderel.android.sync.bff.BffResourceDescription
import com.galderel.android.sync.bff.BffResourceProperties
import com.galderel.android.sync.bff.measurementPointsReadingResource

class BffBusinessDataWriteSyncContext : BffWriteSyncContext() {

    override val initialResources: Map<BffResourceDescription, BffResourceProperties> = mapOf(
        measurementPointsReadingResource to BffResourceProperties(apiVersion = 1)
    )
}
