package io.gallero.sdk.barcode.document

import io.gallero.genericdocument.entity.GenericDocument

/**
 * Common contract for turning decoded barcode text into a typed document; callers treat null as an
 * unrecognized input, not an error.
 */
interface BarcodeDocumentParser {

    /**
     * Parses the barcode text to the typed document.
     *
     * @param input  A barcode text input.
     * @return The typed document or null when unknown.
     */
    fun parseDocument(input: String): GenericDocument?
}
