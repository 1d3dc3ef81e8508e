/*
 * Callbacks around an application migration; completion says whether a database sync is needed.
 */
package com.galderel.android.task

interface ApplicationMigrationListener {
    fun onMigrationStart()
    fun onMigrationCompleted(needDbSync: Boolean)
}
