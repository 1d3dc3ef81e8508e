/*
 * Classifies a GalderelException by its error kind and, for connection failures, by exception
 * class name and message text. messageContains treats a null message as no match. The
 * cloud-response helpers read the status code and body from errorInfo.
 */
@file:JvmName("GalderelExceptionExtensions")

package com.galderel.android

import com.galderel.android.entities.UserInfo
import java.io.IOException

fun GalderelException.isTimeoutException(): Boolean {
    return error == GalderelException.Error.TimeOutException
}

/**
 * True only for a ConnectionException reported as IOException whose message contains the
 * network-unreachable text.
 */
fun GalderelException.isOfflineException(): Boolean {
    return error === GalderelException.Error.ConnectionException
        && exception == IOException::class.java.simpleName
        && messageContains("Network is unreachable")
}

fun GalderelException.isBffException(): Boolean {
    return error === GalderelException.Error.BffException
}

fun GalderelException.isFileException(): Boolean {
    return error === GalderelException.Error.FileException
}

fun GalderelException.isInsufficientStorageException(): Boolean {
    return error === GalderelException.Error.InsufficientStorageException
}

fun GalderelException.isDataProcessingException(): Boolean {
    return error === GalderelException.Error.DataProcessingException
}

fun GalderelException.isSslException(): Boolean {
    return error === GalderelException.Error.SSLException
}

/**
 * Uses the same ConnectionException and IOException check as the offline test, but matches either
 * the ETIMEDOUT or the EAI_NODATA message text.
 */
fun GalderelException.isUnknownHostException(): Boolean {
    val isConnectionException = error === GalderelException.Error.ConnectionException &&
            exception == IOException::class.java.simpleName
    val causedByUnknownHostException =
        messageContains("ETIMEDOUT (Connection timed out)") ||
                messageContains("EAI_NODATA (No address associated with hostname)")

    return isConnectionException && causedByUnknownHostException
}

fun GalderelException.messageContains(snippet: String): Boolean {
    return message?.contains(snippet) ?: false
}

/**
 * Returns false without errorInfo. Otherwise it is true only for status 400 with a body exactly
 * equal to the COMPANY_INEXISTENT name. A missing body key or a null decoded body compares as an
 * empty string.
 */
fun GalderelException.hasAccountOrCompanyMigrated(): Boolean {
    if (errorInfo == null) {
        return false
    }

    val responseCode = checkNotNull(errorInfo).getInt("sync_error_cloud_response_status_code")
    val responseBody: String = if (checkNotNull(errorInfo).containsKey("sync_error_cloud_response_body")) {
        responseBodyAsString.orEmpty()
    } else {
        ""
    }

    return responseCode == 400 && GalderelException.CloudErrorType.COMPANY_INEXISTENT.name == responseBody
}

/**
 * String bodies pass through and byte arrays decode as UTF-8. Any other value, or a missing
 * errorInfo, yields null.
 */
val GalderelException.responseBodyAsString: String?
    get() {
        return errorInfo?.let {
            when (val rawResponse = it.getInfoValue("sync_error_cloud_response_body")) {
                is String -> rawResponse
                is ByteArray -> String(bytes = rawResponse, charset = Charsets.UTF_8)
                else -> null
            }
        }
    }
