/*
 * Binds a receiver as a three-argument function that passes a Parcel, an Int and a string to
 * writeCustomFieldsToParcel. If the receiver is not a DTOSyncObject, invoke throws
 * ClassCastException.
 */
package com.galderel.android.entities.dto

import android.os.Parcel
import kotlin.jvm.internal.FunctionReferenceImpl

private class DTOSyncObjectWriteCustomFieldsToParcel(receiver: Any?) :
	FunctionReferenceImpl(
		3, receiver, DTOSyncObject::class.java, "writeCustomFieldsToParcel",
		"writeCustomFieldsToParcel(Landroid/os/Parcel;ILjava/lang/String;)Z", 0
	),
	Function3<Parcel, Int, String, Any?> {
	override fun invoke(p1: Parcel, p2: Int, p3: String): Any? =
		(this.receiver as DTOSyncObject).writeCustomFieldsToParcel(p1, p2, p3)
}
