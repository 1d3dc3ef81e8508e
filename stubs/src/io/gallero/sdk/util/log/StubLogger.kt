// Stand-in for the Gallero SDK core's silent logger (io.gallero.sdk.util.log), which is not in
// this tree: discards everything.
package io.gallero.sdk.util.log

class StubLogger : Logger {
    override fun d(tag: String, message: String?) {}
    override fun i(tag: String, message: String?) {}
    override fun e(tag: String, message: String?) {}
    override fun logException(e: Throwable) {}
    override fun logMethod() {}
}
