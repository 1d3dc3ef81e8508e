/*
 * Log tag for the adapter's trace calls, taken from ActivityListAdapter's simple class name.
 */
@file:JvmName("ActivityListAdapterKt")

package com.galderel.android.modules.act

internal val TAG = ActivityListAdapter::class.java.simpleName
