/*
 * Persistable record of one logged request and its response, followed by string constants whose
 * values equal the record's property names.
 */
package com.galderel.android.entities.dto

import com.galderel.android.database.itf.EmptyPersistent

/**
 * timestamp and responseTime start at 0 and every string field at null until set.
 */
class CloudLogEvent : EmptyPersistent() {
    var timestamp = 0L

    var requestLocalTime: String? = null
    var requestMethod: String? = null
    var requestPath: String? = null
    var requestHeaders: String? = null
    var requestBody: String? = null

    var responseStatus: String? = null
    var responseTime = 0L
    var responseBody: String? = null

    var exception: String? = null

    /**
     * Joins fields with semicolons; unset fields print as "null", responseTime gets an " ms"
     * suffix, and the body comes before the headers, unlike the declaration order.
     */
    override fun toString(): String {
        return "$timestamp;$requestLocalTime;$requestMethod;$requestPath;$requestBody;$requestHeaders;" +
                "$responseStatus;$responseTime ms;$responseBody;$exception"
    }
}

const val CLOUD_LOG_EVENT_TIMESTAMP = "timestamp"

const val CLOUD_LOG_EVENT_REQUEST_LOCAL_TIME = "requestLocalTime"
const val CLOUD_LOG_EVENT_REQUEST_METHOD = "requestMethod"
const val CLOUD_LOG_EVENT_REQUEST_PATH = "requestPath"
const val CLOUD_LOG_EVENT_REQUEST_HEADERS = "requestHeaders"
const val CLOUD_LOG_EVENT_REQUEST_BODY = "requestBody"

const val CLOUD_LOG_EVENT_RESPONSE_STATUS = "responseStatus"
const val CLOUD_LOG_EVENT_RESPONSE_TIME = "responseTime"
const val CLOUD_LOG_EVENT_RESPONSE_BODY = "responseBody"

const val CLOUD_LOG_EVENT_EXCEPTION = "exception"
