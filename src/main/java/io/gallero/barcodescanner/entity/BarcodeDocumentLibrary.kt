/*
 * Maps a GenericDocument to a typed wrapper class chosen by the name of its type, and the wrap
 * extension delegates to the same lookup.
 */
package io.gallero.barcodescanner.entity

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentWrapper

object BarcodeDocumentLibrary {
    fun GenericDocument.wrap() = wrapperFromGenericDocument(this)

    /**
     * Names must match exactly, so any name outside the nine listed, including one that differs
     * only in capitalization, throws AssertionError instead of returning a wrapper.
     */
    fun wrapperFromGenericDocument(genericDocument: GenericDocument): GenericDocumentWrapper =
        when (genericDocument.type.name) {
            "SwissQR" -> SwissQR(genericDocument)
            "GS1" -> GS1(genericDocument)
            "SEPA" -> SEPA(genericDocument)
            "AAMVA" -> AAMVA(genericDocument)
            "VCard" -> VCard(genericDocument)
            "MedicalCertificate" -> MedicalCertificate(genericDocument)
            "BoardingPass" -> BoardingPass(genericDocument)
            "DEMedicalPlan" -> DEMedicalPlan(genericDocument)
            "IDCardPDF417" -> IDCardPDF417(genericDocument)
            else -> throw AssertionError("Unsupported root document type")
        }
}
