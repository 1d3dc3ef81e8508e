/*
 * Persistent record for an HTML report whose only field of its own is a last-changed timestamp. It
 * crosses component boundaries through Parcel, writing that timestamp after the superclass fields.
 * Its sync-stream, activity, module-title and creation hooks read or write nothing and return null
 * or true.
 */
package com.galderel.android.entities.data.htmlreport

import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader

class HtmlReportContent : Persistent {
    /**
     * NONE is the conflict resolution type this record reports to DBUtilities.
     */
    override fun getConflictResolutionType() = DBUtilities.DatabaseConflictResolutionType.NONE

    var lastChanged: Long = 0L

    constructor() {
    }

    /**
     * The same value becomes both id and realGuid, so both keys match for this record.
     */
    constructor(id: String) {
        this.id = id
        realGuid = id
    }

    /**
     * The superclass reads its fields first, so lastChanged must stay last here, in the same order
     * writeToParcel uses.
     */
    constructor(parcel: Parcel) : super(parcel) {
        lastChanged = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeLong(lastChanged)
    }

    override fun <T : DTOSyncObject> getCreationInstance(
        relatedDTOClass: Class<out DTOSyncObject>?,
        guid: String?
    ): T? {
        return null
    }

    override fun pickCreateActivity(): DTOActivity? {
        return null
    }

    override fun pickModuleTitle(): String? {
        return null
    }

    /**
     * Returns true for any tag and consumes nothing from the reader.
     */
    override fun readFromStream(reader: SyncStreamReader?, tag: String?): Boolean {
        return true
    }

    override fun writeToStream(writer: IStreamWriter?) {
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HtmlReportContent> =
            object : Parcelable.Creator<HtmlReportContent> {
                override fun createFromParcel(parcel: Parcel): HtmlReportContent {
                    return HtmlReportContent(parcel)
                }

                override fun newArray(size: Int): Array<HtmlReportContent?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Column or key name that matches the lastChanged property.
         */
        const val FIELD_LAST_CHANGED = "lastChanged"
    }
}
