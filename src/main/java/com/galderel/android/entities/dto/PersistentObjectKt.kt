/*
 * Field name for the persist timestamp, matching PersistentObject's persistDateTime property.
 */
@file:JvmName("PersistentObjectKt")

package com.galderel.android.entities.dto

const val PERSIST_DATE_TIME: String = "persistDateTime"
