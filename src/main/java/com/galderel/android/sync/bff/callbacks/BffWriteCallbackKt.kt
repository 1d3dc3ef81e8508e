/*
 * JSON field names that both BFF callbacks match against the keys of each response object.
 */
@file:JvmName("BffWriteCallbackKt")

package com.galderel.android.sync.bff.callbacks

internal const val DOMAIN_NAME = "domainName"
internal const val RESOURCE_NAME = "resourceName"
internal const val RESULTS = "results"
internal const val STATUS = "status"
internal const val BODY = "body"
internal const val ERROR = "error"
internal const val ID = "id"
