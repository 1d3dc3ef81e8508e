/*
 * Constants for sync: a public key for a normal sync and private phase codes numbered 0 to 6.
 */
package com.galderel.android.task

const val WAIT_SYNC_OBJECT_KEY_FOR_NORMAL_SYNC: String = "NORMAL_SYNC"

private const val CONNECTING = 0

private const val UPLOADING = 1

private const val DOWNLOADING = 2

private const val UPDATING = 3

private const val CONFIRMATION = 4

private const val COMPLETE = 5

//state for micro services
private const val MICROSERVICE = 6
