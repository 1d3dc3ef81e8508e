/*
 * Holds constants for pending-delete files and batch sizes, and builds the per-company storage
 * directory path.
 */
package com.galderel.android.entities.sync

import com.galderel.android.components.storage.StorageProvider

import java.io.File

private const val FILE_NAME_PREFIX = "pendingDeleteList_"
private const val DTO_CLASS__NAME = "name"
private const val IDS_FIELD = "ids"

private const val SUSPEND_DELETE_DTO_TIME = 10L
private const val MAX_OBJECTS_IN_BATCH_DELETE = 2000

private const val MAX_OBJECT_NUMBER_FOR_PENDING = 100

/**
 * Joins the internal storage directory and the company name with the platform separator. For
 * example, company "c1" gives the storage directory followed by "/c1" on Android.
 */
internal fun getDirectoryName(companyName: String?): String? {
    return StorageProvider.internalStorageDirectory + File.separator + companyName
}
