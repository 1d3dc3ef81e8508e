/*
 * Defines ROOT_FIELD, a name EmbeddedObjectDeserializer always treats as needing special
 * conversion.
 */
@file:JvmName("IConvertToJsonFieldProviderKt")

package com.galderel.android.sync

const val ROOT_FIELD = "ROOT_FIELD"
