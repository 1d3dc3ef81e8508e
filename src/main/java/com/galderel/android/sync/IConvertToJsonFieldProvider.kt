/*
 * Exposes a set of field names through one read-only property.
 */
package com.galderel.android.sync

interface IConvertToJsonFieldProvider {
    val getConvertToJsonFields: Set<String>
}
