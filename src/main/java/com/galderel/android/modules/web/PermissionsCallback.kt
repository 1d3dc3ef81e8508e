/*
 * Reports, with a single boolean, whether the requested permissions were granted.
 */
package com.galderel.android.modules.web

fun interface PermissionsCallback {
    fun onResult(granted: Boolean)
}
