package com.galderel.android.sync.logbook

import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.permission.UserCredentials
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.galderel.extensions.empty

/**
 * This class stores and provides access to last timestamp for logbook synchronization. Logbook saves persistDateTime of each DTO it sends
 * to clients so we can use it as a timestamp parameter in our next fetch request. However, we want to save the value of last timestamp so its
 * not lost between app restarts.
 */
class LogbookSyncContext {
    private val prefHandler = SharedPrefHandler.getDefault()
    /**
     * When no token or company is available these fall back to an empty string, so the value is
     * never null.
     */
    val accountId: String = AccessTokenProvider.token?.accountId?.toString() ?: String.empty()
    val companyId: String = UserCredentials.getInstance().currentCompanyId ?: String.empty()

    /**
     * The key is scoped by company and account. For example, company "5" and account "9" give
     * "5_9_LOGBOOK_LAST_READ_TIMESTAMP".
     */
    private fun createPrefKey(companyId: String): String = "${companyId}_${accountId}_$LOGBOOK_LAST_READ_TIMESTAMP_BASE"
    private fun getPrefKey(): String = createPrefKey(companyId)

    /**
     * Takes an explicit companyId so the timestamp of a company other than the current one can be
     * cleared.
     */
    fun clearTimestamp(companyId: String) {
        prefHandler.deleteKey(createPrefKey(companyId))
    }

    private var initialTimeStamp: Long? = null

    val isValid = companyId != null && accountId != null

    fun getTimestamp(): Long {
        // The first read is cached for the life of this instance. setTimestamp later writes only
        // to preferences, so this method keeps returning the first value. Defaults to 0 when
        // nothing is stored.
        return initialTimeStamp ?: prefHandler.getLong(getPrefKey(), 0L).also { initialTimeStamp = it }
    }

    fun setTimestamp(value: Long) {
        prefHandler.saveLong(getPrefKey(), value)
    }
}

private const val LOGBOOK_LAST_READ_TIMESTAMP_BASE: String = "LOGBOOK_LAST_READ_TIMESTAMP"
