// Stand-in for the Gallero SDK core's logger holder (io.gallero.sdk.util.log), which is not in this
// tree. Until a logger is set, logging is silent.
package io.gallero.sdk.util.log

object LoggerProvider {

    @Volatile
    private var current: Logger = StubLogger()

    val logger: Logger
        @JvmName("currentLogger") get() = current

    @JvmStatic
    fun getLogger(): Logger = current

    @JvmStatic
    fun setLogger(logger: Logger) {
        current = logger
    }
}
