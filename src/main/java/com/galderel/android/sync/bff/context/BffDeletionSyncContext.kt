/*
 * Configures the bulk-deletion pull. It reuses the read-side timestamp filter and transaction
 * setting, but it targets the bulk deletion URL and keeps its last-sync state under a separate
 * preference key. It also hands the response to a deletion stream processor instead of the
 * read-and-write one.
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
import com.galderel.android.sync.bff.valueTranslationDataResource
import com.galderel.android.sync.bff.stream.IStreamProcessorPull
import com.galderel.android.sync.bff.stream.StreamProcessorsDeletionPull

private const val RESOURCE_DELETE_ATTRIBUTE_PREFERENCE = "RESOURCE_DELETE_ATTRIBUTE_PREFERENCE"

class BffDeletionSyncContext : BffReadSyncContext() {

    override val url: String
        get() = UrlProvider.getBffBulkDeletionUrl()

    override val resourcePreferenceKey: String
        get() = RESOURCE_DELETE_ATTRIBUTE_PREFERENCE

    private val resourcesSet = setOf(
        valueTranslationDataResource,
        measurementPointsResource,
        measurementPointsReadingResource,
        measurementPointsCategoryResource,
        crewResource,
        crewAssignmentResource
    )

    /**
     * Each resource filters on persistTimestamp. With a stored timestamp, the inherited getFilter
     * yields "persistTimestamp>" followed by the formatted time. Unlike the read contexts, this
     * one also includes value translation data.
     */
    override val initialResources: Map<BffResourceDescription, BffResourceProperties> =
        resourcesSet.associateWith { BffResourceProperties(lastChangedDateTimeFilter = "persistTimestamp") }

    override val streamProcessorPull: IStreamProcessorPull = StreamProcessorsDeletionPull()

}
