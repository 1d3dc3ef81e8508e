/*
 * Checked IOException subtype taking a non-null message passed to super.
 */
package io.gallero.sdk.exceptions.docprocessing

import java.io.IOException

class PdfImportException(message: String): IOException(message)
