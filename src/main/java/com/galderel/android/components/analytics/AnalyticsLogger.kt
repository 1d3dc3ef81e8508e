package com.galderel.android.components.analytics

private const val PARAMETER_DATA_FORMAT = "dataFormat"
private const val PARAMETER_DURATION = "durationInSeconds"
private const val PARAMETER_CANCELLED = "wasCancelled"

private const val PARAMETER_LOG = "log"
private const val PARAMETER_EXCEPTION = "exception"
private const val PARAMETER_ERROR = "error"
private const val PARAMETER_TAG = "tag"
private const val PARAMETER_MESSAGE = "message"

private const val PARAMETER_ACCOUNT_ID = "accountId"
private const val PARAMETER_OBJECT_TYPE = "objectType"
private const val PARAMETER_OBJECT_ID = "objectId"
private const val PARAMETER_SYNC_TYPE = "type"
private const val PARAMETER_SDK_VERSION = "sdkVersion"
private const val PARAMETER_TRANSACTION_ID = "transactionId"
private const val PARAMETER_MODEL = "model"
private const val PARAMETER_TOKEN = "token"
private const val PARAMETER_COMPANY_ID = "companyId"

/**
 * These keys use capitalised names, unlike the camelCase keys above.
 */
private const val PARAMETER_SQL_REQUEST = "SqlRequest"
private const val PARAMETER_REQUEST_TIME = "SqlRequestTime"

private const val PARAMETER_ATTRIBUTE = "attribute"

/**
 * A numeric limit, not a parameter key, despite the PARAMETER_ prefix.
 */
private const val PARAMETER_MAX_LENGTH = 250

private const val PARAMETER_TABLE_INFO = "TableInfo"

private const val PARAMETER_DB_SIZE = "DBSize"
/**
 * A numeric limit, not a key; its unit is not stated here.
 */
private const val DATABASE_MAX_SIZE = 1000
