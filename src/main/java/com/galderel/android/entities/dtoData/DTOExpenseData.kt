/*
 * Abstract expense entity adding an external amount, an internal amount, an expense type and a tax
 * to the base expense, all stored through the delegate-provider factory. When rebuilding from a
 * Parcel, readPersistentFromParcel is called once per stored key. It decodes only these four keys
 * itself and hands every other key to the superclass. The sync object version reported here is 10.
 */
package com.galderel.android.entities.dtoData

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOBaseExpense
import com.galderel.android.entities.dto.DTOExpenseType
import com.galderel.android.entities.dto.DTOTax
import com.galderel.android.entities.dto.inlines.SyncMonetary

abstract class DTOExpenseData : DTOBaseExpense {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOExpenseData>()

    var externalAmount by delegateProviderFactory.getNullableProvider<SyncMonetary?>()
    var internalAmount by delegateProviderFactory.getNullableProvider<SyncMonetary?>()
    var type by delegateProviderFactory.getNullableProvider<DTOExpenseType?>()
    var tax by delegateProviderFactory.getNullableProvider<DTOTax?>()

    constructor() : super()

    constructor(guid: String) : super(guid)

    constructor(parcel: Parcel) : super(parcel)

    override fun provideSyncObjectVersionNumber(): Int = 10

    override fun describeContents(): Int = 0

    // this method only loads the new fields, the rest calls are happening through the superclass
    override fun readPersistentFromParcel(parcel: Parcel, key: String): Persistent? {
        // Each matching branch returns straight away, so only keys that match none of these four
        // reach the superclass call below.
        when (key) {
            "externalAmount" -> return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(SyncMonetary::class.java.classLoader, SyncMonetary::class.java)
            } else {
                // Before API 33, the untyped read is cast with as?, so a parcelable of another
                // class gives null instead of a ClassCastException.
                parcel.readParcelable<Parcelable?>(SyncMonetary::class.java.classLoader) as? SyncMonetary
            }

            "internalAmount" -> return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(SyncMonetary::class.java.classLoader, SyncMonetary::class.java)
            } else {
                parcel.readParcelable<Parcelable?>(SyncMonetary::class.java.classLoader) as? SyncMonetary
            }

            "type" -> return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(DTOExpenseType::class.java.classLoader, DTOExpenseType::class.java)
            } else {
                parcel.readParcelable<Parcelable?>(DTOExpenseType::class.java.classLoader) as? DTOExpenseType
            }

            "tax" -> return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(DTOTax::class.java.classLoader, DTOTax::class.java)
            } else {
                parcel.readParcelable<Parcelable?>(DTOTax::class.java.classLoader) as? DTOTax
            }
        }
        // Fallback for keys this class does not add, such as fields declared in DTOBaseExpense.
        return super.readPersistentFromParcel(parcel, key)
    }
}
