package com.galderel.android.modules.validation

/**
 * Lets a validator that paused a save restart it after an asynchronous step.
 */
interface PersistentSaveValidatorCallback {
    /**
     * Signals the saving process to continue again.
     */
    fun trySaveAgain()
}
