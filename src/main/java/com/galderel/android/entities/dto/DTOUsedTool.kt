/*
 * Models a tool used in an activity: it links the activity, the equipment used as the tool and its
 * tool assignment, each held as a nullable delegated DTO reference. For parcels, hooks that get
 * one field name at a time write each reference as its GUID string and read it back. JSON reads
 * let the base class take its own tags first and then rebuild references from ids. Sync output and
 * HTML report output both go through writeCommonFields.
 */
package com.galderel.android.entities.dto

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import com.galderel.android.GalderelException
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement
import com.galderel.android.entities.util.writeBaseToHtmlReportData
import com.galderel.android.entities.util.writeToStream
import com.galderel.android.modules.equipment.EquipmentDetailContainer
import com.galderel.android.modules.tools.IEquipmentProvider
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import java.io.IOException

/**
 * A tool used within an activity.
 */
class DTOUsedTool : DTOSyncObject, IEquipmentProvider, IHtmlReportDataElement {

    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOUsedTool>()

    /**
     * Connects to the parent activity.
     */
    var activity by delegateProviderFactory.getNullableProvider<DTOActivity?>()

    /**
     * The equipment which is used as a tool.
     */
    var equipment by delegateProviderFactory.getNullableProvider<DTOEquipment?>()

    /**
     * Connects to the tool assignment.
     */
    var toolAssignment by delegateProviderFactory.getNullableProvider<DTOToolAssignment?>()

    /**
     * Constructor.
     */
    constructor() : super() {}

    /**
     * Constructor.
     *
     * @param guid represents the instance identifier.
     */
    constructor(guid: String) : super(guid) {}

    constructor(`in`: Parcel) : super(`in`) {}

    /**
     * Each reference is written as its realGuid string, or as null when it is unset. Returning
     * true marks the field as handled, and other names go to the base class. The value written for
     * each name must match what readCustomFieldsFromParcel reads for that name.
     */
    override fun writeCustomFieldsToParcel(dest: Parcel, flags: Int, fieldName: String): Boolean {
        return when (fieldName) {
            EQUIPMENT -> {
                dest.writeString(equipment?.realGuid())
                true
            }
            TOOL_ASSIGNMENT -> {
                dest.writeString(toolAssignment?.realGuid())
                true
            }
            ACTIVITY -> {
                dest.writeString(activity?.realGuid())
                true
            }
            else -> super.writeCustomFieldsToParcel(dest, flags, fieldName)
        }
    }

    /**
     * Reads back the string written for the same field name. A null string leaves the property
     * unset but still returns true. A non-null string becomes a new DTO built from that GUID
     * alone.
     */
    override fun readCustomFieldsFromParcel(src: Parcel, fieldName: String): Boolean {
        return when (fieldName) {
            EQUIPMENT -> {
                src.readString()?.let { setDelegatedFieldValue(fieldName, DTOEquipment(it)) }
                true
            }
            TOOL_ASSIGNMENT -> {
                src.readString()?.let { setDelegatedFieldValue(fieldName, DTOToolAssignment(it)) }
                true
            }
            ACTIVITY -> {
                src.readString()?.let { setDelegatedFieldValue(fieldName, DTOActivity(it)) }
                true
            }
            else -> super.readCustomFieldsFromParcel(src, fieldName)
        }
    }

    @Throws(GalderelException::class)
    override fun readFromStream(jsonReader: SyncStreamReader?, tagName: String?): Boolean {
        // A null reader reads nothing, and the method still returns true.
        jsonReader?.apply {
            try {
                beginObject()
                while (hasNext()) {
                    val jsonTag = nextName()
                    // If the base class consumed this tag's value, move on to the next name.
                    // Otherwise only the three reference tags are read, and any other value is
                    // skipped so the reader stays on the next name.
                    if (super.readFromStream(this, jsonTag)) {
                        continue
                    }

                    when (jsonTag) {
                        EQUIPMENT -> {
                            equipment = DTOEquipment(readId())
                        }
                        TOOL_ASSIGNMENT -> {
                            toolAssignment = DTOToolAssignment(readId())
                        }
                        ACTIVITY -> {
                            activity = DTOActivity(readId())
                        }
                        else -> skipValue()
                    }
                }
                endObject()
            } catch (e: IOException) {
                // IOException is rewrapped so callers only have to handle GalderelException.
                throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null)
            }
        }

        return true
    }

    @Throws(GalderelException::class)
    override fun writeToStream(jsonWriter: IStreamWriter?) {
        jsonWriter?.apply {
            try {
                beginObject()
                // Base-class fields go first, then the references, all inside the same JSON
                // object, with isHtmlReport false.
                super.writeToStream(this)
                writeCommonFields(this, false)
                endObject()
            } catch (e: IOException) {
                throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null)
            }
        }
    }

    @Throws(IOException::class)
    override fun writeToHtmlReportData(writer: IStreamWriter) {
        with(writer) {
            beginObject()
            // When dtoAvailable is false the report gets an empty object.
            if (dtoAvailable) {
                writeCommonFields(this, true)
                this@DTOUsedTool.writeBaseToHtmlReportData(this)
            }
            endObject()
        }
    }

    /**
     * Null references are left out rather than written as null. Activity is written as a bare id.
     * Equipment and tool assignment go through the writeToStream extension with their key and
     * isHtmlReport.
     */
    @Throws(IOException::class)
    private fun writeCommonFields(writer: IStreamWriter, isHtmlReport: Boolean) {
        with(writer) {
            activity?.realGuid()?.let { activityGuid -> name(ACTIVITY).writeId(activityGuid) }
            val equipmentDTO = equipment
            if (equipmentDTO != null) {
                equipmentDTO.writeToStream(writer, EQUIPMENT, isHtmlReport)
            }
            val toolAssignmentDTO = toolAssignment
            if (toolAssignmentDTO != null) {
                toolAssignmentDTO.writeToStream(writer, TOOL_ASSIGNMENT, isHtmlReport)
            }
        }
    }

    override val relatedEquipment: DTOEquipment?
        get() = equipment

    override fun pickDetailContainer(): Class<out Activity?>? = EquipmentDetailContainer::class.java

    override fun provideSyncObjectVersionNumber(): Int = 10

    companion object {

        /**
         * These keys serve both as parcel field names and as JSON tags.
         */
        const val ACTIVITY = "activity"
        const val EQUIPMENT = "equipment"
        const val TOOL_ASSIGNMENT = "toolAssignment"

        @JvmField
        val CREATOR = object : Parcelable.Creator<DTOUsedTool> {
            override fun createFromParcel(parcel: Parcel): DTOUsedTool {
                return DTOUsedTool(parcel)
            }

            override fun newArray(size: Int): Array<DTOUsedTool?> {
                return arrayOfNulls(size)
            }
        }
    }
}
