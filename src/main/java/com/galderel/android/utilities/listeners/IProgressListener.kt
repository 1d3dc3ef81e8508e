/*
 * Callback contract that reports progress as total and current counts, then signals completion.
 */
package com.galderel.android.utilities.listeners

interface IProgressListener {
    fun onProgressChanged(total: Int, progress: Int)
    fun onComplete()
}
