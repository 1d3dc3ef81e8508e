/*
 * Carries an optional lazy-loading list of dictionary entries and moves it through an Android
 * Parcel. The parcel form is one presence byte, 0 for a null dictionary, followed by the entries
 * list as a parcelable, so readFromParcel must read exactly what writeToParcel writes, in the same
 * order.
 */
package com.galderel.android.entities.dto.inlines.dictionary

import android.os.Build
import android.os.Parcel
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import java.io.Serializable

class DTODictionary(
    val entries: ILazyLoadingDtoList<DictionaryEntry>?
) : Serializable {

    companion object {
        public fun readFromParcel(parcel: Parcel): DTODictionary? {
            // Any nonzero byte counts as present; the writer always uses 1.
            return if (parcel.readByte() != 0.toByte()) {
                DTODictionary(
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        parcel.readParcelable(
                            LazyLoadingDtoListImpl::class.java.classLoader,
                            ILazyLoadingDtoList::class.java
                        )
                    } else {
                        parcel.readParcelable(LazyLoadingDtoListImpl::class.java.classLoader)
                                as? ILazyLoadingDtoList<*>
                    }) as? ILazyLoadingDtoList<DictionaryEntry>
                )
            } else {
                null
            }
        }

        public fun DTODictionary?.writeToParcel(parcel: Parcel) {
            if (this == null) {
                parcel.writeByte(0.toByte())
            } else {
                parcel.writeByte(1.toByte())
                parcel.writeParcelable(entries, 0)
            }
        }
    }

}
