/*
 * Parses input text into a GenericDocument through native code, and the result may be null.
 */
package io.gallero.barcodescanner

import io.gallero.genericdocument.entity.GenericDocument

class BarcodeDocumentParser {
    fun parseDocument(input: String) = parse(input)

    private external fun parse(input: String): GenericDocument?
}
