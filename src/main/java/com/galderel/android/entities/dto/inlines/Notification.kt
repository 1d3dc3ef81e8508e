/*
 * Holds a notification's subject, message and validity window, and copies it between a sync JSON
 * stream, an Android Parcel and the object itself. readFromStream fills the fields from one JSON
 * object, and writeToStream emits only the fields that are set, so null texts and zero timestamps
 * are left out. The Parcel constructor must read back in the same order writeToParcel writes:
 * superclass data first, then subject, message, validFrom, validTo. Setters are private, so after
 * construction the fields change only through readFromStream.
 */
package com.galderel.android.entities.dto.inlines

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.galderel.android.GalderelException
import com.galderel.android.database.itf.InlinePersistent
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import com.galderel.extensions.TAG

import java.io.IOException

import org.jetbrains.annotations.TestOnly

import utilities.Trace

@SuppressLint("ParcelCreator")
class Notification : InlinePersistent {

    /**
     * Stays null until read from a stream or parcel, and a null subject or message is omitted on
     * write.
     */
    var subject: String? = null
        private set

    var message: String? = null
        private set

    /**
     * Zero means unset: writeToStream skips a zero bound, and reading a stream without that key
     * leaves it at zero, so an unbounded notification round-trips unchanged.
     */
    var validFrom: Long = 0
        private set

    var validTo: Long = 0
        private set

    constructor() : super()

    @TestOnly
    constructor(
        subject: String,
        message: String,
        validFrom: Long,
        validTo: Long,
    ) : this() {
        this.subject = subject
        this.message = message
        this.validFrom = validFrom
        this.validTo = validTo
    }

    /**
     * Must mirror writeToParcel field by field; swapping any two reads would put values into the
     * wrong fields.
     */
    constructor(parcel: Parcel) : super(parcel) {
        subject = parcel.readString()
        message = parcel.readString()
        validFrom = parcel.readLong()
        validTo = parcel.readLong()
    }

    /**
     * The reader must be non-null, since the !! throws NullPointerException otherwise. Any
     * IOException is rethrown as a GalderelException of type JsonException, so reaching the end
     * always returns true.
     */
    override fun readFromStream(reader: SyncStreamReader?, tag: String?): Boolean {
        try {
            reader!!.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Keys match ignoring case, so "Subject" also fills subject, and a key repeated in
                // the object overwrites the earlier value.
                when {
                    name.equals(SUBJECT, true) -> subject = reader.nextString()
                    name.equals(MESSAGE, true) -> message = reader.nextString()
                    name.equals(VALID_FROM, true) -> validFrom = reader.readNextDateTime(false)
                    name.equals(VALID_TO, true) -> validTo = reader.readNextDateTime(false)
                    else -> {
                        // Skipping the unknown value keeps the reader positioned on the next name;
                        // otherwise the loop would read a value as a key.
                        reader.skipValue()
                        Trace.i(TAG, "Notification skip here $name")
                    }
                }
            }
            reader.endObject()
        } catch (ex: IOException) {
            throw GalderelException(GalderelException.Error.JsonException, "IOException", ex.message, null)
        }
        return true
    }

    override fun writeToStream(writer: IStreamWriter?) {
        try {
            writer!!.beginObject()
            if (subject != null) {
                writer.name(SUBJECT).value(subject)
            }
            if (message != null) {
                writer.name(MESSAGE).value(message)
            }
            // Zero timestamps are not written at all rather than sent as a date.
            if (validFrom != 0L) {
                writer.name(VALID_FROM).writeDateTime(validFrom, true)
            }
            if (validTo != 0L) {
                writer.name(VALID_TO).writeDateTime(validTo, true)
            }
            writer.endObject()
        } catch (ex: IOException) {
            throw GalderelException(GalderelException.Error.JsonException, "IOException", ex.message, null)
        }
    }

    /**
     * The write order here is the contract the Parcel constructor reads against.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(subject)
        dest.writeString(message)
        dest.writeLong(validFrom)
        dest.writeLong(validTo)
    }

    @Suppress("unused")
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Notification> =
            object : Parcelable.Creator<Notification> {
                override fun createFromParcel(parcel: Parcel): Notification {
                    return Notification(parcel)
                }

                override fun newArray(size: Int): Array<Notification?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
