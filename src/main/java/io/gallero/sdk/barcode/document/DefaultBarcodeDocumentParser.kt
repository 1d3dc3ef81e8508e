/*
 * Implements the parser interface by forwarding each input to one core parser, created with this
 * object and reused for every call.
 */
package io.gallero.sdk.barcode.document

import io.gallero.genericdocument.entity.GenericDocument

class DefaultBarcodeDocumentParser : BarcodeDocumentParser {

    private val coreParser = io.gallero.barcodescanner.BarcodeDocumentParser()

    override fun parseDocument(input: String): GenericDocument? = coreParser.parseDocument(input)
}
