/*
 * Holds the immutable per-resource sync state: the last-changed cursor, the paging position, the
 * latest error and the replica error count. Each sync step returns a new instance through one of
 * the clone methods rather than changing this one. Whether another page is requested is decided by
 * hasMorePages. A feature flag chooses between the server's isLast marker and a comparison of the
 * page counter against totalPages.
 */
package com.galderel.android.sync.bff

import com.galderel.android.components.GalderelApplication
import com.galderel.android.sync.bff.sync.BffError

data class BffResourceProperties(
        val lastChangedDateTimeFilter: String = "lastChanged",
        val apiVersion: Int? = null,
        val initialLastChanged: Long? = null,
        private val currentLastChanged: Long? = null,
        val currentPage: Int = 0,
        private val totalPages: Int = 1,
        private val isLast: Boolean = false,
        val error: BffError? = null,
        private val replicaErrorCount: Int = 0
) {

    /**
     * Read once per instance, on first access; when the flag is off or absent (default false),
     * paging falls back to hasMorePagesOld.
     */
    private val isUseLastActive: Boolean by lazy {
        GalderelApplication.getFeatureFlagProvider().isFeatureEnabled(
                "android-using-last-field-bff-fsmcpb-155795",
                false
        )
    }

    /**
     * A 503 error counts as exceeded only after more than three replica errors, so a count of 4 is
     * the first that qualifies.
     */
    val isExceededReplicaErrorCount = error?.status == REPLICA_BFF_ERROR && replicaErrorCount > 3

    /**
     * The cursor returned by the latest response wins over the saved starting value; this is what
     * gets written back to preferences.
     */
    val resolvedLastChanged = currentLastChanged ?: initialLastChanged

    /**
     * Any error is fatal, except a 503 status while the replica error count has not been exceeded.
     */
    private val hasFatalError = error != null && !(error.status == REPLICA_BFF_ERROR && !isExceededReplicaErrorCount)

    /**
     * With the flag on, paging stops when the response reported isLast or a fatal error occurred.
     * With the flag off, the page counter decides.
     */
    val hasMorePages
        get() = (!isLast && !hasFatalError && isUseLastActive)
                || (!isUseLastActive && hasMorePagesOld)

    /**
     * For example, currentPage 0 and totalPages 1 gives true; after cloneWithIncreasedCurrentPage,
     * 1 < 1 gives false.
     */
    private val hasMorePagesOld: Boolean
        get() = currentPage < totalPages && !hasFatalError

    /**
     * The error and replicaErrorCount are not passed on, so they return to their defaults of null
     * and 0 in the new instance.
     */
    fun cloneWithUpdatedResponseData(currentLastChanged: Long?, isLast: Boolean, totalPages: Int) = BffResourceProperties(
            lastChangedDateTimeFilter = lastChangedDateTimeFilter,
            apiVersion = this.apiVersion,
            initialLastChanged = this.initialLastChanged,
            currentLastChanged = currentLastChanged,
            currentPage = this.currentPage,
            isLast = isLast,
            totalPages = totalPages
    )

    /**
     * Only the filter name and apiVersion carry over, so paging, the current cursor and any error
     * all start again from their defaults.
     */
    fun cloneWithUpdatedSavedLastChanged(initialLastChanged: Long?) =
        BffResourceProperties(lastChangedDateTimeFilter = this.lastChangedDateTimeFilter, apiVersion = this.apiVersion, initialLastChanged = initialLastChanged)

    fun cloneWithIncreasedCurrentPage() = BffResourceProperties(
            lastChangedDateTimeFilter = lastChangedDateTimeFilter,
            apiVersion = this.apiVersion,
            initialLastChanged = this.initialLastChanged,
            currentLastChanged = this.currentLastChanged,
            currentPage = this.currentPage + 1,
            totalPages = this.totalPages,
            isLast = this.isLast,
            error = this.error
    )

    /**
     * Only a 503 raises the replica count. Going from 3 to 4 makes isExceededReplicaErrorCount
     * true, which turns the 503 into a fatal error.
     */
    fun cloneWithError(newError: BffError) = BffResourceProperties(
            lastChangedDateTimeFilter = lastChangedDateTimeFilter,
            apiVersion = this.apiVersion,
            initialLastChanged = this.initialLastChanged,
            currentLastChanged = this.currentLastChanged,
            currentPage = this.currentPage,
            isLast = this.isLast,
            totalPages = this.totalPages,
            error = newError,
            replicaErrorCount = if (newError.status == REPLICA_BFF_ERROR) replicaErrorCount + 1 else replicaErrorCount
    )

}
