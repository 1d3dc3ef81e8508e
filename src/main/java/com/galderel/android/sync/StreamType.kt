/*
 * Serialization formats that a sync stream can be read or written in.
 */
package com.galderel.android.sync

enum class StreamType {
    JSON, CBOR
}
