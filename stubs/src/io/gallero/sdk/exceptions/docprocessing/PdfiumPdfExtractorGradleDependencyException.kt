// Stand-in for the Gallero SDK core's "Pdfium module missing" exception
// (io.gallero.sdk.exceptions.docprocessing), which is not in this tree.
package io.gallero.sdk.exceptions.docprocessing

import io.gallero.sdk.exceptions.base.GradleDependencyException

class PdfiumPdfExtractorGradleDependencyException :
    GradleDependencyException("Pdfium PDF extractor is not available. Please, check that you added dependency on io.gallero:sdk-pdfium")
