/*
 * Pairs inline content with DictionaryEntry as the element class handed to the parent container,
 * and is rebuilt from a Parcel through its CREATOR.
 */
package com.galderel.android.entities.dto.inlines.dictionary

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.entities.InlineContainer

class InlineDictionary : InlineContainer {

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    constructor(content: String?) : super(content, DictionaryEntry::class.java)

    companion object {
        private const val serialVersionUID = 1L

        // @JvmField makes CREATOR a static Java field, which Android's Parcelable lookup needs.
        @JvmField
        val CREATOR: Parcelable.Creator<InlineDictionary> = object : Parcelable.Creator<InlineDictionary> {
            override fun createFromParcel(parcel: Parcel): InlineDictionary {
                return InlineDictionary(parcel)
            }

            override fun newArray(size: Int): Array<InlineDictionary?> {
                return arrayOfNulls(size)
            }
        }
    }
}
