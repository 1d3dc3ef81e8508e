/*
 * Maps each read-and-write BFF resource to the stream processor that handles it, so the sync
 * caller can look one up by resource description. The map is built once per instance, so repeated
 * lookups for a resource return the same processor object.
 */
package com.galderel.android.sync.bff.stream

import com.galderel.android.components.logbook.sync.LogbookStreamProcessor
import com.galderel.android.components.translation.values.TranslationValueStreamProcessor
import com.galderel.android.sync.bff.BffResourceDescription
import com.galderel.android.sync.bff.crewAssignmentResource
import com.galderel.android.sync.bff.crewResource
import com.galderel.android.sync.bff.logbookResource
import com.galderel.android.sync.bff.measurementPointsCategoryResource
import com.galderel.android.sync.bff.measurementPointsReadingResource
import com.galderel.android.sync.bff.measurementPointsResource
import com.galderel.android.sync.bff.valueTranslationResource
import com.galderel.android.sync.microservice.MicroserviceStreamProcessor
import com.galderel.android.sync.persistent.PersistentStreamProcessor

class StreamProcessorReadAndWritePull: IStreamProcessorPull {

    /**
     * Five resources use the generic PersistentStreamProcessor, each with its own instance.
     * Translations and logbook use dedicated processors.
     */
    private val streamProcessors: Map<BffResourceDescription, MicroserviceStreamProcessor<*>> = mapOf(
        valueTranslationResource to TranslationValueStreamProcessor(),
        measurementPointsResource to PersistentStreamProcessor(),
        measurementPointsCategoryResource to PersistentStreamProcessor(),
        measurementPointsReadingResource to PersistentStreamProcessor(),
        crewResource to PersistentStreamProcessor(),
        crewAssignmentResource to PersistentStreamProcessor(),
        logbookResource to LogbookStreamProcessor()
    )

    /**
     * Returns null for any resource not listed, such as valueTranslationDataResource.
     */
    override fun getStreamProcessor(resourceItem: BffResourceDescription): MicroserviceStreamProcessor<*>? = streamProcessors[resourceItem]
}
