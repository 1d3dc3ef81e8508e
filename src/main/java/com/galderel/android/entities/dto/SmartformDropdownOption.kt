/*
 * Holds one dropdown choice, a text value and its position, and passes it through a Parcel after
 * the fields that EmptyPersistent writes. The parcel constructor must read in the same order that
 * writeToParcel writes: the base class part first, then value, then position.
 */
package com.galderel.android.entities.dto

import android.os.Parcel
import android.os.Parcelable

import com.galderel.android.database.itf.EmptyPersistent

class SmartformDropdownOption : EmptyPersistent {

    var value: String? = null
    var position: Int = 0

    constructor()

    constructor(parcel: Parcel) : super(parcel) {
        value = parcel.readString()
        position = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(value)
        parcel.writeInt(position)
    }

    companion object {
        private const val serialVersionUID = 1L

        @kotlin.jvm.JvmField
        val CREATOR: Parcelable.Creator<SmartformDropdownOption> =
            object : Parcelable.Creator<SmartformDropdownOption> {
                override fun createFromParcel(parcel: Parcel): SmartformDropdownOption =
                    SmartformDropdownOption(parcel)

                // Returns a null-filled array of the requested size.
                override fun newArray(size: Int): Array<SmartformDropdownOption?> = arrayOfNulls(size)
            }
    }
}
