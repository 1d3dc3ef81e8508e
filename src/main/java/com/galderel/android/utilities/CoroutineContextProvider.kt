/*
 * Exposes Dispatchers.Main as a deprecated property that Java reaches through the
 * CoroutineContextProvider class name.
 */
@file:JvmName("CoroutineContextProvider")

package com.galderel.android.utilities

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Deprecated(
    message = "Use [DispatcherProvider] instead and then in your tests use [MockDispatcherProvider]"
)
val UICoroutineDispatcher: CoroutineDispatcher get() = Dispatchers.Main
