/*
 * Supplies coroutine dispatchers. When useTestDispatchers is true, all three getters return
 * testDispatcher; otherwise they return the matching standard Dispatchers value.
 */
package com.galderel.android.components.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatcherProvider {

    var useTestDispatchers: Boolean = false
    
    val default: CoroutineDispatcher
        get() = if (useTestDispatchers) {
            testDispatcher
        } else {
            Dispatchers.Default
        }
    
    val main: CoroutineDispatcher
        get() = if (useTestDispatchers) {
            testDispatcher
        } else {
            Dispatchers.Main
        }
    
    val IO: CoroutineDispatcher
        get() = if (useTestDispatchers) {
            testDispatcher
        } else {
            Dispatchers.IO
        }
    
    /**
     * This must be assigned before any getter is read with useTestDispatchers set to true, or the
     * lateinit access throws.
     */
    lateinit var testDispatcher : CoroutineDispatcher
}
