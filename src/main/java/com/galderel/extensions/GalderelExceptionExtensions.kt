/*
 * Reads a stored response status code, or -1 when none is found.
 */
package com.galderel.extensions

import com.galderel.android.GalderelException

val GalderelException.errorStatusCode: Int
    get() = this.errorInfo?.getInt("sync_error_cloud_response_status_code") ?: -1
