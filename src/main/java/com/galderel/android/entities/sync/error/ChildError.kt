/*
 * Holds one child error entry from a sync reply: an error code, its values and the source object.
 * readFromStream fills it from a stream object, and the Parcel constructor and writeToParcel carry
 * it between Android components. The setters are private, so a parsed error cannot be changed
 * afterwards.
 */
package com.galderel.android.entities.sync.error

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.sync.SyncStreamReader
import java.io.IOException
import java.io.Serializable
import kotlin.jvm.JvmField

class ChildError() : Parcelable, Serializable {
    var errorCode: String? = null
        private set
    var values: String? = null
        private set
    var sourceObject: String? = null
        private set

    @Throws(IOException::class)
    fun readFromStream(reader: SyncStreamReader) {
        reader.apply {
            beginObject()
            // Keys are matched ignoring case, so "ErrorCode" also fills errorCode. Values under
            // unknown keys are skipped so that the reader stays aligned on the next name.
            while (hasNext()) {
                val name = nextName()
                when {
                    name.equals(FIELD_ERROR_CODE, ignoreCase = true) -> {
                        errorCode = nextString()
                    }
                    name.equals(FIELD_VALUES, ignoreCase = true) -> {
                        // The values are kept as raw JSON text rather than parsed, and
                        // sourceObject is read the same way as JSON object text.
                        values = nextJson()
                    }
                    name.equals(FIELD_SOURCE_OBJECT, ignoreCase = true) -> {
                        sourceObject = nextJsonObject()
                    }
                    else -> {
                        skipValue()
                    }
                }
            }
            endObject()
        }
    }

    constructor(parcel: Parcel) : this() {
        // Fields are read in the same order writeToParcel writes them; any other order would swap
        // values.
        errorCode = parcel.readString()
        values = parcel.readString()
        sourceObject = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(errorCode)
        parcel.writeString(values)
        parcel.writeString(sourceObject)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * The unique serial version id for this class
         */
        private const val serialVersionUID = 1L

        // Fields
        const val FIELD_ERROR_CODE = "errorCode"
        const val FIELD_VALUES = "values"
        const val FIELD_SOURCE_OBJECT = "sourceObject"

        @JvmField
        val CREATOR: Parcelable.Creator<ChildError> = object : Parcelable.Creator<ChildError> {
            override fun createFromParcel(parcel: Parcel): ChildError {
                return ChildError(parcel)
            }

            override fun newArray(size: Int): Array<ChildError?> {
                return arrayOfNulls(size)
            }
        }
    }
}
