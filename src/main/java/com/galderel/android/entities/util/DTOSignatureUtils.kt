/*
 * Creates signature records and resolves them to local PNG paths. A new record's signature field
 * holds a file name built from its generated id. signatureFilePath reads that name while the
 * record is unsynchronized. Once synchronized, it treats the field as Base64 image data and
 * decodes it into a cached, resized PNG.
 */
@file:JvmName("DTOSignatureUtils")

package com.galderel.android.entities.util

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.images.ImageConfiguration
import com.galderel.android.components.images.ImageDimensions
import com.galderel.android.database.DTOUtil
import com.galderel.android.database.IDHelper
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSignature
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.utilities.FileUtil
import com.galderel.android.utilities.TimeUtil
import java.io.File
import com.galderel.android.components.images.ImageProcessor.bitmapFromBase64
import com.galderel.android.components.images.ImageProcessor.resizeBitmap
import com.galderel.android.components.images.ImageProcessor.writeToFile

val DTOSignature.signatureFilePath: String
    get() = if (isSynchronized) {
        val signatureFilePath = FileUtil.getSignatureCachedFilePath(id + "." + EnumAttachmentType.PNG.extension)
        val cachedFile = File(signatureFilePath)
        // Decoding and writing happen only when the cached file is missing, so later reads reuse
        // the existing file.
        if (!cachedFile.exists()) {
            val bitmap = bitmapFromBase64(signature ?: "")
            writeToFile(
                cachedFile, resizeBitmap(
                    bitmap, ImageDimensions.create(ImageDimensions(bitmap),
                        ImageConfiguration.maxImageResolution)
                )
            )
        }
        signatureFilePath
    } else {
        FileUtil.getSignatureCachedFilePath(signature)
    }

fun getDTOSignatureCreationInstance(relatedObjectId: String, relatedObjectClass: Class<out Persistent>): DTOSignature {
    val signature = DTOSignature()
    signature.id = IDHelper.generateNew()
    signature.createDateTime = TimeUtil.getCurrentTime()
    signature.createDateTimeTimeZone = TimeUtil.getDefaultISO8601TimeZone()
    // This stores a file name rather than image data, and signatureFilePath resolves that name
    // while the record is unsynchronized.
    signature.signature = signature.id + "." + EnumAttachmentType.PNG.extension
    GalderelApplication.profileObject?.let { signature.createPerson = DTOPerson(it.erpUserId) }
    signature.objectId = relatedObjectId
    signature.objectType = DTOUtil.getUpperCaseDTOName(relatedObjectClass)
    return signature
}
