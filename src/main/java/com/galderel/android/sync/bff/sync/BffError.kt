/*
 * Wraps a raw error map and reads each typed property from it by key through map delegation;
 * toString prints only the non-null entries, as key->value.
 */
package com.galderel.android.sync.bff.sync

data class BffError(private val map: Map<String, Any?>) {

    val code: Int? by map
    val title: String? by map
    val type: String? by map
    val detail: String? by map
    val id: String? by map
    val status: Int? by map

    override fun toString(): String {
        return map.filter { it.value != null }.entries.joinToString { "${it.key}->${it.value}" }
    }

}
