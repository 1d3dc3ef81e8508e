/*
 * A single shared function that reads an id from the stream and returns what createCachedDto gives
 * for the DTOPerson class and that id.
 */
package com.galderel.android.entities.dto

import com.galderel.android.sync.SyncStreamReader
import kotlin.jvm.internal.Lambda

private object DTOSyncObjectReadPersonLambda :
	Lambda<DTOPerson>(2),
	Function2<SyncStreamReader, Class<DTOPerson>, DTOPerson> {
	override fun invoke(syncStreamReader: SyncStreamReader, aClass: Class<DTOPerson>): DTOPerson {
		return syncStreamReader.createCachedDto(aClass, syncStreamReader.readId())
	}
}
