/*
 * Reads and writes plain, unencrypted local files, and decodes and encodes Bitmaps. Reads, copies
 * and image reads first check that the source exists and throw SourceFileDoesNotExistException if
 * it does not. The stream openers leave a missing file to the FileInputStream and FileOutputStream
 * constructors. useEncryption stays false because its setter is private and nothing in this class
 * changes it.
 */
package io.gallero.sdk.persistence.fileio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.sdk.exceptions.crypto.SourceFileDoesNotExistException
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.io.FileSystemException

/**
 * Default implementation of [FileIOProcessor] that reads and writes plain files.
 */
class DefaultFileIOProcessor(val context: Context) : FileIOProcessor {
    override var useEncryption: Boolean = false
        private set
    private val logger: Logger = LoggerProvider.getLogger()

    @Throws(IOException::class)
    override fun read(source: File): ByteArray? {
        // The existence check raises the SDK's own exception instead of the FileNotFoundException
        // that readBytes would throw.
        if (!source.exists()) throw SourceFileDoesNotExistException()
        return source.readBytes()
    }

    @Throws(IOException::class)
    override fun write(byteArray: ByteArray, destination: File) {
        // Any existing destination is deleted first, then the bytes are written as a new file.
        if (destination.exists()) destination.delete()
        destination.writeBytes(byteArray)
    }

    @Throws(SourceFileDoesNotExistException::class, FileNotFoundException::class, FileSystemException::class)
    override fun copyRaw(source: File, destination: File) {
        if (!source.exists()) throw SourceFileDoesNotExistException()
        // overwrite = true lets copyTo replace an existing destination instead of throwing
        // FileAlreadyExistsException.
        source.copyTo(destination, overwrite = true)
    }

    @Throws(FileNotFoundException::class)
    override fun openFileInputStream(sourceFile: File): InputStream {
        return FileInputStream(sourceFile)
    }

    @Throws(FileNotFoundException::class)
    override fun openFileOutputStream(destinationFile: File): OutputStream {
        return FileOutputStream(destinationFile)
    }

    @Throws(SourceFileDoesNotExistException::class)
    override fun readImage(sourceUri: Uri, options: BitmapFactory.Options?): Bitmap? {
        // Only the Uri's path is used, so the Uri is treated as a local file path. The existence
        // check is needed because decodeFile returns null rather than throwing when a file is
        // missing.
        val file = File(sourceUri.path)
        if (!file.exists()) throw SourceFileDoesNotExistException()
        return BitmapFactory.decodeFile(sourceUri.path, options)
    }

    @Throws(SourceFileDoesNotExistException::class)
    override fun readImage(source: File, options: BitmapFactory.Options?): Bitmap? {
        // Converts the File to a file Uri and delegates, so both overloads share the same
        // existence check.
        return readImage(Uri.fromFile(source), options)
    }

    @Throws(FileNotFoundException::class)
    override fun writeImage(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int, destination: File) {
        if (destination.exists()) destination.delete()
        // use closes the stream even if compress throws. quality goes straight to Bitmap.compress,
        // which expects 0 to 100 and ignores it for lossless formats such as PNG.
        FileOutputStream(destination).use { out ->
            bitmap.compress(compressFormat, quality, out)
        }
    }
}
