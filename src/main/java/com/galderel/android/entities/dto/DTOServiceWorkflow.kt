/*
 * A sync DTO for a service workflow that reads itself from, and writes itself to, a sync stream as
 * one object. Each name read is first offered to the DTOSyncObject base, and only names the base
 * does not claim are matched against the three keys in DTOServiceWorkflowKt. Writing mirrors this:
 * base fields go into the same object before code, the default flag and the status definition
 * list. An IOException in either direction is rethrown as a GalderelException of type
 * JsonException.
 */
package com.galderel.android.entities.dto

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.GalderelException
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.toDtoDelayLoadList
import com.galderel.android.entities.util.DTOSyncObjectFactory
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import java.io.IOException

class DTOServiceWorkflow : DTOSyncObject {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOServiceWorkflow>()

    var code: String? by delegateProviderFactory.getNullableProvider()
    var defaultServiceWorkflow: Boolean by delegateProviderFactory.getProvider(false)
    var serviceAssignmentStatusDefinitions: ILazyLoadingDtoList<DTOServiceAssignmentStatusDefinition>? by delegateProviderFactory.getNullableProvider()

    constructor() : super()
    constructor(guid: String) : super(guid)
    constructor(parcel: Parcel) : super(parcel)

    @Throws(GalderelException::class)
    override fun readFromStream(reader: SyncStreamReader?, tagName: String?): Boolean {
        try {
            var fetchedTagName: String
            reader!!.beginObject()
            while (reader.hasNext()) {
                fetchedTagName = reader.nextName()
                // A true result means the base consumed this name and its value, so the loop moves
                // on without checking this class's keys.
                if (super.readFromStream(reader, fetchedTagName)) {
                    continue
                }
                // The value of any name not listed here is skipped, which keeps the reader
                // positioned on the next name.
                when (fetchedTagName) {
                    DTOServiceWorkflow_CODE -> code = reader.nextString()
                    DTOServiceWorkflow_DEFAULTSERVICEWORKFLOW -> defaultServiceWorkflow =
                        reader.nextBoolean()

                    // The factory creates each element from the guid read for it, and
                    // toDtoDelayLoadList then converts the list into the ILazyLoadingDtoList that
                    // the property holds.
                    DTOServiceWorkflow_SERVICEASSIGNMENTSTATUSDEFINITIONS -> serviceAssignmentStatusDefinitions =
                        reader
                            .readNextDTOList(object : DTOSyncObjectFactory<DTOServiceAssignmentStatusDefinition> {
                                override fun create(realGuid: String?): DTOServiceAssignmentStatusDefinition =
                                    DTOServiceAssignmentStatusDefinition(realGuid)
                            })
                            .toDtoDelayLoadList()

                    else -> reader.skipValue()
                }
            }

            reader.endObject()
            return true

        } catch (ex: IOException) {
            throw GalderelException(
                GalderelException.Error.JsonException,
                "IOException",
                ex.message
            )
        }
    }

    @Throws(GalderelException::class)
    override fun writeToStream(writer: IStreamWriter?) {
        try {
            writer!!.beginObject()

            // Called after beginObject so that base fields land inside this object, matching
            // readFromStream, which hands every name to the base first.
            super.writeToStream(writer)

            // A null or empty code writes no key, so on reading, the property keeps whatever value
            // the object already had.
            if (!code.isNullOrEmpty()) writer.name(DTOServiceWorkflow_CODE).value(code)

            writer.name(DTOServiceWorkflow_DEFAULTSERVICEWORKFLOW).value(defaultServiceWorkflow)

            // Written under the same key that readFromStream parses with readNextDTOList.
            writer.writeArrayIds(
                DTOServiceWorkflow_SERVICEASSIGNMENTSTATUSDEFINITIONS,
                serviceAssignmentStatusDefinitions
            )

            writer.endObject()
        } catch (ex: IOException) {
            throw GalderelException(
                GalderelException.Error.JsonException,
                "IOException",
                ex.message
            )
        }
    }

    override fun provideSyncObjectVersionNumber(): Int = 10

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<DTOServiceWorkflow> {
            override fun createFromParcel(parcel: Parcel) = DTOServiceWorkflow(parcel)
            override fun newArray(size: Int) = arrayOfNulls<DTOServiceWorkflow?>(size)
        }
    }
}
