/*
 * Data class holding the chosen extractor type, with value equality and copy.
 */
package io.gallero.sdk.pdf

data class PdfImagesExtractorSettings(
    val extractorType: PdfImagesExtractor.Type
)
