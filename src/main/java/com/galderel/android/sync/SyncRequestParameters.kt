/*
 * Picks the sync wire format from a shared preference: CBOR unless the JSON flag is set, reported
 * as a StreamType or as a lowercase content-type string.
 */
package com.galderel.android.sync

import com.galderel.android.utilities.sharedpref.SharedPrefHandler

class SyncRequestParameters {

    companion object {
        const val CBOR_STRING = "cbor"

        const val JSON_STRING = "json"

        @JvmStatic
        fun isCbor(): Boolean {
            // A missing preference reads as false, so CBOR is the default.
            return !SharedPrefHandler.getDefault().getBoolean("isUseJSONForSynchronization", false)
        }

        @JvmStatic
        fun getCurrentStreamType(): StreamType {
            return if (isCbor()) StreamType.CBOR else StreamType.JSON
        }

        @JvmStatic
        fun getCurrentContentType(): String {
            return if (isCbor()) CBOR_STRING else JSON_STRING
        }
    }
}
