/*
 * Shared constants: hex digits for encoding tag ids and the NFC actions the component accepts.
 */
@file:JvmName("NFCComponentKt")

package com.galderel.android.nfc

import android.nfc.NfcAdapter

internal val hexChars = "0123456789abcdef".toCharArray()

internal val actions = listOf(NfcAdapter.ACTION_NDEF_DISCOVERED,
        NfcAdapter.ACTION_TECH_DISCOVERED,
        NfcAdapter.ACTION_TAG_DISCOVERED)
