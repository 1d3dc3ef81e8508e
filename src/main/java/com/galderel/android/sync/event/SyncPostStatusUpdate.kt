/*
 * Data class holding one Android Intent in a read-only property.
 */
package com.galderel.android.sync.event

import android.content.Intent

data class SyncPostStatusUpdate(val intent: Intent)
