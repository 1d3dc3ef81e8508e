/*
 * Holds SDK-wide constants for logging, file naming, URI and MIME handling, JPEG encoding and meta
 * info lookup, with the default quality kept below the maximum.
 */
package io.gallero.sdk

object Constants {

    const val DEBUG_OCR_TAG = "OCR"
    const val DEBUG_LOADER_TAG = "Loader"


    @Suppress("MemberVisibilityCanBePrivate")
    const val DEFAULT_EXTERNAL_DIR_NAME = "Gallero"


    /**
     * Standard Android URI scheme names for plain file paths and content provider URIs.
     */
    const val FILE_SCHEME = "file"
    const val CONTENT_SCHEME = "content"

    @Suppress("MemberVisibilityCanBePrivate")
    const val EXTENSION_JPG = ".jpg"
    @Suppress("MemberVisibilityCanBePrivate")
    const val EXTENSION_JPEG = ".jpeg"
    @Suppress("MemberVisibilityCanBePrivate")
    const val EXTENSION_PDF = ".pdf"


    @Suppress("MemberVisibilityCanBePrivate")
    const val MIME_JPEG = "image/jpeg"
    @Suppress("MemberVisibilityCanBePrivate")
    const val MIME_PDF = "application/pdf"


    /**
     * Default JPEG quality
     */
    const val JPEG_QUALITY = 90


    /**
     * Upper bound for JPEG quality; the JPEG_QUALITY default of 90 sits below it.
     */
    const val MAX_JPEG_QUALITY = 100

    const val TEMP_FILE_PREFIX = "gallero_"


    /** Meta info key of the OCR blobs path */
    const val META_INFO_OCR_BLOBS_PATH = "GALLERO_SDK_OCR_BLOBS_PATH"

    /** Meta info key of the license key */
    const val META_INFO_LICENSE_KEY = "GALLERO_SDK_LICENSE_KEY"
}
