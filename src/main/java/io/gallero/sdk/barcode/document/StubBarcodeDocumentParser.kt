/*
 * Parser that recognises no document: when a license manager is given it runs the Barcode feature
 * check, then returns null for every input.
 */
package io.gallero.sdk.barcode.document

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature

class StubBarcodeDocumentParser(
    private val sapManager: SapManager?
) : BarcodeDocumentParser {

    override fun parseDocument(input: String): GenericDocument? {
        sapManager?.checkLicenseStatus(SdkFeature.Barcode)

        return null
    }

}
