/*
 * Represents one row of a combined list that stands for either a person or a team, with a display
 * name and a type tag. It can be resolved on demand to the full object it points at. A parcel
 * carries the superclass state plus objectType only. The type is never sent to the cloud, so
 * asking it for a sync version number throws.
 */
package com.galderel.android.modules.responsible

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.entities.ObjectRef
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.utilities.JavaUtils

open class Responsible : DTOSyncObject {
    open var fullName: String? = null
    var objectType: String? = null
    var objectRef: ObjectRef? = null

    constructor() : super()
    constructor(isPatchRequest: Boolean) : super(isPatchRequest)
    constructor(id: String) : super(id)
    /**
     * Only objectType is read after the superclass state, in the same order writeToParcel writes
     * it; fullName and objectRef are not restored.
     */
    constructor(input: Parcel) : super(input) {
        objectType = input.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(objectType)
    }
    /**
     * Returns this when objectType is null or empty. Otherwise it builds an ObjectRef from the
     * type and id on the first call, caches it in objectRef, and casts the related object to
     * Responsible.
     */
    fun fetchRealObject(): Responsible {
        if(JavaUtils.isNullOrEmptyString(objectType)){
            return this
        }
        if(objectRef == null){
            objectRef = ObjectRef(objectType, id)
        }
        return objectRef!!.relatedObject as Responsible
    }
    override fun provideSyncObjectVersionNumber(): Int {
        throw NotImplementedError("The ${Responsible::class.simpleName} must not be sent to the cloud and it does not have a sync object version number")
    }

    companion object {
        @JvmField
		val  CREATOR: Parcelable.Creator<Responsible> = object : Parcelable.Creator<Responsible> {
            override fun createFromParcel(parcel: Parcel) = Responsible(parcel)

            override fun newArray(size: Int): Array<Responsible?> = arrayOfNulls(size)
        }
    }
}
