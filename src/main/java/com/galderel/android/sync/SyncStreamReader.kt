package com.galderel.android.sync

import com.fasterxml.jackson.dataformat.cbor.CBORFactory
import com.fasterxml.jackson.dataformat.cbor.CBORParser

const val OBJECTID_STRING = "objectId"
const val OBJECTTYPE_STRING = "objectType"
const val OBJECT_STRING = "object"

/**
 * A parser over the single byte 0, created once when the file loads.
 */
@JvmField
val dummyCborParser: CBORParser = CBORFactory().createParser(byteArrayOf(0))
