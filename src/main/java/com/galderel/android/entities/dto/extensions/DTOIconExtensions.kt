@file:JvmName("DTOIconExtensions")

package com.galderel.android.entities.dto.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.annotation.WorkerThread

import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import com.galderel.android.components.GalderelApplication
import com.galderel.android.database.DTOUtil
import com.galderel.android.entities.dto.DTOIcon
import com.galderel.android.entities.util.attachmentToDrawable
import com.galderel.android.entities.util.downloadAttachment
import com.galderel.android.entities.util.getAttachmentsByObjectId
import com.galderel.android.home.compact.DTOIconCache
import com.galderel.android.utilities.JavaUtils

import kotlin.math.ceil

import utilities.Trace

private const val TAG = "DTOIconExtensions"

@WorkerThread
fun DTOIcon?.loadDrawable(context: Context): Drawable? {

	if (this == null) {
		return null
	}

	// A cached drawable is returned before the embedded flag is checked, so a cache hit never
	// decodes or downloads again.
	DTOIconCache.getFromCache(id)?.let { drawable ->
		return drawable
	}

	return if (embedded) {
		loadEmbedded(context)
	} else {
		loadFromAttachment()
	}
}

@WorkerThread
private fun DTOIcon.loadEmbedded(context: Context): Drawable? {
	// Embedded icons are expected to always carry fileContent; a null value throws here rather
	// than returning null.
	val decodedFileContent = JavaUtils.fromBase64(fileContent!!)
	try {
		// Attempt to parse fileContent as an SVG file and then convert it to a Bitmap that can be
		// used with Drawables
		val svg = SVG.getFromString(decodedFileContent) ?: return null
		// The SVG size is rounded up to whole pixels, so a 23.2 by 10.5 document gets a 24 by 11
		// bitmap.
		val img = Bitmap.createBitmap(ceil(svg.documentWidth.toDouble()).toInt(), ceil(svg.documentHeight.toDouble()).toInt(), Bitmap.Config.ARGB_8888)
		// Starts from fully transparent pixels so areas the SVG does not paint stay clear.
		img.eraseColor(0)
		val canvas = Canvas(img)
		svg.renderToCanvas(canvas)
		val drawable = BitmapDrawable(context.resources, img)
		DTOIconCache.addToCache(id, drawable)
		return drawable

	} catch (exc: SVGParseException) {
		// Failed to parse as an SVG file - attempt to parse as a standard bitmap file
		// (e.g. .jpg, .png, etc...)
		Trace.w(TAG, "Image content was not an SVG - attempting to parse as Bitmap")
		try {
			val imageContent = decodedFileContent.toByteArray(charset("UTF-8"))
			// The length passed is the encoded byte count, which can differ from the string's
			// character count once UTF-8 encoding turns characters into several bytes.
			val img = BitmapFactory.decodeByteArray(imageContent, 0, imageContent.size)
			val drawable = BitmapDrawable(context.resources, img)
			DTOIconCache.addToCache(id, drawable)
			return drawable

		} catch (exc1: Exception) {
			Trace.e(TAG, "Image was not a bitmap - failed to instantiate DTOIcon's embedded image", exc1)
			return null
		}
	} catch (exc: IllegalArgumentException) {
		Trace.e(TAG, "SVG has no usable size - failed to instantiate DTOIcon's embedded image", exc)
		return null
	}
}

@WorkerThread
private fun DTOIcon.loadFromAttachment(): Drawable? {
	val attachments = getAttachmentsByObjectId(id, DTOUtil.getUpperCaseDTOName(DTOIcon::class.java))
	// Only the first attachment is used; an icon without attachments yields null.
	return if (attachments.isNotEmpty()) {
		val dto = downloadAttachment(attachments.first())
		dto?.let { attachmentToDrawable(GalderelApplication.mContext, it) }
	} else {
		null
	}
}
