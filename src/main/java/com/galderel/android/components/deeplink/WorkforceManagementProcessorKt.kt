@file:JvmName("WorkforceManagementProcessorKt")

package com.galderel.android.components.deeplink

/**
 * canProcess matches this text anywhere in the URI path.
 */
internal const val WORKFORCE_MANAGEMENT_KEY = "workforce-management"
/**
 * Parsing compares the object type with this value.
 */
internal const val ACTIVITY_OBJECT_KEY = "activity"

/**
 * Query parameter holding the id of the linked object.
 */
const val ID_PARAM_KEY = "id"
