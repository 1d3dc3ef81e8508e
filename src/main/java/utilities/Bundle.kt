/*
 * Wraps one Parcelable under a key in a new Android Bundle presized for one entry.
 */
package utilities

import android.os.Parcelable

object Bundle {
    @JvmStatic
    fun createBundleWith(key: String, parcelable: Parcelable): android.os.Bundle =
            android.os.Bundle(1).apply {
                putParcelable(key, parcelable)
            }
}
