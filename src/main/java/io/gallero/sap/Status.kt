/*
 * Lists the license status codes and maps an integer back to its Status through a SparseArray
 * filled from every entry when the enum loads.
 */
package io.gallero.sap

import android.util.SparseArray
import kotlin.jvm.JvmStatic

enum class Status(val code: Int) {
    StatusOkay(0),
    StatusTrial(1),
    StatusFailureNotSet(10),
    StatusFailureCorrupted(11),
    StatusFailureWrongOS(12),
    StatusFailureAppIDMismatch(13),
    StatusFailureExpired(14);

    companion object {
        private val code2Type: SparseArray<Status> = SparseArray()

        init {
            values().forEach {
                code2Type.put(it.code, it)
            }
        }

        @JvmStatic
        fun getByCode(code: Int): Status {
            // Codes 2 to 9 have no entry, so they throw.
            return code2Type[code] ?: throw IllegalStateException("No Status for code: $code")
        }
    }
}
