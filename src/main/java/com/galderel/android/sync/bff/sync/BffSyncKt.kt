/*
 * Declares top-level constants for this package: string key names and an integer page size,
 * exposed to Java as BffSyncKt.
 */
@file:JvmName("BffSyncKt")

package com.galderel.android.sync.bff.sync

const val BODY = "body"

const val CODE = "code"

const val DOMAIN_NAME = "domainName"

const val ERROR = "error"

const val PAGE = "page"

const val PAGE_SIZE = 1000

const val RESOURCE_NAME = "resourceName"

const val RESULTS = "results"

const val SIZE = "size"

const val STATUS = "status"
