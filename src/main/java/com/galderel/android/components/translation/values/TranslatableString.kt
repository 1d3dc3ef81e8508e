package com.galderel.android.components.translation.values

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Helper data class for localization values.
 * Contains the [original] value and optionally a [localized] translation of it.
 */
data class TranslatableString(

    /**
     * Original value.
     */
    val original: String,
    /**
     * Translated value.
     */
    val localized: String? = null) : Parcelable, Serializable {

    companion object {
        @Suppress("ConstPropertyName")
        private const val serialVersionUID = 1L

        /**
         * Android looks up this static CREATOR field by name when unparcelling, so it must stay a
         * JvmField.
         */
        @JvmField
        var CREATOR: Parcelable.Creator<TranslatableString> = object : Parcelable.Creator<TranslatableString> {
            override fun createFromParcel(parcel: Parcel): TranslatableString = TranslatableString(parcel)

            override fun newArray(size: Int): Array<TranslatableString?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns [localized] if it is not null, otherwise [original].
     */
    val translated: String
        get() = localized ?: original

    /**
     * A null original read back from the parcel becomes an empty string so the non-null property
     * holds; localized stays nullable.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString())

    /**
     * Field order must match the parcel constructor: original first, then localized.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(original)
        parcel.writeString(localized)
    }

    override fun describeContents(): Int = 0

}
