/*
 * Represents one failed data modification reported by sync: it is parsed from a sync stream,
 * sorted by error type and subtype, and can be passed between Android components as a Parcel.
 * readFromStream first resolves the DTO class, then reads the error's fields, the server's object
 * and its child errors. After that it uses that class's String constructor to build local objects,
 * and last it stores a description from DataModificationErrorTypeDescriptionProvider. The
 * description getter either joins child error texts for business-rule validation errors, computed
 * on first use, or returns the stored description. writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.galderel.android.entities.sync.error

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.galderel.android.GalderelException
import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DTOUtil
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.DTOChecklistInstanceData
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.utilities.ParcelableUtils
import com.galderel.extensions.TAG
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.nullIfEmpty
import com.google.common.base.Enums
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.sap.fsm.R
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.Collections
import kotlin.jvm.JvmField

/**
 * The no-argument constructor is the one used before readFromStream; the id and Parcel
 * constructors call it first, so every field default below is set before they assign anything.
 */
class DataModificationError() : Parcelable, Serializable {

    // @formatter:off
    var id: String? = null ; private set
    /**
     * Filled by readFromStream from the objectId field through reader.readId(), or restored from a
     * Parcel.
     */
    var objectId: String? = null ; private set
    var errorType: String? = null ; private set
    var errorSubType: String? = null ; private set
    /**
     * Chosen from the plural error name at the start of readFromStream; it decides which DTO type
     * is instantiated for cloudObject, localObject and copyOfLocalObject.
     */
    var entityClass: Class<out DTOSyncObject>? = null
    /**
     * The object read from the "actual" field of the error, built with entityClass's no-argument
     * constructor.
     */
    var cloudObject: DTOSyncObject? = null
    /**
     * Built from the cloud object's guid when the error is a conflict, otherwise from objectId
     * when that is non-empty.
     */
    var localObject: DTOSyncObject? = null
    /**
     * Set only in the conflict case, as a second instance created from the same guid as
     * localObject.
     */
    var copyOfLocalObject: DTOSyncObject? = null
    /**
     * Nothing in this class assigns it; it is only written to and read back from a Parcel.
     */
    var cloneCopyOfLocalObject: DTOSyncObject? = null
    /**
     * A val, so the Parcel constructor and readFromStream fill this same list rather than
     * replacing it.
     */
    val childErrors: MutableList<ChildError> = ArrayList()
    var isMerged = false
    var errorDescription: String? = null

    /**
     * Null means not built yet; once loaded it is non-null, possibly empty, so the child errors
     * are parsed only once. It is not parceled, so an unparceled copy rebuilds it.
     */
    private var brValidationErrorDescriptionCache: String? = null

    val description: String
        get() {
            // Business-rule validation errors take their text from child errors; every other error
            // uses errorDescription, and a null becomes an empty string.
            return if (isBusinessRuleValidationError) {
                if (brValidationErrorDescriptionCache == null) {
                    loadBrValidationErrorDescription()
                }
                return brValidationErrorDescriptionCache ?: ""
            } else errorDescription ?: ""
        }

