/*
 * Pairs a translated display label with the short cluster name stored per account.
 */
package com.galderel.android.modules.login.cluster

data class ClusterItem(val label: String, val name: String)
