/*
 * A settable flag through which an activity keeps the sync on return to the foreground from
 * running.
 */
package com.galderel.android.components

/**
 * Implemented by activities that can suppress the sync started when the app comes back to the
 * foreground, e.g. while they have sent the user to a camera or file picker.
 */
interface SyncOnStartUpProvider {
    var isRunSyncOnStartUpNotRequired: Boolean
}
