/*
 * Reports whether the optional Pdfium extractor class can be loaded, and lets callers require it.
 * Each RequiredDependency pairs a check with a factory for the exception to raise. checkDependency
 * runs the check and throws that exception when the check returns false.
 */
package io.gallero.sdk.barcode_scanner.di

import io.gallero.sdk.exceptions.base.GradleDependencyException
import io.gallero.sdk.exceptions.docprocessing.PdfiumPdfExtractorGradleDependencyException

class DependenciesCheckUtils {
    sealed class RequiredDependency(
        val exception: () -> GradleDependencyException,
        val checkingPredicate: () -> Boolean
    ) {
        object Pdfium : RequiredDependency(
            exception = { PdfiumPdfExtractorGradleDependencyException() },
            checkingPredicate = { pdfiumAvailable }
        )
    }

    companion object {
        // The Pdfium extractor is optional; it is present only if its class can be loaded.
        @JvmField
        val pdfiumAvailable: Boolean = try {
            Class.forName("io.gallero.sdk.pdf.PdfiumPdfImagesExtractor")
            true
        } catch (e: ClassNotFoundException) {
            false
        }

        internal fun checkDependency(dependency: RequiredDependency) {
            if (!dependency.checkingPredicate()) {
                throw dependency.exception()
            }
        }
    }
}
