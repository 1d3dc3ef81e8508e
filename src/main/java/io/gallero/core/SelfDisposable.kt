package io.gallero.core

import android.os.Handler
import android.os.Looper

/**
 * Provides tools to manage native instances.
 * properties:
 * 1) Load native instance by first call.
 * 2) Unload native instance after defined timeout asynchronously.
 * 3) Reset timer on each usage.
 */
abstract class SelfDisposable(private val disposeTimeoutMs: Long = DEFAULT_TIMEOUT_MS) {
    companion object {
        const val DEFAULT_TIMEOUT_MS = 5000L
    }

    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val disposeRunnable by lazy { Runnable { dispose() } }
    private var nativePtr = 0L

    abstract fun ctor(): Long
    abstract fun dtor(nativeImplPtr: Long)

    /**
     * Disposes object immediately
     */
    @Synchronized
    fun dispose() {
        if (nativePtr != 0L) {
            dtor(nativePtr)
            nativePtr = 0L
        }
    }

    /**
     * Hook called once right after a new native instance has been created
     */
    open fun configureNative(nativeImplPtr: Long) = Unit

    @Synchronized
    fun <T> runDisposing(recognizeFunc: (Long) -> T): T {
        // Cancels the pending dispose first, so the instance cannot be freed while recognizeFunc
        // is using it.
        handler.removeCallbacks(disposeRunnable)
        // Zero means no live instance, either before the first call or after dispose.
        if (nativePtr == 0L) {
            nativePtr = ctor()
            configureNative(nativePtr)
        }
        // The timer restarts only after a successful call; if recognizeFunc throws, nothing is
        // posted and the instance stays alive until dispose or finalize.
        return recognizeFunc(nativePtr).also {
            handler.postDelayed(disposeRunnable, disposeTimeoutMs)
        }
    }

    public fun finalize() {
        dispose()
    }
}
