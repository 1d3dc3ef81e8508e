/*
 * Resolves the service URLs the app talks to from the default shared preferences: an optional
 * custom DS value and an optional custom cluster, each guarded by its own boolean switch. Every
 * getter queries the preferences on each access, so a changed setting applies on the next call. A
 * custom DS is looked up in domainMap, where environment prefixes map to full dev-domain URLs and
 * "prod" maps to the EU production URL; a value not found there is used as given. Without a custom
 * DS, URLs fall back to the EU production URL or are built from a cluster name, and without a
 * custom cluster, AccessTokenProvider.clusterUrl is used.
 */
package com.galderel.android.sync

import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.galderel.extensions.empty
import com.galderel.extensions.getLocale
import com.galderel.extensions.isNotNullAndTrue
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.nullIfEmpty
import com.galderel.extensions.toLowerCase

object DomainProvider {

    private val sharedPrefHandler by lazy { SharedPrefHandler.getDefault() }

    val hasCustomDs: Boolean
        get() = sharedPrefHandler.getBoolean("shouldUseCustomDS", false)

    val customDs: String
        get() = sharedPrefHandler.getString("customDSUrl", String.empty()) ?: ""

    /**
     * Null when the switch is off or the stored value is empty, so callers only receive a usable
     * custom DS.
     */
    val customDsNullIfNotAvailable: String?
        get() = if (hasCustomDs) customDs.nullIfEmpty() else null

    val hasCustomDsWithDsValidation: Boolean
        get() = hasCustomDs && customDs.isNotNullOrEmpty()

    private val hasCluster: Boolean
        get() = sharedPrefHandler.getBoolean("shouldUseCustomCluster", false)

    /**
     * True only when a custom DS is active and is not a domainMap key, meaning it is a literal URL
     * rather than an environment prefix.
     */
    val hasUrlClusterInDS: Boolean
        get() = customDsNullIfNotAvailable?.let { domainMap[it] == null }.isNotNullAndTrue

    private val customCluster: String
        get() = sharedPrefHandler.getString("customCluster", String.empty()) ?: ""

    private val customClusterOrNull: String?
        get() = if (hasCluster) customCluster.nullIfEmpty() else null

    /**
     * Falls back to "productive" when no custom cluster is active.
     */
    val folderByCluster: String
        get() = customClusterOrNull ?: PRODUCTIVE

    /**
     * This method provides the API_URL to which the user list of different organisations are
     * fetched from the fsm cloud. In general, its https://eu.fsm.cloud.sap;
     * but for different environments, the URL will vary.
     */
    val directoryApiUrl: String
        get() = customDsNullIfNotAvailable?.let { it.getDirectory(it) } ?: SAP_PROD_EU

    /**
     * API to call cluster detection is same as one to fetch dir list except in 1 case for dt -> qt.
     * So here we deviate it
     */
    val directoryApiUrlForClusterDetection: String
        get() {
            // Example: a custom DS of "dt" becomes "qt", and the lookup returns the qt dev-domain
            // URL; any other value resolves the same way as in directoryApiUrl.
            return customDsNullIfNotAvailable?.let {
                val env = if (it == DT_PREFIX) QT_PREFIX else it
                env.getDirectory(it)
            } ?: SAP_PROD_EU
        }

    /**
     * Unlike the other lookups, the custom DS passes through toLowerCase(false) before the
     * domainMap lookup.
     */
    val oAuthUrl: String
        get() = customDsNullIfNotAvailable?.toLowerCase(false)?.let { it.getAuth(it) } ?: SAP_PROD_EU

    val frontEndUrl: String
        get() {
            // With no custom DS, "prod" is looked up, which gives the EU production URL.
            val value = customDsNullIfNotAvailable ?: PROD_PREFIX
            return value.getFrontEnd()
        }

    private fun String.getClusterByName(): String =
            getMapValue(
                if (startsWith(HTTPS_PREFIX) || startsWith(HTTP_PREFIX)) {
                    this
                } else {
                    HTTPS_PREFIX + this
                }
            )

    private fun String.getDirectory(env: String): String = getMapValue(env)

    private fun String.getAuth(env: String): String = getMapValue(env)

    private fun String.getFrontEnd(): String = getMapValue(this)

    /**
     * Looks up the receiver in domainMap and falls back to the argument rather than the receiver,
     * so each caller chooses what an unknown value turns into.
     */
    private fun String.getMapValue(any: String): String = domainMap[this] ?: any

    /**
     * Url built on basis of cluster for prod/productive
     */
    fun getProductionDomain(clusterName: String): String {
        val prodDomain = if (CLUSTER_CN.equals(clusterName, true)) {
            SAP_PROD_CH_DOMAIN
        } else {
            SAP_PROD_DOMAIN
        }
        return "${HTTPS_PREFIX}${resolveClusterName(clusterName)}.$prodDomain"
    }

    /**
     * When user isn't entering a custom DS, we need to choose host based on production
     * domain of the cluster.
     */
    fun getRequestOAuthTokenDomainByClusterName(clusterName: String?): String {
        // A validated custom DS takes precedence over any cluster; a null cluster also falls back
        // to oAuthUrl, which is the EU production URL when no custom DS is active.
        return if (hasCustomDsWithDsValidation || clusterName == null) {
            oAuthUrl
        } else {
            getProductionDomain(clusterName)
        }
    }

