/*
 * A key-value pair from an inline dictionary that is rebuilt from a Parcel through its CREATOR and
 * writes itself into report data as one named value.
 */
package com.galderel.android.entities.dto.inlines.dictionary

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.entities.dto.inlines.KeyValueHolder
import com.galderel.android.sync.IStreamWriter
import java.io.IOException

class DictionaryEntry : KeyValueHolder {

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    @Throws(IOException::class)
    public override fun writeToHtmlReportData(writer: IStreamWriter) {
        // When dtoAvailable is false nothing is written, so the key is absent from the report.
        if (dtoAvailable) {
            writer.name(key).value(value)
        }
    }

    companion object {
        private const val serialVersionUID = 1L

        @JvmField
        val CREATOR: Parcelable.Creator<DictionaryEntry> = object : Parcelable.Creator<DictionaryEntry> {
            override fun createFromParcel(parcel: Parcel): DictionaryEntry {
                return DictionaryEntry(parcel)
            }

            override fun newArray(size: Int): Array<DictionaryEntry?> {
                return arrayOfNulls(size)
            }
        }
    }

}
