/*
 * Extension shortcuts that forward seen-state reads and writes for a configuration to the given
 * TapTargetProcessor.
 */
@file:JvmName("TapTargetConfigurationExtensions")

package com.galderel.android.components.featurediscovery

fun TapTargetConfiguration.markAsSeen(processor: TapTargetProcessor) {
    processor.markAsSeen(this)
}

fun TapTargetConfiguration.hasBeenSeen(processor: TapTargetProcessor): Boolean {
    return processor.hasBeenSeen(this)
}