    /**
     * The reader must be positioned at the start of the error object; the whole object is
     * consumed, including unknown fields, which are skipped.
     */
    @Throws(GalderelException::class)
    fun readFromStream(reader: SyncStreamReader, pluralErrorName: String?) {
        // Set before parsing so the "actual" branch can instantiate the right class whichever
        // order the fields arrive in.
        entityClass = DTOUtil.getDTOClassFromPluralErrorName(pluralErrorName)
        try {
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Field names are compared ignoring case, so "ObjectId" and "objectid" both match.
                if (name.equals(FIELD_OBJECT_ID, ignoreCase = true)) {
                    objectId = reader.readId()
                } else if (name.equals(FIELD_ERROR_TYPE, ignoreCase = true)) {
                    errorType = reader.nextString()
                } else if (name.equals(FIELD_ERROR_SUB_TYPE, ignoreCase = true)) {
                    errorSubType = reader.nextString()
                } else if (name.equals(FIELD_ACTUAL, ignoreCase = true)) {
                    // Needs a no-argument constructor on entityClass; a missing one raises
                    // NoSuchMethodException, which is rethrown as GalderelException. If
                    // entityClass is null, cloudObject stays null and nothing reads this value.
                    cloudObject = entityClass?.getConstructor()?.newInstance()
                    // The cloud object reads its own nested object from the same reader, which
                    // leaves the reader after that value.
                    cloudObject?.readFromStream(reader, String.empty())
                } else if (name.equals(FIELD_CHILD_ERRORS, ignoreCase = true)) {
                    reader.beginArray()
                    // Cleared first, so a repeated childErrors key keeps only the last array.
                    childErrors.clear()
                    while (reader.hasNext()) {
                        val error = ChildError()
                        error.readFromStream(reader)
                        childErrors.add(error)
                    }
                    reader.endArray()
                } else {
                    //skipping unknown fields
                    reader.skipValue()
                }
            }
            reader.endObject()
            // Runs after the whole object is read because isConflict needs errorType and
            // cloudObject; a class without a String constructor throws NoSuchMethodException,
            // caught below.
            val constructorWithParameters: Constructor<out DTOSyncObject?>? =
                    entityClass?.getConstructor(String::class.java)
            if (constructorWithParameters != null) {
                if (isConflict) {
                    // An empty guid is turned into null and handled the same as a missing cloud
                    // object.
                    val cloudId: String? = cloudObject?.realGuid()?.nullIfEmpty()
                    if (cloudId != null) {
                        localObject = constructorWithParameters.newInstance(cloudId)
                        // Two separate instances are created from one guid, so changing one does
                        // not change the other.
                        copyOfLocalObject = constructorWithParameters.newInstance(cloudId)
                    } else
                        AnalyticsLogger.logError(TAG, "No actual object in conflict.",
                                Exception("Can't define cloudObject for class " +
                                        "${entityClass?.simpleName}, objectId $objectId"))
                } else if (objectId.isNotNullOrEmpty()) {
                    localObject = constructorWithParameters.newInstance(objectId)
                }
            }
        } catch (e: IOException) {
            // IO failures map to JsonException; every reflection failure below maps to
            // NormalException with the exception's class name as text.
            throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null)
        } catch (e: InstantiationException) {
            throw GalderelException(GalderelException.Error.NormalException, "InstantiationException", e.message, null)
        } catch (e: IllegalAccessException) {
            throw GalderelException(GalderelException.Error.NormalException, "IllegalAccessException", e.message, null)
        } catch (e: IllegalArgumentException) {
            throw GalderelException(GalderelException.Error.NormalException, "IllegalArgumentException", e.message, null)
        } catch (e: InvocationTargetException) {
            throw GalderelException(GalderelException.Error.NormalException, "InvocationTargetException", e.message, null)
        } catch (e: NoSuchMethodException) {
            throw GalderelException(GalderelException.Error.NormalException, "NoSuchMethodException", e.message, null)
        }
        // Reached only when parsing succeeded, so the provider sees the fully filled object.
        resolverErrorDescription()
    }

    private fun resolverErrorDescription() {
        errorDescription = DataModificationErrorTypeDescriptionProvider.provideErrorDescription(this)
    }

    /**
     * Each child's values is parsed as a JSON array of strings, and all entries are joined by
     * newlines, then trimmed; for example values ["A","B"] and ["C"] give "A\nB\nC". A child whose
     * values parse to null adds nothing.
     */
    private fun loadBrValidationErrorDescription() {
        val descriptions = StringBuilder()
        for (childError in childErrors) {
            val descriptionType: TypeToken<List<String>> = object : TypeToken<List<String>>() {}
            val descriptionList = Gson().fromJson<List<String>>(childError.values, descriptionType.type)
            if (descriptionList != null) {
                for (description in descriptionList) {
                    descriptions.append(description).append("\n")
                }
            }
        }
        brValidationErrorDescriptionCache = descriptions.toString().trim()
    }

    constructor(id: String) : this() {
        this.id = id
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly; the cached
     * business-rule text is not written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(objectId)
        dest.writeString(errorType)
        dest.writeString(errorSubType)
        dest.writeList(childErrors)
        dest.writeSerializable(entityClass)
        dest.writeParcelable(cloudObject, flags)
        dest.writeParcelable(localObject, flags)
        dest.writeParcelable(copyOfLocalObject, flags)
        dest.writeParcelable(cloneCopyOfLocalObject, flags)
        ParcelableUtils.writeBoolean(dest, isMerged)
        dest.writeString(errorDescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads fields back in the same order writeToParcel wrote them.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        objectId = parcel.readString()
        errorType = parcel.readString()
        errorSubType = parcel.readString()
        // readList appends to childErrors, which is empty at this point because the primary
        // constructor has just created it.
        parcel.readList(childErrors, ChildError::class.java.classLoader)
        entityClass = parcel.readSerializable() as Class<out DTOSyncObject>?
        cloudObject = parcel.readParcelable(DTOSyncObject::class.java.classLoader)
        localObject = parcel.readParcelable(DTOSyncObject::class.java.classLoader)
        copyOfLocalObject = parcel.readParcelable(DTOSyncObject::class.java.classLoader)
        cloneCopyOfLocalObject = parcel.readParcelable(DTOSyncObject::class.java.classLoader)
        isMerged = ParcelableUtils.readBoolean(parcel)
        errorDescription = parcel.readString()
    }

    /**
     * Matches enum names ignoring case; a null errorType matches nothing and returns false.
     */
    private fun isOfType(vararg errorTypes: ErrorTypes): Boolean {
        for (errorType in errorTypes) {
            if (errorType.name.equals(this@DataModificationError.errorType, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    private fun isOfSubType(vararg errorSubTypes: ErrorSubTypes): Boolean {
        for (sType in errorSubTypes) {
            if (sType.name.equals(errorSubType, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    /**
     * True only for INVALID_OBJECT_ERROR together with the OBJECT_VALIDATION_FAILED or
     * CUSTOM_RULE_ERROR subtype.
     */
    val isBusinessRuleValidationError: Boolean
        get() = (isOfType(ErrorTypes.INVALID_OBJECT_ERROR)
                && isOfSubType(ErrorSubTypes.OBJECT_VALIDATION_FAILED, ErrorSubTypes.CUSTOM_RULE_ERROR))

    /**
     * Looks the type up by exact name, unlike isOfType, so "INVALID_OBJECT_ERROR" counts but
     * "invalid_object_error" does not; null or unknown types give false.
     */
    val isValidationError: Boolean
        get() = VALIDATION_ERROR_TYPES.contains(ErrorTypes.getIfPresent(errorType))

    // @formatter:on
    val isObjectAlreadyExists: Boolean
        get() = isOfType(ErrorTypes.OBJECT_ALREADY_EXISTS)

    /**
     * Narrower than isBusinessRuleValidationError: the subtype must be CUSTOM_RULE_ERROR.
     */
    private val isBrokenBusinessRuleError: Boolean
        get() = (isOfType(ErrorTypes.INVALID_OBJECT_ERROR)
                && isOfSubType(ErrorSubTypes.CUSTOM_RULE_ERROR))

    /**
     * An unknown or null subtype, or one with description id 0, yields an empty string.
     */
    fun getErrorSubTypeDescription(): String {
        val errorSubType = ErrorSubTypes.getIfPresent(errorSubType)
        return errorSubType?.getDescription() ?: ""
    }

    /**
     * Any CONCURRENT_MODIFICATION_ERROR is a conflict, except for checklist instances, where it
     * counts only if cloudObject is a DTOChecklistInstance whose closed is false; a null
     * cloudObject or a null closed gives false.
     */
    val isConflict: Boolean
        get() {
            val conflict: Boolean = isOfType(ErrorTypes.CONCURRENT_MODIFICATION_ERROR)
            if (conflict) {
                if (entityClass == DTOChecklistInstance::class.java) {
                    // a checklist instance only counts as a conflict while the cloud copy is still open
                    val checklistInstance: DTOChecklistInstanceData? =
                            if (cloudObject is DTOChecklistInstance) cloudObject as? DTOChecklistInstance else null
                    return checklistInstance?.closed == false
                }
            }
            return conflict
        }

    val isObjectBlocked: Boolean
        get() = isOfType(ErrorTypes.OBJECT_BLOCKED)

    /**
     * Only custom-rule errors get a short text, the subtype's translated description; all others
     * get an empty string.
     */
    val shortDescription: String
        get() = if (isBrokenBusinessRuleError) getErrorSubTypeDescription() else String.empty()

    /**
     * The int is a string resource id; 0, used by OBJECT_VALIDATION_FAILED, means the subtype has
     * no text of its own.
     */
    enum class ErrorSubTypes(description: Int) {
        OBJECT_VALIDATION_FAILED(0), ATTACHMENT_FILETYPE_NOT_ALLOWED(R.string.attachment_file_type_not_allowed), CUSTOM_RULE_ERROR(
                R.string.general_data_modification_error_custom_rule_error), NAME_NOT_UNIQUE(R.string.general_data_modification_error_name_not_unique);

        @StringRes
        private val error: Int
        // Id 0 skips translation and returns empty; otherwise a null translation also becomes an
        // empty string.
        fun getDescription(): String {
            return if (error == 0) String.empty()
            else Language.trans(error) ?: ""
        }

        companion object {
            /**
             * Exact-name lookup; a null name is looked up as an empty string and so returns null.
             */
            fun getIfPresent(name: String?): ErrorSubTypes? {
                return Enums.getIfPresent(ErrorSubTypes::class.java, name ?: "").orNull()
            }
        }

        init {
            this.error = description
        }
    }

    /**
     * Several types share one text resource, for example OBJECT_NOT_FOUND_ERROR uses the
     * object-to-delete text and DATA_INTEGRITY_ERROR uses the invalid-object text; OBJECT_BLOCKED
     * has id 0.
     */
    enum class ErrorTypes(descriptionId: Int) {
        INVALID_OBJECT_ERROR(R.string.General_DataModificationError_INVALID_OBJECT_ERROR), ATTACHMENT_MODIFICATION_ERROR(
                R.string.General_DataModificationError_ATTACHMENT_MODIFICATION_ERROR), OBJECT_TO_DELETE_NOT_FOUND_ERROR(
                R.string.General_DataModificationError_OBJECT_TO_DELETE_NOT_FOUND_ERROR), UNSUPPORTED_ADD_MODIFICATION_ERROR(
                R.string.General_DataModificationError_UNSUPPORTED_ADD_MODIFICATION_ERROR), MODIFICATION_OF_DELETED_OBJECT_ERROR(
                R.string.General_DataModificationError_MODIFICATION_OF_DELETED_OBJECT_ERROR), OBJECT_NOT_FOUND_ERROR(
                R.string.General_DataModificationError_OBJECT_TO_DELETE_NOT_FOUND_ERROR), OBJECT_BLOCKED(0), DATA_INTEGRITY_ERROR(
                R.string.General_DataModificationError_INVALID_OBJECT_ERROR), PERMISSION_DENIED_ERROR(
                R.string.General_DataModificationError_PERMISSION_DENIED_ERROR), CONCURRENT_MODIFICATION_ERROR(
                R.string.General_DataModificationError_CONCURRENT_MODIFICATION_ERROR), UNSUPPORTED_UPDATE_MODIFICATION_ERROR(
                R.string.General_DataModificationError_UNSUPPORTED_UPDATE_MODIFICATION_ERROR), UPDATE_NOT_SUPPORTED_ERROR(
                R.string.General_DataModificationError_UPDATE_NOT_SUPPORTED_ERROR), DELETE_NOT_SUPPORTED_ERROR(
                R.string.General_DataModificationError_DELETE_NOT_SUPPORTED_ERROR), OBJECT_ALREADY_EXISTS(
                R.string.General_DataModificationError_OBJECT_ALREADY_EXISTS), MODIFICATION_OVERRIDE_ERROR_APPROVED(
                R.string.General_DataModificationError_MODIFICATION_OVERRIDE_ERROR_APPROVED), MODIFICATION_OVERRIDE_ERROR_REJECTED(
                R.string.General_DataModificationError_MODIFICATION_OVERRIDE_ERROR_REJECTED), DELETE_FORBIDDEN(
                R.string.General_DataModificationError_DELETE_FORBIDDEN), UPDATE_FORBIDDEN(
                R.string.General_DataModificationError_UPDATE_FORBIDDEN), APPROVED_OBJECT_MODIFICATION(
                R.string.General_DataModificationError_APPROVED_OBJECT_MODIFICATION), TEAMTIMEFRAME_NOT_WITHIN_TEAM_TIMELINES(
                R.string.general_data_modification_error_teamtimeframe_not_within_team_timelines), TEAMTIMEFRAME_LEADER_ALREADY_ASSIGNED(
                R.string.general_data_modification_error_teamtimeframe_leader_already_assigned), TEAMTIMEFRAME_OVERLAPPING(
                R.string.general_data_modification_error_teamtimeframe_overlapping);

        @StringRes
        private val error: Int
        /**
         * Passes the id straight to Language.trans with no check for 0, unlike
         * ErrorSubTypes.getDescription, and may return null.
         */
        fun getErrorTypeDescription(): String? {
            return Language.trans(error)
        }

        companion object {
            fun getIfPresent(name: String?): ErrorTypes? {
                return Enums.getIfPresent(ErrorTypes::class.java, name ?: "").orNull()
            }
        }

        init {
            this.error = descriptionId
        }
    }

    companion object {
        private val serialVersionUID = 1L
        /**
         * These three names are not private, so code outside this class can use the same stream
         * keys.
         */
        const val FIELD_OBJECT_ID = "objectId"
        const val FIELD_ERROR_TYPE = "errorType"
        const val FIELD_ERROR_SUB_TYPE = "errorSubType"
        private const val FIELD_ACTUAL = "actual"
        private const val FIELD_CHILD_ERRORS = "childErrors"
        /**
         * Holds every ErrorTypes value except OBJECT_BLOCKED and CONCURRENT_MODIFICATION_ERROR, 20
         * of the 22 values; it is read-only.
         */
        internal val VALIDATION_ERROR_TYPES = Collections.unmodifiableList(listOf(
                ErrorTypes.INVALID_OBJECT_ERROR, ErrorTypes.ATTACHMENT_MODIFICATION_ERROR,
                ErrorTypes.OBJECT_TO_DELETE_NOT_FOUND_ERROR, ErrorTypes.UNSUPPORTED_ADD_MODIFICATION_ERROR,
                ErrorTypes.MODIFICATION_OF_DELETED_OBJECT_ERROR, ErrorTypes.OBJECT_NOT_FOUND_ERROR,
                ErrorTypes.DATA_INTEGRITY_ERROR, ErrorTypes.PERMISSION_DENIED_ERROR,
                ErrorTypes.UNSUPPORTED_UPDATE_MODIFICATION_ERROR, ErrorTypes.UPDATE_NOT_SUPPORTED_ERROR,
                ErrorTypes.DELETE_NOT_SUPPORTED_ERROR, ErrorTypes.OBJECT_ALREADY_EXISTS,
                ErrorTypes.MODIFICATION_OVERRIDE_ERROR_APPROVED, ErrorTypes.MODIFICATION_OVERRIDE_ERROR_REJECTED,
                ErrorTypes.DELETE_FORBIDDEN, ErrorTypes.UPDATE_FORBIDDEN, ErrorTypes.APPROVED_OBJECT_MODIFICATION,
                ErrorTypes.TEAMTIMEFRAME_NOT_WITHIN_TEAM_TIMELINES, ErrorTypes.TEAMTIMEFRAME_LEADER_ALREADY_ASSIGNED,
                ErrorTypes.TEAMTIMEFRAME_OVERLAPPING))
        /**
         * JvmField exposes CREATOR as a static field on the class, where Android's Parcel
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DataModificationError> = object : Parcelable.Creator<DataModificationError> {
            override fun createFromParcel(`in`: Parcel): DataModificationError {
                return DataModificationError(`in`)
            }

            // Returns an array of nulls of the given size for the Parcel machinery to fill.
            override fun newArray(size: Int): Array<DataModificationError?> {
                return arrayOfNulls(size)
            }
        }
    }
}
