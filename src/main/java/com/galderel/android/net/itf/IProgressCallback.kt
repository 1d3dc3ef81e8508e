package com.galderel.android.net.itf

import androidx.annotation.UiThread

/**
 * Interface for the callback object used to report back progress
 */
interface IProgressCallback {
    
    /**
     * Called when the progress status of the process changes
     * 
     * @param status The percentage of the current progress status
     * @param statusMessage The message to show to the user
     * @param progress The progress update to be shown to the user
     * @param isNumericProgress `true` if the progress argument is a numeric progress value. `false` otherwise
     * @param isComplete `true` if the process completed or if the statusMessage dismisses the UI. `false` otherwise
     */
    @UiThread
    fun onProgressChanged(status: Int, statusMessage: String?, progress: String, isNumericProgress: Boolean, isComplete: Boolean)
    
    /**
     * Called when the progress status of the process changes
     * 
     * @param status The percentage of the current progress status
     * @param statusMessage The message to show to the user
     * @param isComplete `true` if the process completed or if the statusMessage dismisses the UI. `false` otherwise
     */
    @UiThread
    fun onProgressChanged(status: Int, statusMessage: String?, isComplete: Boolean)
    
}