    fun getRequestOAuthTokenDomainByClusterUrl(clusterUrl: String?): String {
        // Follows the same rule as the name-based variant, but returns the caller's cluster URL as
        // given instead of building one.
        return if (hasCustomDsWithDsValidation || clusterUrl == null) {
            oAuthUrl
        } else {
            clusterUrl
        }
    }

    /**
     * This is the base of the OAuth redirect url.
     */
    fun getOAuthRedirectBaseUrl(clusterName: String): String {
        return if (hasCustomDsWithDsValidation) {
            frontEndUrl
        } else {
            getProductionDomain(clusterName)
        }
    }

    /**
     * Returns the front end url when a custom DS is set, otherwise the given cluster url.
     */
    fun getRealTimeAnaliseUrl(clusterUrl: String): String {
        return if (hasCustomDsWithDsValidation) {
            frontEndUrl
        } else {
            clusterUrl
        }
    }

    val clusterUrl: String
        get() {
            val custom = customClusterOrNull
            // A custom cluster goes through getClusterByName; otherwise the URL comes from
            // AccessTokenProvider.
            return custom?.getClusterByName() ?: AccessTokenProvider.clusterUrl
        }

    val microserviceClusterUrl: String
        get() = getMicroserviceClusterUrl(MICROSERVICE_PORT)

    /**
     * Cluster url with the cloud port replaced by the given port.
     */
    fun getMicroserviceClusterUrl(replacedPort: String): String {
        val custom = customClusterOrNull
        custom?.also {
            return custom.getClusterByName().replace(CLOUD_PORT, replacedPort)
        }
        return AccessTokenProvider.clusterUrl
    }

    fun isHostInDomainsList(clusterUrl: String): Boolean {
        val invalid = clusterUrl !in allDomains
        return !invalid
    }

    private fun resolveClusterName(clusterName: String): String {
        // Example: "IE" becomes "eu" and "US" becomes "us"; the lowercasing uses the locale from
        // getLocale(false).
        val name: String = if (clusterName.equals(CLUSTER_IE, true)) CLUSTER_EU else clusterName
        return name.lowercase(getLocale(false))
    }
}

const val CLUSTER_US = "us"


const val CLUSTER_AU = "au"


const val CLUSTER_EU = "eu"


const val CLUSTER_DE = "de"


const val CLUSTER_CN = "cn"


private const val CLUSTER_IE = "ie"


const val BFF_MICROSERVICE_PORT = "8002"


private const val MICROSERVICE_PORT = "8090"


/**
 * String.replace swaps every occurrence of this text in a custom cluster URL, not only the one in
 * the port position.
 */
private const val CLOUD_PORT = "9080"


const val DT_PREFIX = "dt"


const val ET_PREFIX = "et"


const val QT_PREFIX = "qt"


const val PT_PREFIX = "pt"


const val SANDBOX_PREFIX = "sb"


private const val PROD_PREFIX = "prod"


private const val PRODUCTIVE = "productive"


private const val SHARED_PREF_IS_CLOUD_DOMAIN = "SHARED_PREF_IS_CLOUD_DOMAIN"


const val HOST_DEV_WITH_ASTRIX = "*.fsm-dev.cloud.sap"


const val HOST_PRODUCTION_WITH_ASTRIX = "*.fsm.cloud.sap"


const val HOST_CHINA_WITH_ASTRIX = "*.fsm.sapcloud.cn"


private const val SAP_DEV_DOMAIN = "fsm-dev.cloud.sap"


private const val SAP_PROD_DOMAIN = "fsm.cloud.sap"


private const val SAP_PROD_CH_DOMAIN = "fsm.sapcloud.cn"


private const val SAP_PROD_EU = "https://eu.fsm.cloud.sap"


private const val HTTPS_PREFIX = "https://"


private const val HTTPS_ET = HTTPS_PREFIX + ET_PREFIX


private const val HTTPS_QT = HTTPS_PREFIX + QT_PREFIX


private const val HTTPS_DT = HTTPS_PREFIX + DT_PREFIX


private const val HTTPS_PT = HTTPS_PREFIX + PT_PREFIX


private const val HTTP_PREFIX = "http://"


private const val HTTPS_SB = HTTPS_PREFIX + SANDBOX_PREFIX


private val devDomainPrefixes = listOf(ET_PREFIX, QT_PREFIX, DT_PREFIX, PT_PREFIX, SANDBOX_PREFIX)


private val productionDomainPrefixes = listOf(CLUSTER_DE, CLUSTER_EU, CLUSTER_AU, CLUSTER_US, CLUSTER_US, CLUSTER_CN)


private val allDomainPrefixes: List<String> = devDomainPrefixes.toMutableList().apply {
    this.addAll(productionDomainPrefixes)
}


/**
 * Mapping environments to DS
 */
private val domainMap: Map<String, String> = buildMap {
    putAll(devDomainPrefixes.associateWith { "$HTTPS_PREFIX${it}.$SAP_DEV_DOMAIN" })
    this[PROD_PREFIX] = SAP_PROD_EU
}


/**
 * Bare host names without a scheme: dev prefixes on SAP_DEV_DOMAIN, and production clusters on
 * SAP_PROD_DOMAIN except "cn", which uses SAP_PROD_CH_DOMAIN.
 */
private val allDomains: Set<String> by lazy {
    buildSet {
        addAll(devDomainPrefixes.map { "$it.$SAP_DEV_DOMAIN" })
        addAll(productionDomainPrefixes.map { "$it.${if (it != CLUSTER_CN) SAP_PROD_DOMAIN else SAP_PROD_CH_DOMAIN }" })
    }
}
