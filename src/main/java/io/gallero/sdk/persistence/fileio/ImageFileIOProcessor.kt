package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import javax.crypto.NoSuchPaddingException

/** Defines custom image file IO operations: reading images as Bitmaps and writing Bitmaps to files. */
interface ImageFileIOProcessor {
    /**
     * Reads input file from given [source] and returns it as Bitmap by applying optional [options].
     */
    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchPaddingException::class)
    fun readImage(source: File, options: BitmapFactory.Options? = null): Bitmap?

    /**
     * Reads input file from given [sourceUri] and returns it as Bitmap by applying optional [options].
     */
    @Throws(IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchPaddingException::class)
    fun readImage(sourceUri: Uri, options: BitmapFactory.Options? = null): Bitmap?

    /**
     * Writes the given source [bitmap] as file.
     */
    @Throws(IOException::class)
    fun writeImage(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int, destination: File)
}
