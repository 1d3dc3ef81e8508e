/*
 * Names a shared-preferences file; since this is a data class, two configurations with the same
 * file name are equal.
 */
package com.galderel.android.utilities.sharedpref

/**
 * Which shared-preferences file a store works on.
 */
data class SharedPrefConfiguration(val fileName: String) {

    companion object {
        /** The app's own settings, not tied to a company. */
        @JvmField
        val APP_DEFAULT = SharedPrefConfiguration("galderel-default-preferences")
    }
}
