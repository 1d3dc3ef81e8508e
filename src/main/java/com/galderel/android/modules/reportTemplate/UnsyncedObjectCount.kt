/*
 * Returns the repository's unsynced object count, or 0 when no repository is available.
 */
package com.galderel.android.modules.reportTemplate

import com.galderel.android.repository.RepositoryProvider

fun unsyncedObjectCount(): Int {
    val repository = RepositoryProvider.getRepository() ?: return 0
    return repository.getUnSyncObjsCount(true)
}
