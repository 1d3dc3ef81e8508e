/*
 * Shared-preferences key holding the JSON map from accounts to cluster names.
 */
package com.galderel.android.modules.login.cluster

internal const val ACCOUNT_CLUSTER_MAP_KEY: String = "account_cluster_map"
