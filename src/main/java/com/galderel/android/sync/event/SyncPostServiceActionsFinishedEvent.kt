/*
 * Empty class with no members; its type alone is all that distinguishes it.
 */
package com.galderel.android.sync.event

class SyncPostServiceActionsFinishedEvent {
}
