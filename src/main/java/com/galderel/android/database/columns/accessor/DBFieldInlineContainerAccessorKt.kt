/*
 * Holds the serialized empty-list text that DBFieldInlineContainerAccessor reads back as null.
 */
@file:JvmName("DBFieldInlineContainerAccessorKt")

package com.galderel.android.database.columns.accessor

const val EMPTY_INLINE_CONTENT = "[]"
