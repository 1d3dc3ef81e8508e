/*
 * Logs sync conflict analytics events through AnalyticsLogger, and Java callers see these
 * functions on a class named ConflictLogger. Two events without parameters record whether the user
 * kept the cloud copy or the local one. The general event carries the object type's sync API name,
 * the current company id, the token's account id and the names of the conflicting fields. Before
 * logging, it drops every value that is null or empty.
 */
@file:JvmName("ConflictLogger")

package com.galderel.android.descriptor.conflict

import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.database.DtoType
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.permission.UserCredentials
import com.galderel.extensions.isNotNullOrEmpty

private const val EVENT_SYNC_CONFLICT_ERROR_TAKE_CLOUD = "sync_conflict_error_take_cloud"
private const val EVENT_SYNC_CONFLICT_ERROR_TAKE_MINE = "sync_conflict_error_take_mine"
private const val EVENT_SYNC_CONFLICT_ERROR_TRIGGERED = "SYNC_CONFLICT_ERROR_TRIGGERED"

private const val ACCOUNT_ID_DATA_KEY = "accountId"
private const val COMPANY_ID_DATA_KEY = "companyId"
private const val OBJECT_TYPE_ID_DATA_KEY = "objectType"
private const val CONFLICT_FIELDS_ID_DATA_KEY = "conflictFields"

private val logger = AnalyticsLogger

fun logUseCloudConflictUserDecision() {
    logger.logEvent(EVENT_SYNC_CONFLICT_ERROR_TAKE_CLOUD)
}

fun logUseLocalConflictUserDecision() {
    logger.logEvent(EVENT_SYNC_CONFLICT_ERROR_TAKE_MINE)
}

fun logGeneralConflictEvent(objectType: Class<out DTOSyncObject>?, conflictFields: Map<String, Boolean>) {
    // A null objectType gives a null name, so the objectType key is left out of the params.
    val objectTypeName =
        objectType?.let { DtoType.valueOf(it.simpleName) }?.syncApiName?.uppercase()
    val companyId = UserCredentials.getInstance().currentCompanyId
    val accountId = AccessTokenProvider.token?.accountId

    // Only fields whose value is false are reported, without their "SET" prefix
    val fields = conflictFields
        .filterValues { !it }
        .keys
        .joinToString { it.removePrefix("set".uppercase()) }

    // Null or empty values are filtered out before the !! conversion, so only present values reach
    // it. For example, false entries for SETA and SETB give conflictFields as "A, B", and with no
    // false entries the key is omitted.
    val params = mapOf(
        ACCOUNT_ID_DATA_KEY to accountId?.toString(),
        COMPANY_ID_DATA_KEY to companyId,
        OBJECT_TYPE_ID_DATA_KEY to objectTypeName,
        CONFLICT_FIELDS_ID_DATA_KEY to fields
    ).filterValues { value -> value.isNotNullOrEmpty() }.mapValues { it.value!! }

    logger.logEvent(EVENT_SYNC_CONFLICT_ERROR_TRIGGERED, params)
}
