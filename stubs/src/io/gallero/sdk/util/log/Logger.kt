// Stand-in for the Gallero SDK core's logger interface (io.gallero.sdk.util.log), which is not in
// this tree.
package io.gallero.sdk.util.log

interface Logger {
    fun d(tag: String, message: String?)
    fun i(tag: String, message: String?)
    fun e(tag: String, message: String?)
    fun logException(e: Throwable)

    /**
     * Logs the name of the calling method.
     */
    fun logMethod()
}
