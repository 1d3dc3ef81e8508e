/*
 * Thin wrappers over android.util.Log. Warning and error calls always log and return Log's int
 * result. Info calls go through runIfDebug and log only when DEBUG is true. logDuration and
 * stackTrace build timing and stack text on top of these.
 */
package utilities

import android.util.Log
import com.galderel.extensions.empty

object Trace {

    const val FullyQualifiedName = "utilities.Trace"

    // Switch to enable the debug-only logging (Trace.i) in any build.
    val DEBUG = false

    @JvmStatic
    fun i(tag: String, message: String) = runIfDebug { Log.i(tag, message) }

    @JvmStatic
    fun i(tag: String, messages: Collection<String?>) = i(tag, messages.joinToString())

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, message: String, exception: Throwable? = null): Int =
        exception?.let { Log.w(tag, message, it) } ?: Log.w(tag, message)

    @JvmStatic
    fun e(tag: String, message: String, exception: Throwable?): Int =
        exception?.let { Log.e(tag, message, it) } ?: Log.e(tag, message)

    @JvmStatic
    fun e(tag: String, message: String): Int = Log.e(tag, message)

    private fun runIfDebug(action: () -> Unit) {
        if (DEBUG) {
            action()
        }
    }

    @JvmStatic
    fun logDuration(tag: String, methodName: String, start: Long): Long {
        val end = System.currentTimeMillis()
        // The text is built even when DEBUG is false, because Trace.i checks the flag itself.
        val text = String.format("%s took %s ms", methodName, end - start)
        Trace.i(tag, text)
        return end
    }

    @JvmStatic
    val stackTrace: String
        get() = Thread.currentThread().stackTrace?.contentDeepToString() ?: String.empty()
}
