/*
 * Reports whether a monetary value exists and is available for cloud sync.
 */
@file:JvmName("SyncMonetaryUtilsKt")

package com.galderel.android.entities.util

import com.galderel.android.entities.dto.inlines.SyncMonetary

fun SyncMonetary?.isWriteToStreamEnabled(): Boolean {
    return this != null && isAvailableForSyncToCloud()
}
