/*
 * Declares the package-level key constant for a time unit entry.
 */
@file:JvmName("MergeDurationHandlerKt")

package com.galderel.android.descriptor.conflict.data.handler

const val TIME_UNIT_KEY = "time_unit"
