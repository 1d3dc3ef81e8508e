/*
 * Holds the selected cluster name in process-wide state and persists it per account in shared
 * preferences as one JSON-encoded ClustersMap. onNewClusterSelected sets the value,
 * saveSelectedClusterName later writes it for an account on a background coroutine, and
 * getCachedClusterName reads it back synchronously. Saves and removals read, change and rewrite
 * the whole map, so a read right after a save may not see it yet.
 */
package com.galderel.android.modules.login.cluster

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.galderel.extensions.StringExtensions
import com.google.gson.Gson

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object ClusterSelectionComponent {

    var selectedClusterName: String? = null
        private set

    fun onNewClusterSelected(clusterName: String?) {
        this.selectedClusterName = clusterName
    }

    /**
     * True only when the name is non-null and not blank.
     */
    fun isClusterSelected(): Boolean {
        return StringExtensions.isNotNullNorBlank(selectedClusterName)
    }

    private fun saveToCache(account: String) {
        val sharedPrefHandler = SharedPrefHandler.getDefault()
        // Nothing is written when no cluster is selected.
        selectedClusterName?.let { clusterName ->
            val gson = Gson()
            val storedString = sharedPrefHandler.getString(ACCOUNT_CLUSTER_MAP_KEY)
            // A missing stored string makes Gson return null, so an empty map is started instead.
            val storedMap: ClustersMap = gson.fromJson(storedString, ClustersMap::class.java) ?: ClustersMap()
            storedMap.put(account, clusterName)
            sharedPrefHandler.saveString(ACCOUNT_CLUSTER_MAP_KEY, gson.toJson(storedMap))
        }
    }

    /**
     * The background task reads selectedClusterName when it runs, not at this call, so a change
     * made in between is what gets saved.
     */
    fun saveSelectedClusterName(account: String) {
        runOnBackground { saveToCache(account) }
    }

    fun getCachedClusterName(account: String): String? {
        val sharedPrefHandler = SharedPrefHandler.getDefault()
        val gson = Gson()
        val storedString = sharedPrefHandler.getString(ACCOUNT_CLUSTER_MAP_KEY)
        val storedMap: ClustersMap = gson.fromJson(storedString, ClustersMap::class.java) ?: ClustersMap()
        return storedMap[account]
    }

    private fun removeFromCache(account: String) {
        val sharedPrefHandler = SharedPrefHandler.getDefault()
        val gson = Gson()
        val storedString = sharedPrefHandler.getString(ACCOUNT_CLUSTER_MAP_KEY)
        // Unlike the readers, no new map is created, so with nothing stored nothing is written.
        val storedMap: ClustersMap? = gson.fromJson(storedString, ClustersMap::class.java)
        storedMap?.let {
            it.remove(account)
            sharedPrefHandler.saveString(ACCOUNT_CLUSTER_MAP_KEY, gson.toJson(it))
        }
    }

    fun removeCachedClusterName( account: String) {
        // The in-memory value is cleared at once, while the stored entry is removed later in the
        // background.
        selectedClusterName = null
        runOnBackground { removeFromCache(account) }
    }

    private fun runOnBackground(task: () -> Unit): Job = ScopeProvider.application.launch(DispatcherProvider.default) {
        task()
    }
}
