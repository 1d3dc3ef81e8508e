/*
 * Groups sync errors by key into two maps, validation errors and conflicts, and isValidationError
 * chooses the map for each error. Callers fill it through addErrors, and the map references can
 * only be replaced inside the class. Both maps are written to a Parcel as Serializable objects in
 * a fixed order, and the Parcel constructor reads them back in that same order.
 */
package com.galderel.android.entities.sync.error

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class DataModificationErrors() : Parcelable, Serializable {
    /**
     * Reads validation errors first and conflicts second to match writeToParcel; swapping the
     * order would swap the two maps.
     */
    constructor(parcel: Parcel) : this() {
        @Suppress("UNCHECKED_CAST")
        validationErrors = parcel.readSerializable() as HashMap<String, ArrayList<DataModificationError>>
        @Suppress("UNCHECKED_CAST")
        conflicts = parcel.readSerializable() as HashMap<String, ArrayList<DataModificationError>>
    }
    var validationErrors: HashMap<String, ArrayList<DataModificationError>> = HashMap()
        private set
    var conflicts: HashMap<String, ArrayList<DataModificationError>> = HashMap()
        private set

    fun addErrors(key: String, errors: List<DataModificationError>) {
        errors.forEach { addError(key, it) }
    }

    private fun addError(key: String, error: DataModificationError) {
        addError(key, if (error.isValidationError) validationErrors else conflicts, error)
    }

    /**
     * The first error for a key creates its list, and later ones, including duplicates, are
     * appended in call order.
     */
    private fun addError(key: String, errorsMaps: HashMap<String, ArrayList<DataModificationError>>, error: DataModificationError) {
        val errors = errorsMaps[key]
        if (errors == null) {
            errorsMaps[key] = arrayListOf(error)
        } else {
            errors.add(error)
        }
    }

    /**
     * True only when neither map holds any key.
     */
    val isEmpty: Boolean
        get() = validationErrors.isEmpty() && conflicts.isEmpty()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(validationErrors)
        parcel.writeSerializable(conflicts)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataModificationErrors> = object : Parcelable.Creator<DataModificationErrors> {
            override fun createFromParcel(parcel: Parcel): DataModificationErrors {
                return DataModificationErrors(parcel)
            }

            override fun newArray(size: Int): Array<DataModificationErrors?> {
                return arrayOfNulls(size)
            }
        }
        private const val serialVersionUID = 1L
    }
}
