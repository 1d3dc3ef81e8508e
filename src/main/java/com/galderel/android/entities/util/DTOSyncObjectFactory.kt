/*
 * Builds an instance of a DTOSyncObject subtype from a real GUID that may be null.
 */
package com.galderel.android.entities.util

import com.galderel.android.entities.dto.DTOSyncObject

interface DTOSyncObjectFactory<T : DTOSyncObject> {
    fun create(realGuid: String?): T
}
