// Stand-in for the Gallero SDK core's file IO interface (io.gallero.sdk.persistence.fileio), which
// is not in this tree. Members are those the tree's processors implement.
package io.gallero.sdk.persistence.fileio

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

interface FileIOProcessor : ImageFileIOProcessor {
    val useEncryption: Boolean

    @Throws(IOException::class)
    fun read(source: File): ByteArray?

    @Throws(IOException::class)
    fun write(byteArray: ByteArray, destination: File)

    @Throws(IOException::class)
    fun copyRaw(source: File, destination: File)

    @Throws(IOException::class)
    fun openFileInputStream(sourceFile: File): InputStream

    @Throws(IOException::class)
    fun openFileOutputStream(destinationFile: File): OutputStream
}
