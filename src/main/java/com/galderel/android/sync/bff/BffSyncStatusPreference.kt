package com.galderel.android.sync.bff

/**
 * Sync status of a BFF resource.
 */
data class BffSyncStatusPreference(val domain: String, val resource: String, val lastChanged: Long) {
    /**
     * The [BffResourceDescription] of this resource.
     */
    val bffResourceDescription: BffResourceDescription
        get() = BffResourceDescription(domain, resource)
}
