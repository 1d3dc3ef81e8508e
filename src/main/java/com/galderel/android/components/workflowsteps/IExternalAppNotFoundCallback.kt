package com.galderel.android.components.workflowsteps

/**
 * Callback interface telling what to do when the external app for the given url can't be found.
 */
interface IExternalAppNotFoundCallback {
    /**
     * The url may be null.
     */
    fun onExternalAppNotFound(url: String?)
}
