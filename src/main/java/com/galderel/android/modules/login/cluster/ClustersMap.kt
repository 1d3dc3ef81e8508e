/*
 * Normalises keys by trimming and lower-casing them on put, get and remove, so " Acct " and "acct"
 * address one entry. Other HashMap methods, such as containsKey, see keys exactly as stored.
 */
package com.galderel.android.modules.login.cluster

import com.galderel.extensions.StringExtensions

// Description: Custom HashMap that lower trims keys
internal class ClustersMap : HashMap<String, String>() {

    override fun put(key: String, value: String): String? {
        return super.put(key.toInsensitiveKey(), value)
    }

    override fun get(key: String): String? {
        return super.get(key.toInsensitiveKey())
    }

    override fun remove(key: String): String? {
        return super.remove(key.toInsensitiveKey())
    }

    private fun String.toInsensitiveKey() = StringExtensions.toLowerCase(trim(), false)
}
