package io.gallero.sdk.persistence.fileio

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import javax.crypto.NoSuchPaddingException

/**
 * Defines custom file IO operations.
 *
 * A custom implementation can be activated by passing it to
 * [io.gallero.sdk.persistence.FileStorageSettings.Builder.useCustomFileIOProcessor].
 */
interface BaseFileIOProcessor {

    /**
     * Whether this [FileIOProcessor] encrypts the files it handles.
     */
    val useEncryption: Boolean

    /**
     * Reads the whole [source] file.
     */
    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchPaddingException::class)
    fun read(source: File): ByteArray?

    /**
     * Writes [byteArray] to [destination].
     */
    @Throws(IOException::class)
    fun write(byteArray: ByteArray, destination: File)

    /**
     * Copies the source file to the destination file.
     */
    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchPaddingException::class)
    fun copyRaw(source: File, destination: File)

    /**
     * Gets the InputStream of the file to read.
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun openFileInputStream(sourceFile: File): InputStream?

    /**
     * Gets the OutputStream of the file to write.
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun openFileOutputStream(destinationFile: File): OutputStream?
}
