/*
 * Callback that OnSyncDataRefreshOption invokes once a synchronization finishes.
 */
package com.galderel.android.modules

interface OnSyncDataRefreshable {
    fun onRefreshData()
}
