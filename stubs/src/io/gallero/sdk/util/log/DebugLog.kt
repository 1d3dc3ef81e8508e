// Stand-in for the Gallero SDK core's debug logger (io.gallero.sdk.util.log), which is not in this
// tree: writes to android.util.Log.
package io.gallero.sdk.util.log

import android.app.Application
import android.util.Log

class DebugLog(application: Application) : Logger {

    override fun d(tag: String, message: String?) {
        Log.d(tag, message.orEmpty())
    }

    override fun i(tag: String, message: String?) {
        Log.i(tag, message.orEmpty())
    }

    override fun e(tag: String, message: String?) {
        Log.e(tag, message.orEmpty())
    }

    override fun logException(e: Throwable) {
        Log.e(TAG, e.message, e)
    }

    override fun logMethod() {
        // [0] is getStackTrace, [1] this method, [2] its caller.
        val caller = Thread.currentThread().stackTrace.getOrNull(3) ?: return
        Log.d(TAG, "${caller.className.substringAfterLast('.')}.${caller.methodName}")
    }

    private companion object {
        const val TAG = "GalleroSDK"
    }
}
