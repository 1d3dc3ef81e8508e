/*
 * Builds DeepLinkData for links that come from a URI, always with type DEEPLINK and with account,
 * user, company, sync and json read from the parameter map under those keys.
 */
@file:JvmName("DeepLinkDataKt")

package com.galderel.android.components.deeplink

import android.net.Uri

/**
 * Every field takes its default; the DeepLinkDefaultProcessor returns this shared instance from
 * parse.
 */
val EMPTY_DEEP_LINK_DATA = DeepLinkData()

fun createDeepLinkData(
    targetType: String,
    objectGuid: String,
    parameters: Map<String, String?>,
    deepLinkUri: Uri,
    action: IDeepLinkAction,
    attributes: Map<String, String> = emptyMap()
): DeepLinkData {
    return DeepLinkData(
        moduleName = targetType,
        objectGuid = objectGuid,
        accountName = parameters["account"],
        userName = parameters["user"],
        companyName = parameters["company"],
        shouldSync = parameters["sync"].toBoolean(),
        type = DeepLinkType.DEEPLINK,
        jsonData = parameters["json"],
        action = action,
        uri = deepLinkUri,
        attributes = attributes
    )
}
