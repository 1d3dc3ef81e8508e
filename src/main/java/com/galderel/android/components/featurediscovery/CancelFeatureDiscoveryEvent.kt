package com.galderel.android.components.featurediscovery

/**
 * An event requesting that Feature Discovery is cancelled if it is currently being displayed.
 */
class CancelFeatureDiscoveryEvent
