/*
 * Binds a receiver as a two-argument function that passes a Parcel and a string to
 * readCustomFieldsFromParcel. If the receiver is not a DTOSyncObject, invoke throws
 * ClassCastException.
 */
package com.galderel.android.entities.dto

import android.os.Parcel
import kotlin.jvm.internal.FunctionReferenceImpl

private class DTOSyncObjectReadCustomFieldsFromParcel(receiver: Any?) :
	FunctionReferenceImpl(
		2, receiver, DTOSyncObject::class.java, "readCustomFieldsFromParcel",
		"readCustomFieldsFromParcel(Landroid/os/Parcel;Ljava/lang/String;)Z", 0
	),
	Function2<Parcel, String, Any?> {
	override fun invoke(p1: Parcel, p2: String): Any? =
		(this.receiver as DTOSyncObject).readCustomFieldsFromParcel(p1, p2)
}
