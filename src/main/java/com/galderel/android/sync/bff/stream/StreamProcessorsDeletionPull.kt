/*
 * Maps each BFF resource whose deletions are pulled to the processor that applies them locally.
 * Measuring points and value translation data get subclasses with extra or replaced deletion. The
 * other four resources use the plain SyncDeletionStreamProcessor.
 */
package com.galderel.android.sync.bff.stream

import com.galderel.android.sync.bff.BffResourceDescription
import com.galderel.android.sync.bff.crewAssignmentResource
import com.galderel.android.sync.bff.crewResource
import com.galderel.android.sync.bff.measurementPointsCategoryResource
import com.galderel.android.sync.bff.measurementPointsReadingResource
import com.galderel.android.sync.bff.measurementPointsResource
import com.galderel.android.sync.bff.valueTranslationDataResource
import com.galderel.android.sync.bff.deletion.SyncDeletionStreamProcessor
import com.galderel.android.sync.bff.deletion.SyncMeasuringPointDeletionStreamProcessor
import com.galderel.android.sync.bff.deletion.SyncValueTranslationDeletionStreamProcessor
import com.galderel.android.sync.microservice.MicroserviceStreamProcessor

class StreamProcessorsDeletionPull: IStreamProcessorPull {

    /**
     * Translation deletions are keyed by valueTranslationDataResource, not by the
     * valueTranslationResource used for read-and-write pulls. Logbook has no entry.
     */
    private val streamProcessors: Map<BffResourceDescription, MicroserviceStreamProcessor<*>> = mapOf(
        valueTranslationDataResource to SyncValueTranslationDeletionStreamProcessor(),
        measurementPointsResource to SyncMeasuringPointDeletionStreamProcessor(),
        measurementPointsCategoryResource to SyncDeletionStreamProcessor(),
        measurementPointsReadingResource to SyncDeletionStreamProcessor(),
        crewResource to SyncDeletionStreamProcessor(),
        crewAssignmentResource to SyncDeletionStreamProcessor()
    )

    /**
     * Null for unlisted resources, including logbookResource.
     */
    override fun getStreamProcessor(resourceItem: BffResourceDescription): MicroserviceStreamProcessor<*>? = streamProcessors[resourceItem]
}
