package com.galderel.android.sync.bff.stream

import com.galderel.android.sync.bff.BffResourceDescription
import com.galderel.android.sync.microservice.MicroserviceStreamProcessor

/**
 * Represents a collection of methods to fetch respective [MicroserviceStreamProcessor].
 */
interface IStreamProcessorPull {

    /**
     * @return [MicroserviceStreamProcessor]
     *  of a given [BffResourceDescription].
     */
    fun getStreamProcessor(resourceItem: BffResourceDescription): MicroserviceStreamProcessor<*>?
}
