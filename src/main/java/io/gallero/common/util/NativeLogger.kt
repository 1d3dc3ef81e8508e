package io.gallero.common.util

import io.gallero.sdk.util.log.Logger

/**
 * Used for redirecting logs from native code to specified by user logger
 */
object NativeLogger {

    /**
     * Redirect logs from native code to given logger
     * @param logger - user's custom logger
     */
    @JvmStatic
    external fun setNativeLogger(logger: Logger)
}
