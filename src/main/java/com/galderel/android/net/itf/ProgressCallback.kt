package com.galderel.android.net.itf

import com.galderel.extensions.empty

/**
 * Abstract class that implements the [IProgressCallback] interface.
 * The short overload forwards to the full one with an empty, non-numeric progress.
 */
abstract class ProgressCallback : IProgressCallback {

    /**
     * Callers that only track a percentage can implement the full overload alone.
     */
    override fun onProgressChanged(status: Int, statusMessage: String?, isComplete: Boolean) {
        onProgressChanged(status, statusMessage, String.empty, false, isComplete)
    }
}
