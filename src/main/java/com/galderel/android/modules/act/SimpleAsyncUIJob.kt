/*
 * Runs one computation off the main thread and delivers its result on the main dispatcher, inside
 * the delegate's scope. It keeps the launched job so that cancel can stop it.
 */
package com.galderel.android.modules.act

import com.galderel.android.components.coroutines.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class SimpleAsyncUIJob<T : Any?> {

    private var runningJob: Job? = null

    open fun run(delegate: Delegate<T>?) {
        // With a null delegate or scope nothing is launched and runningJob becomes null; a second
        // run call overwrites the stored job, so cancel reaches only the latest one.
        runningJob = delegate?.scope?.launch(DispatcherProvider.main) {
            if (!this.isActive) return@launch
            val result = withContext(DispatcherProvider.default) { delegate.background() }
            // This check is repeated after the background work, so a job cancelled meanwhile never
            // calls ui.
            if (this.isActive) {
                delegate.ui(result)
            }
        }
    }

    fun cancel() {
        this.runningJob?.cancel()
        this.runningJob = null
    }

    interface Delegate<T : Any?> {

        val scope: CoroutineScope

        fun background(): T?

        fun ui(result: T?)

    }
}
