/*
 * Formats a cloud id for display by inserting hyphens.
 */
@file:JvmName("DTOErpErrorUtils")

package com.galderel.android.entities.util

import com.galderel.extensions.isNotNullOrEmpty

import utilities.Trace

private const val TAG = "DTOErpErrorUtils"

/**
 * Splits at 8, 12, 16 and 20 characters, so a 32-character id becomes 8-4-4-4-12; shorter ids
 * throw, are logged and returned unchanged, null gives empty.
 */
fun getFormattedId(id: String?): String {
    try {
        if (id.isNotNullOrEmpty()) {
            return id!!.subSequence(0, 8).toString() + '-' + id.substring(8, 12) + '-' +
                    id.subSequence(12, 16) + '-' + id.subSequence(16, 20) + '-' + id.substring(20)
        }
    } catch (e: Throwable) {
        Trace.e(TAG, "#getFormattedId Error on formatting the cloud id", e)
    }
    return id ?: ""
}
