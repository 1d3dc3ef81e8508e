// Stand-in for the Gallero SDK's blob type (io.gallero.sdk.blob.BlobType): a downloadable SDK data
// file, named by its file name; OCR blobs are kept apart from the other binaries.
package io.gallero.sdk.blob

interface BlobType {
    val filename: String
    val isOcrBlob: Boolean
}
