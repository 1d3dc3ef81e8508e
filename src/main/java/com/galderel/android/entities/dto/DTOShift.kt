/*
 * A shift record with an optional name and description. It reads itself from the sync JSON stream
 * and writes itself back to it, writes its fields into HTML report data, and can be rebuilt from a
 * Parcel through CREATOR. When reading, each key goes to the parent class first, and name and
 * description are set only for keys the parent does not claim. When writing, the parent's fields
 * come before the two own fields, inside one object.
 */
package com.galderel.android.entities.dto

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.GalderelException
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import java.io.IOException
import com.galderel.android.entities.util.writeString

class DTOShift : DTOSyncObject, IHtmlReportDataElement {

	@Transient
	private val delegateProviderFactory = getDelegateProviderFactory<DTOShift>()

	var name: String? by delegateProviderFactory.getNullableProvider()

	var description: String? by delegateProviderFactory.getNullableProvider()

	constructor() : super()

	constructor(parcel: Parcel) : super(parcel)

	constructor(guid: String) : super(guid)

	override fun readFromStream(streamReader: SyncStreamReader?, name: String?): Boolean {

		try {
			// A null reader throws NullPointerException here, and the IOException handler below
			// does not catch it.
			with(streamReader!!) {
				beginObject()
				while (hasNext()) {
					val key: String = nextName()
					// Keys that neither the parent nor this class handles are skipped, so the
					// reader moves on to the next name.
					if (!super.readFromStream(this, key)) {
						when (key) {
							DTOShift_NAME -> this@DTOShift.name = nextString()
							DTOShift_DESCRIPTION -> this@DTOShift.description = nextString()
							else -> skipValue()
						}
					}
				}
				endObject()
				return true
			}
		} catch (ex: IOException) {
			// Any IOException during reading comes back out as a JsonException error that carries
			// the I/O message.
			throw GalderelException(
					GalderelException.Error.JsonException,
					"IOException",
					ex.message,
					null
			)
		}
	}

	private fun writeCommonFields(streamWriter: IStreamWriter) {
		with(streamWriter) {
			writeString(DTOShift_NAME, name)
			writeString(DTOShift_DESCRIPTION, description)
		}
	}

	override fun writeToHtmlReportData(streamWriter: IStreamWriter) {
		streamWriter.beginObject()
		// When dtoAvailable is false, the report still gets an empty object.
		if (dtoAvailable) {
			writeCommonFields(streamWriter)
		}
		streamWriter.endObject()
	}

	@Throws(GalderelException::class)
	override fun writeToStream(streamWriter: IStreamWriter?) {
		try {
			with(streamWriter!!) {
				beginObject()
				super.writeToStream(this)
				writeCommonFields(this)
				endObject()
			}
		} catch (ex: IOException) {
			throw GalderelException(
					GalderelException.Error.JsonException,
					"IOException",
					ex.message,
					null
			)
		}
	}

	override fun provideSyncObjectVersionNumber(): Int {
		return 10
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<DTOShift?> = object : Parcelable.Creator<DTOShift?> {
			override fun createFromParcel(parcel: Parcel): DTOShift {
				return DTOShift(parcel)
			}

			override fun newArray(size: Int): Array<DTOShift?> {
				return arrayOfNulls(size)
			}
		}
	}
}
