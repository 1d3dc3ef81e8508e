/*
 * Holds an id and secret pair that counts as valid only when both strings are non-null and
 * non-empty.
 */
package com.galderel.android.mdm

import com.galderel.android.utilities.JavaUtils

data class ClientId(val clientId: String, val clientSecret: String) {
    /**
     * The no-argument form yields an empty pair, which isValid rejects.
     */
    constructor() : this("", "")
    
    fun isValid(): Boolean {
        return JavaUtils.isNotNullNorEmptyString(clientId) && JavaUtils.isNotNullNorEmptyString(clientSecret)
    }
}
