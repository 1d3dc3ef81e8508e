/*
 * Provides coroutine scopes: a lazily created application-wide scope, new scopes that use the main
 * dispatcher by default, and cancellation that accepts null.
 */
package com.galderel.android.components.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.EmptyCoroutineContext

object ScopeProvider {

    /**
     * The context is empty, so coroutines launched here without an explicit dispatcher run on
     * Dispatchers.Default.
     */
    val application: CoroutineScope by lazy {
        CoroutineScope(EmptyCoroutineContext)
    }

    fun newScope(dispatcher: CoroutineDispatcher = DispatcherProvider.main): CoroutineScope {
        return CoroutineScope(dispatcher)
    }

    fun cancel(scope: CoroutineScope?) {
        scope?.cancel()
    }

}
