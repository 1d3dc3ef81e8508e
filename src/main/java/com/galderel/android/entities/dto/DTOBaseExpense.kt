/*
 * Supplies shared behaviour for expense-type entities. Code, date, time zone, related-object type
 * and id, and remarks are delegated properties backed by a per-instance provider factory, while
 * name and the cached object reference are plain fields. The related object is stored as a type/id
 * pair and lazily turned into an ObjectRef by fetchObject. getFieldValueByName and
 * getBusinessPartnerObjectRef read through it, and getCreationInstance reaches it via
 * updateRelatedObject, the only method here that clears that cache. Parcel and stream writing
 * extend the parent's: the parcel carries name and objectRef after the parent's data, and the
 * stream adds the date.
 */
package com.galderel.android.entities.dto

import android.os.Build
import android.os.Parcel
import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.annotation.WorkerThread
import com.galderel.android.database.DTOUtil
import com.galderel.android.entities.ObjectRef
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory
import com.galderel.android.entities.util.getRelatedObjectOrNull
import com.galderel.android.modules.conflict.data.ErrorResolutionData
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.utilities.JavaUtils
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNotNullOrEmpty
import java.io.IOException

/**
 * Base class providing the common fields of expense-like entities.
 */
abstract class DTOBaseExpense : DTOEmmeInstance {

    // must be initialized before the delegated fields below
    @kotlin.jvm.Transient
    private val delegateProviderFactory: DelegateProviderFactory<DTOBaseExpense> = getDelegateProviderFactory()

    //field values
    var code: String? by delegateProviderFactory.getNullableProvider()
    /**
     * Zero is the unset value: writeCommonFields skips the date when it is 0.
     */
    var date: Long by delegateProviderFactory.getProvider(0L)
    var dateTimeTimeZone: Int by delegateProviderFactory.getProvider(0)
    var objectId: String? by delegateProviderFactory.getNullableProvider()
    var objectType: String? by delegateProviderFactory.getNullableProvider()
    var remarks: String? by delegateProviderFactory.getNullableProvider()
    /**
     * Not delegated, so it travels through the parcel explicitly in writeToParcel and the Parcel
     * constructor.
     */
    var name: String? = null

    /**
     * Cache built from objectType and objectId by fetchObject. Assigning those properties directly
     * does not clear it, so changes should go through updateRelatedObject.
     */
    protected var objectRef: ObjectRef? = null

    abstract fun createDefaultNewDTO(): DTOSyncObject

    @DrawableRes
    abstract fun pickTypeDrawableID(): Int

    override fun <T : DTOSyncObject> getCreationInstance(
        relatedDTOClass: Class<out DTOSyncObject>?,
        guid: String?
    ): T {
        // create default
        val expense = createDefaultNewDTO() as DTOBaseExpense
        // Without a class and a non-empty guid, the default instance is returned with no related
        // object.
        if (relatedDTOClass != null && !TextUtils.isEmpty(guid)) {
            // update type, id along with related object.
            expense.updateRelatedObject(DTOUtil.getUpperCaseDTOName(relatedDTOClass), guid)
        }
        return expense as T
    }

    @Suppress("DEPRECATION")
    protected constructor(parcel: Parcel) : super(parcel) {
        name = parcel.readString()
        // Read order must mirror writeToParcel after the parent's data: name first, then
        // objectRef. API 33 and later use the typed overload; older versions use the deprecated
        // one with a safe cast.
        objectRef = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(
                ObjectRef::class.java.classLoader,
                ObjectRef::class.java
            )
        } else {
            parcel.readParcelable<ObjectRef>(ObjectRef::class.java.classLoader) as? ObjectRef
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(name)
        dest.writeParcelable(objectRef, flags)
    }

    override fun getFieldValueByName(key: String?): Any? {
        // Keys not matched here, including unknown ones, fall through to the parent
        // implementation.
        when (key) {
            OBJECT_STRING -> return fetchObject().getRelatedObjectOrNull()
            CODE_STRING -> return JavaUtils.getEmptyWhenNull(code)
            DATE_STRING -> return date
            "objectId" -> return JavaUtils.getEmptyWhenNull(objectId)
            DATETIMETIMEZONE_STRING -> return dateTimeTimeZone
            OBJECTTYPE_STRING -> return JavaUtils.getEmptyWhenNull(objectType)
            "remarks" -> return JavaUtils.getEmptyWhenNull(remarks)
            "chargeOption" -> return JavaUtils.getEmptyWhenNull(chargeOption)
        }
        return super.getFieldValueByName(key)
    }

    @WorkerThread
    fun getBusinessPartnerObjectRef(): DTOBusinessPartner? {
        val objectRef: ObjectRef? = fetchObject()
        var resultDTO: DTOBusinessPartner? = null
        if (objectRef != null) {
            val dto = objectRef.getRelatedObject()
            // A business partner is returned as is; any other related object is asked for its own
            // business partner.
            if (dto !is DTOBusinessPartner) {
                resultDTO = dto.fetchBusinessPartner()
            } else {
                resultDTO = dto
            }
        }
        return resultDTO
    }

    @Throws(IOException::class)
    override fun writeCommonFields(writer: IStreamWriter, isHtmlReport: Boolean) {
        super.writeCommonFields(writer, isHtmlReport)
        if (date != 0L) {
            writer.name(DATE_STRING)
                    .writeDate(date)
        }
    }

    override fun fetchObject(): ObjectRef? {
        if (objectRef == null) {
            // Built only when both type and id pass areNotEmpty; otherwise null is returned and
            // the build is retried on the next call.
            if (JavaUtils.areNotEmpty(objectType, objectId)) {
                objectRef = ObjectRef(objectType, objectId)
            }
        }
        return objectRef
    }

    constructor(realGuid: String?) : super(realGuid)
    constructor()

    fun updateRelatedObject(objectType: String?, objectId: String?) {
        this.objectId = objectId
        this.objectType = objectType
        this.objectRef = null
        // rebuild the cached object reference
        fetchObject()
    }

    override fun pickSyncConflictDescription(): ErrorResolutionData {
        // Falls back to id when name is null, empty or whitespace only.
        val description =
            if (isNotNullNorBlank(name)) {
                name
            } else {
                id
            }
        return ErrorResolutionData(description, code)
    }

    /**
     * Basic fetch detail describe
     * @return string
     */
    override fun fetchDetailDescribe(): String? {
        // For code "A1" and name "Taxi" the result is "[A1]Taxi"; with neither set it is an empty
        // string.
        val sbr = StringBuilder()
        // first need to get code
        if (isNotNullOrEmpty(this.code)) {
            sbr.append("[").append(this.code).append("]")
        }
        // second get name
        if (isNotNullOrEmpty(this.name)) {
            sbr.append(this.name)
        }
        return sbr.toString()
    }

    companion object {
        private const val serialVersionUID = 1L

    }
}
