/*
 * Column alias names that the list SQL projects onto Responsible's fields.
 */
@file:JvmName("ResponsibleKt")

package com.galderel.android.modules.responsible

// Alias Fields
const val RESPONSIBLE_FULL_NAME = "fullName"
const val RESPONSIBLE_OBJECT_TYPE = "objectType"
