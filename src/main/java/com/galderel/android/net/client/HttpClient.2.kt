package com.galderel.android.net.client

import androidx.annotation.VisibleForTesting

/**
 * These pins mirror the ones used in HttpClientImpl, but these host patterns differ from the ones
 * registered there.
 */
private const val PIN_SHA256_DEV = "sha256/cQC3qxZ9lOeLp0DXA939+E7+Owtz9PuELJcvpc0Xix4="
private const val PIN_SHA256_DEV_BACKUP = "sha256/qjOCu+0bCtV8UlBQRidatWlgX6dvDgknPCtvmkXNhkE="
private const val PIN_SHA256_DEV_OLD = "sha256//hE0LyziMBb5co26mjP31dIrGWqr+MuABLp3mVM0Hts="

private const val PIN_SHA256_PRODUCTION = "sha256/IfbHVHCoTj3T6kg7NTCD9/eZcdtKjVIxb9WvDCJWh1M="
private const val PIN_SHA256_PRODUCTION_OLD = "sha256/v8o90UcSe1hDHzkDV+FT0Yhv4XrJmjD8xktCZLFVa0E="
private const val PIN_SHA256_PRODUCTION_OLD_BACKUP =
    "sha256/VD+9GxEiEtgkTmv4gWerk4RVVWeuooA9Lnbc5yqmuCY="
private const val PIN_SHA256_PRODUCTION_BACKUP = "sha256/fopnQBI2NkOuTFR02+QgxNYZsmIX5aDAqTsAwvRwX/Q="

private const val PIN_SHA256_CHINA = "sha256/I84/pMtWvBc/QPtqAEY0TYPgIhf9Utb+zJ4P9P5FJqw="
private const val PIN_SHA256_CHINA_BACKUP = "sha256/7aS5bJFVtOQQRuzA5JGrGwPv+cDtb3Bfizj72KKfpmc="

private const val HOST_DEV = "*.old-stage.example"
private const val HOST_PRODUCTION = "*.old-main.example"
private const val HOST_CHINA = "*.old-region.example"

/**
 * Both timeouts are in seconds.
 */
private const val CONNECTION_TIMEOUT = 180L
private const val READ_TIMEOUT = 180L

/**
 * Status codes that callers treat as success.
 */
const val STATUS_OK = 200
const val STATUS_NOT_MODIFIED = 304
const val STATUS_CREATED = 201

/**
 * Replaceable [IHttpClient], visible for tests.
 */
@VisibleForTesting
var httpClientDelegate: IHttpClient? = null
