/*
 * Base for every BFF sync context. Subclasses declare the resources, URL, transaction use and
 * filter. This class captures the current company and account and builds per-user preference keys
 * from them.
 */
package com.galderel.android.sync.bff.context

import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.permission.UserCredentials
import com.galderel.android.sync.bff.BffResourceDescription
import com.galderel.android.sync.bff.BffResourceProperties
import com.galderel.android.sync.bff.stream.IStreamProcessorPull
import com.galderel.android.sync.bff.stream.StreamProcessorReadAndWritePull
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNotNullOrEmpty
import kotlinx.coroutines.CoroutineScope

abstract class BffSyncContext {

    /**
     * The scope is created on first access, so a context that never uses it creates no scope.
     */
    val uiScope: CoroutineScope by lazy { ScopeProvider.newScope() }

    /**
     * These three values are read once, when the context is constructed. A context built before
     * credentials or a token exist keeps empty strings and fails isValid.
     */
    val companyId: String = UserCredentials.getInstance().currentCompanyId.orEmpty()
    val accountId: String = AccessTokenProvider.token?.accountId?.toString().orEmpty()
    val companyName: String = UserCredentials.getInstance().currentCompanyName.orEmpty()

    abstract val initialResources: Map<BffResourceDescription, BffResourceProperties>

    open val httpWriteMethod: String = "POST"
    abstract fun getFilter(timestamp: Long?, resourceItem: BffResourceDescription): String?

    open val streamProcessorPull: IStreamProcessorPull = StreamProcessorReadAndWritePull()

    abstract val url: String
    abstract val useDBTransaction: Boolean

    protected abstract val resourcePreferenceKey: String

    fun isValid(): Boolean {
        return companyId.isNotNullNorBlank()
                && accountId.isNotNullNorBlank()
                && companyName.isNotNullOrEmpty()
    }

    /**
     * Arguments override the captured ids. For example, prefix
     * SERVICE_RESOURCE_PROPERTY_PREFERENCE with account "42" and company "7" gives
     * "SERVICE_RESOURCE_PROPERTY_PREFERENCE_42_7".
     */
    fun getPreferenceKey(companyId: String? = null, accountId: String? = null): String {
        return buildString {
            append(resourcePreferenceKey)
            append("_")
            append(accountId ?: this@BffSyncContext.accountId)
            append("_")
            append(companyId ?: this@BffSyncContext.companyId)
        }
    }

}
