/*
 * Binds a receiver as a two-argument function. The function passes a Parcel and a string to
 * readPersistentFromParcel and returns the Persistent it reads. If the receiver is not a
 * DTOSyncObject, invoke throws ClassCastException.
 */
package com.galderel.android.entities.dto

import android.os.Parcel
import com.galderel.android.database.itf.Persistent
import kotlin.jvm.internal.FunctionReferenceImpl

private class DTOSyncObjectReadPersistentFromParcel(receiver: Any?) :
	FunctionReferenceImpl(
		2, receiver, DTOSyncObject::class.java, "readPersistentFromParcel",
		"readPersistentFromParcel(Landroid/os/Parcel;Ljava/lang/String;)Lcom/galderel/android/database/itf/Persistent;", 0
	),
	Function2<Parcel, String, Any?> {
	override fun invoke(p1: Parcel, p2: String): Any? =
		(this.receiver as DTOSyncObject).readPersistentFromParcel(p1, p2)
}
