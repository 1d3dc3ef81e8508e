/*
 * Describes the business-data read sync. The five measurement-point and crew resources are fetched
 * from the BFF read URL, and their sync state is stored under their own preference key.
 */
package com.galderel.android.sync.bff.context

import com.galderel.android.sync.UrlProvider
import com.galderel.android.sync.bff.BffResourceDescription
import com.galderel.android.sync.bff.BffResourceProperties
import com.galderel.android.sync.bff.crewAssignmentResource
import com.galderel.android.sync.bff.crewResource
import com.galderel.android.sync.bff.measurementPointsCategoryResource
import com.galderel.android.sync.bff.measurementPointsReadingResource
import com.galderel.android.sync.bff.measurementPointsResource

private const val BUSINESS_RESOURCE_PROPERTY_PREFERENCE = "BUSINESS_RESOURCE_PROPERTY_PREFERENCE"

class BffBusinessDataReadSyncContext : BffReadSyncContext() {

    override val url: String
        get() = UrlProvider.getBffReadRequestUrl()

    /**
     * Overrides the read-side default of true, so this read runs without a database transaction.
     */
    override val useDBTransaction: Boolean
        get() = false

    override val resourcePreferenceKey: String
        get() = BUSINESS_RESOURCE_PROPERTY_PREFERENCE

    private val resourcesSet = setOf(
        measurementPointsResource,
        measurementPointsReadingResource,
        measurementPointsCategoryResource,
        crewResource,
        crewAssignmentResource
    )

    /**
     * Every resource gets the same properties at apiVersion 1. Building from a set drops any
     * duplicate entry before the map is made.
     */
    override val initialResources: Map<BffResourceDescription, BffResourceProperties> =
        resourcesSet.associateWith { BffResourceProperties(apiVersion = 1) }
}
