/*
 * Migration listener that is also told when a migration fails.
 */
package com.galderel.android.task

import com.galderel.android.GalderelException

interface DatabaseMigrationListener : ApplicationMigrationListener {

    fun onMigrationFailed(e: GalderelException)
}
