/*
 * Holds the fields and behaviour shared by the synchronised entity classes: audit data, ownership
 * lists, location, KPI and UDF containers, plus the flags that track sync state. The same field
 * set moves through three channels that must agree: readFromStream and writeToStream for the sync
 * stream, gated by the subclass's provideSyncObjectVersionNumber; the Parcel constructor and
 * writeToParcel for Android parcels; and getFieldValue or fetchReference for path-based lookups.
 * Subclasses plug in through open hooks such as fetchObject, getFieldValueByName and the custom
 * parcel callbacks, and they must call super where @CallSuper is set. The related service call and
 * the territories are cached on the instance after their first lookup.
 */
package com.galderel.android.entities.dto

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.annotation.CallSuper
import androidx.annotation.CheckResult
import androidx.annotation.WorkerThread

import com.galderel.android.GalderelException
import com.galderel.android.components.translation.Language
import com.galderel.android.components.translation.values.TranslatableString
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.DTOUtil
import com.galderel.android.database.DtoObjectType
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.LazyLoadingDtoListImpl
import com.galderel.android.database.impl.isNotEmpty
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.utils.IDescriptorUtils
import com.galderel.android.entities.GuidValue
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.ObjectRef
import com.galderel.android.entities.creatableobjectoption.CreatableObjectOption
import com.galderel.android.entities.data.SyncObjectKPI
import com.galderel.android.entities.data.UdfHolder
import com.galderel.android.entities.data.UdfValue
import com.galderel.android.entities.dtoData.getField
import com.galderel.android.entities.dtoData.getFieldType
import com.galderel.android.entities.dtoData.getValueFromFieldByDelegate
import com.galderel.android.entities.dtoData.readFieldsFromParcel
import com.galderel.android.entities.dtoData.writeFieldsToParcel
import com.galderel.android.entities.sync.attachmentbackgroundsync.SyncAttachmentManager
import com.galderel.android.entities.util.DTOSyncObjectUtils
import com.galderel.android.entities.util.DTOUdfMetaUtils
import com.galderel.android.entities.util.KeyValueHolderUtils
import com.galderel.android.entities.util.loadDtoValues
import com.galderel.android.modules.conflict.data.ErrorResolutionData
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.ui.CreatableObjectPresetValues
import com.galderel.android.utilities.FileUtil
import com.galderel.android.utilities.JavaUtils
import com.galderel.extensions.TAG
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullAndGreaterThanZero
import com.galderel.extensions.isNotNullAndTrue
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.isNullOrBlank
import com.galderel.extensions.nullIfZero
import com.galderel.extensions.removeDashesFromId
import com.galderel.extensions.toLowerCase
import com.sap.checklists.model.ChecklistVariableValueProvider
import com.sap.fsm.R

import java.io.IOException
import java.lang.reflect.Field
import java.math.BigDecimal

import utilities.Trace
import com.galderel.android.entities.util.translations.updateDtoWithTranslations
import com.galderel.android.modules.filter.FilterUtils
import com.galderel.android.entities.util.writeString

/**
 * Class to handle all sync object related values
 */
@Suppress("unused")
abstract class DTOSyncObject : Persistent, UdfHolder, ChecklistVariableValueProvider {

    /**
     * Marker type that getFieldValueByName returns for a key it does not handle, so that a missing
     * field can be told apart from a field whose value is null.
     */
    class FieldNotSupported
    /**
     * Every delegated property below is created from this factory while the instance is being
     * initialised, and Kotlin initialises properties in declaration order. This declaration must
     * therefore stay above them, or the delegates would be built from a null factory.
     */
    @Transient
    private val delegateProviderFactory = getDelegateProviderFactory<DTOSyncObject>()

    constructor() : super()
    /**
     * Rebuilds an instance from a parcel written by writeToParcel. It reads in the same order that
     * method writes: the superclass state, then the field map, then the cached service call.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    constructor(`in`: Parcel) : super(`in`) {
        // Persistent-valued keys go through readPersistentFromParcel and unknown keys go through
        // readCustomFieldsFromParcel, so a subclass can restore fields that the shared reader
        // cannot decode.
        getFieldMap().putAll(readFieldsFromParcel(
            `in`, ::readPersistentFromParcel, ::readCustomFieldsFromParcel
        ))
        // The service call is read last because writeToParcel writes it last; reading it earlier
        // would shift every later value in the parcel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            serviceCall = `in`.readParcelable(DTOServiceCall::class.java.classLoader, DTOServiceCall::class.java)
        } else {
            // Before API 33 the typed overload is not available, so the value is read as a plain
            // Parcelable and kept only if it really is a DTOServiceCall; any other type leaves the
            // cache empty.
            val t = `in`.readParcelable<Parcelable>(DTOServiceCall::class.java.classLoader)
            if (t is DTOServiceCall) {
                serviceCall = t
            } else {
                serviceCall = null
            }
        }
    }

    /**
     * Builds a proxy that carries only its guid, which is also used as the id. Readers such as
     * readFromStream create these for referenced objects, for example DTOPerson(readId()).
     */
    constructor(realGuid: String?) {
        this.realGuid = realGuid
        this.id = realGuid
        isProxy = true
    }

    /**
     * For a patch request inactive is set to null. writeToStream skips inactive when it is null,
     * so a patch does not send its default value of false.
     */
    constructor(isPatchRequest: Boolean) {
        if (isPatchRequest) {
            inactive = null
        }
    }

    /**
     * Copy constructor
     */
    protected constructor(source: DTOSyncObject) : super(source) {
        // Each shared property is assigned through its setter. rowid, territories and the cached
        // serviceCall are not assigned here and keep their defaults in the new instance.
        externalId = source.externalId
        branches = source.branches
        groups = source.groups
        createDateTime = source.createDateTime
        createDateTimeTimeZone = source.createDateTimeTimeZone
        createPerson = source.createPerson
        inactive = source.inactive
        lastChanged = source.lastChanged
        latitude = source.latitude
        longitude = source.longitude
        owners = source.owners
        orgLevel = source.orgLevel
        syncObjectKPIs = source.syncObjectKPIs
        syncStatus = source.syncStatus
        udfValues = source.udfValues
        isSynchronized = source.isSynchronized
        isComplete = source.isComplete
        isDeleted = source.isDeleted
        backendUpdatePending = source.backendUpdatePending
        udfMetaGroups = source.udfMetaGroups
        orgLevelIds = source.orgLevelIds
    }

    /**
     * Wire-format version of the concrete type. Every VERSION_* check in the read and write paths
     * compares against this value.
     */
    @DtoVersionNumber
    protected abstract fun provideSyncObjectVersionNumber(): Int

    /**
     * Local database row id. It is a plain JVM field and is not one of the delegated properties.
     */
    @JvmField
    var rowid: Long = 0

    /**
     * Cache for getRelatedServiceCall. It is also written to and read from the parcel, so the
     * cached value survives a parcel round trip.
     */
    private var serviceCall: DTOServiceCall? = null

    @Transient
    var territories: List<DTOGroup>? = null

    /**
     * Used to identify this dto from the remote side.
     */
    var externalId by delegateProviderFactory.getNullableProvider<String?>()

    /**
     * The is the list of all branches this dto object belongs to.
     */
    var branches: ILazyLoadingDtoList<DTOBranch>? by delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<DTOBranch>?>()

    /**
     * The is the list of all groups this dto object belongs to.
     */
    var groups: ILazyLoadingDtoList<DTOGroup>? by delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<DTOGroup>?>()

    /**
     * The date time when this object was created.
     */
    var createDateTime by delegateProviderFactory.getProvider(0L)

    /**
     * The date time zone when this object was created.
     */
    var createDateTimeTimeZone by delegateProviderFactory.getProvider(0)

    /**
     * The user who created this object
     */
    var createPerson by delegateProviderFactory.getNullableProvider<DTOPerson?>()

    /**
     * A flag which indicates if this object is inactive or not.
     */
    var inactive by delegateProviderFactory.getNullableProvider<Boolean?>(false)

    /**
     * The date time when this object was last changed.
     */
    var lastChanged by delegateProviderFactory.getProvider(0L)

    /**
     * The latitude of the location of this object.
     */
    var latitude by delegateProviderFactory.getNullableProvider<BigDecimal?>()

    /**
     * The longitude of the location of this object.
     */
    var longitude by delegateProviderFactory.getNullableProvider<BigDecimal?>()

    /**
     * List of owner person ids responsible for this object.
     */
    var owners: ILazyLoadingDtoList<DTOPerson>? by delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<DTOPerson>?>()

    /**
     * The organisation id for all persons responsible for this object.
     */
    var orgLevel by delegateProviderFactory.getNullableProvider<String?>()

    /**
     * The different KPI values of this object.
     */
    var syncObjectKPIs: InlineContainer? by delegateProviderFactory.getNullableProvider<InlineContainer?>()

    /**
     * Current status of the object.
     */
    var syncStatus by delegateProviderFactory.getNullableProvider<String?>()

    /**
     * List of udf values.
     */
    override var udfValues: InlineContainer? by delegateProviderFactory.getNullableProvider<InlineContainer?>()

    /**
     * The organisation ids for all persons responsible for this object.
     */
    var orgLevelIds: InlineContainer? by delegateProviderFactory.getNullableProvider<InlineContainer?>()

    /**
     * A flag which indicates if any updates are pending on the backend.
     */
    var backendUpdatePending by delegateProviderFactory.getProvider(false)

    /**
     * A flag which indicates if this object has been synced with the backend.
     */
    var isSynchronized by delegateProviderFactory.getProvider(false)

    /**
     * A flag which indicates if this object has been marked as completed.
     */
    var isComplete by delegateProviderFactory.getProvider(false)

    /**
     * A flag which indicates if this object has been marked as deleted or not.
     */
    var isDeleted by delegateProviderFactory.getProvider(false)
    /**
     * The setter is private, so inside this class only readFromStream and the copy constructor
     * assign this list.
     */
    var udfMetaGroups: ILazyLoadingDtoList<DTOUdfMetaGroup>? by delegateProviderFactory.getNullableProvider<ILazyLoadingDtoList<DTOUdfMetaGroup>?>()
        private set

    /**
     * Resolves a dotted path into a value. The first token is skipped because the cursor already
     * starts at this object. For "x.createPerson.id", step 1 reads createPerson from this object
     * and step 2 reads id from that person. A one-token key returns this object, and an empty key
     * returns null.
     */
    override fun getFieldValue(key: String): Any? {
        // Trailing empty tokens are dropped, so "a.b." behaves like "a.b" and "" gives an empty
        // array.
        val keyTokens = key.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        var cursor: Any? = null
        if (keyTokens.isNotEmpty()) {
            cursor = this
            val keysCount = keyTokens.size
            // Starts at index 1, so token i is looked up on the value produced for token i-1.
            for (i in 1 until keysCount) {
                // A list cannot be traversed by name, so a lazy list or a plain list is reduced to
                // its first element before the next token is applied. An empty list stays as it is
                // and ends the traversal.
                if (cursor is ILazyLoadingDtoList<*> && cursor.isNotEmpty() && keyTokens.size >= i + 1) {
                    cursor = cursor.list[0]
                }
                if (cursor is List<*> && JavaUtils.isNotEmpty(cursor) && keyTokens.size >= i + 1) {
                    cursor = cursor[0]
                }
                // loadDtoValues is given the depth i before the lookup, so a proxy or partly
                // loaded object can be filled in before its field is read.
                if (cursor is DTOSyncObject) {
                    cursor = loadDtoValues(cursor, i).getFieldValueByName(keyTokens[i])
                }
                // An unsupported token is only logged. The marker is not a DTOSyncObject, so the
                // remaining tokens leave it unchanged and the caller receives the marker itself.
                if (cursor is FieldNotSupported) {
                    Trace.e(
                        this.TAG,
                        String.format("can't calculate for field %s value", key)
                    )
                }
            }
        }
        return cursor
    }

    /**
     * Maps a single field name to its value. Subclasses override this for their own names and fall
     * back to super, which returns a FieldNotSupported marker for names it does not know. Several
     * string fields return "" instead of null.
     */
    @CallSuper
    protected open fun getFieldValueByName(key: String?): Any? {
        when (key) {
            ID_STRING -> return id ?: ""
            ISSYNCHRONIZED_STRING -> return isSynchronized
            CREATEDATETIME_STRING -> return createDateTime
            // "createDate" is an alias and returns the same epoch value as "createDateTime".
            CREATEDATE_STRING -> return createDateTime
            CREATEDATETIMETIMEZONE_STRING -> return createDateTimeTimeZone
            CREATEPERSON_STRING -> return createPerson
            LASTCHANGED_STRING -> return lastChanged
            ISDELETED_STRING -> return isDeleted
            // A missing guid is reported as "" so that string comparisons on this key do not meet
            // null.
            REALGUID_STRING -> if (realGuid() == null) {
                return ""
            } else return realGuid()

            BACKENDUPDATEPENDING_STRING -> return backendUpdatePending
            SYNCOBJECTKPIS_STRING -> return syncObjectKPIs
            SYNCSTATUS_STRING -> if (syncStatus == null) {
                return ""
            } else return syncStatus

            INACTIVE_STRING -> return inactive
            BRANCHES_STRING -> return branches
            ISCOMPLETE_STRING -> return isComplete
            GROUPS_STRING -> return groups
            OWNERS_STRING -> return owners
            LATITUDE_STRING -> return latitude
            LONGITUDE_STRING -> return longitude
            UDFVALUES_STRING -> return udfValues
            ORGLEVEL_STRING -> if (orgLevel == null) {
                return ""
            } else return orgLevel

            UDF_META_GROUPS_STRING -> return udfMetaGroups
            ORG_LEVEL_IDS_STRING -> return orgLevelIds
            "efforts" -> {
                // Each count query takes a list of owner guids. Here the list holds only this
                // object's guid, so the count covers this object's efforts alone.
                val ids: MutableList<String?> = ArrayList(1)
                ids.add(realGuid())

                val statistic =
                    IDescriptorUtils.getNumberOfEfforts(ids).effortCount
                // Returns null instead of 0 or a negative count, so the caller sees "no efforts"
                // the same way it sees a missing field.
                return if (statistic.isNotNullAndGreaterThanZero()) statistic else null
            }

            "mileages" -> {
                val ids: MutableList<String?> = ArrayList(1)
                ids.add(realGuid())

                val count =
                    IDescriptorUtils.getNumberOfMileage(ids).count
                // A count of 0 becomes null, for the same reason as the effort count above. The
                // materials and expenses branches below follow the same rule.
                return count.nullIfZero()
            }

            "materials" -> {
                val ids: MutableList<String?> = ArrayList(1)
                ids.add(realGuid())

                val count =
                    IDescriptorUtils.getMaterialsCount(ids).count
                return count.nullIfZero()
            }

            "expenses" -> {
                val ids: MutableList<String?> = ArrayList(1)
                ids.add(realGuid())

                val count = IDescriptorUtils.getNumberOfExpenses(ids)
                return count.nullIfZero()
            }

            "objectType" -> {
                // Returns null when this object has no related reference, and "" when a reference
                // exists but its type is null. The "objectId" branch follows the same two-level
                // rule.
                val objRef = fetchObject()
                return if (objRef != null) (if (objRef.objectType == null) "" else objRef.objectType) else null
            }

            "objectId" -> {
                val objRef = fetchObject()
                return if (objRef != null) (if (objRef.objectId == null) "" else objRef.objectId) else null
            }

            EXTERNALID_STRING -> return if (externalId == null) {
                ""
            } else externalId

            else -> return FieldNotSupported()
        }
    }

    /**
     * Reads through the cache and never forces a new lookup; call getRelatedServiceCall(true) to
     * refresh.
     */
    open val relatedServiceCall: DTOServiceCall?
        /**
         * @return related Service Call
         */
        get() = getRelatedServiceCall(false)

    /**
     * Walks the chain of related objects until the related Service Call is found and caches it.
     *
     * @param forceReload flag which indicates if we have to force the cache reload or not
     * @return related Service Call
     */
    fun getRelatedServiceCall(forceReload: Boolean): DTOServiceCall? {
        // The chain is walked only when nothing is cached or a reload is forced. A walk that finds
        // nothing leaves the cache null, so the next call walks the chain again.
        if ((serviceCall == null) || forceReload) {
            if (forceReload) {
                serviceCall = null
            }
            // Each step asks the current related object for its own reference, until the
            // reference's type matches SERVICECALL (ignoring case) or the chain ends with null.
            var objRef = fetchObject()
            //if it's again another SyncObject, we have to ask for it, while we don't have SC
            while (objRef != null && !DtoObjectType.SERVICECALL.name.equals(
                    objRef.objectType,
                    true
                )
            ) {
                val obj = objRef.relatedObject
                objRef = obj.fetchObject()
            }

            if (objRef != null) {
                val syncObject = objRef.relatedObject
                // The cache is assigned only if the object behind the matching reference really is
                // a DTOServiceCall. Otherwise the method returns null.
                if (syncObject is DTOServiceCall) {
                    serviceCall = syncObject
                }
            }
        }
        return serviceCall
    }

    /**
     * Returns the reference to the object this one relates to, if any.
     *
     * @return related object if any
     */
    open fun fetchObject(): ObjectRef? {
        // The default has no related object, which makes getRelatedServiceCall and the
        // "objectType" and "objectId" lookups return null.
        return null
    }

    /**
     * Computed on each access from the current latitude and longitude. writeToStream uses it to
     * decide whether the location block is written.
     */
    val isLocationValid: Boolean
        get() = com.galderel.android.entities.util.isLocationValid(latitude, longitude)

    /**
     * Reads the value of the field named by the tag from the stream.
     *
     * @param reader
     * @param tagName
     * @throws GalderelException
     */
    @Throws(GalderelException::class)
    override fun readFromStream(reader: SyncStreamReader?, tagName: String?): Boolean {
        // These three flags are set before any tag is read, so each object read from the stream
        // counts as complete, not deleted and synchronised, whichever tag is passed.
        isComplete = true
        isDeleted = false
        isSynchronized = true

        // Stays null when reader is null, and isNotNullAndTrue turns that into false.
        var result: Boolean? = null
        try {
            if (reader != null) {
                // A JSON null is consumed and reported as handled, so the field keeps whatever
                // value it had.
                if (reader.isCurrentTokenNull) {
                    reader.skipValue()
                    return true
                } else if (BRANCHES_STRING == tagName) {
                    this.branches = LazyLoadingDtoListImpl(
                        reader.nextDTOListAsId(
                            DTOBranch::class.java
                        )
                    )
                    result = true
                } else if (GROUPS_STRING == tagName && provideSyncObjectVersionNumber() >= VERSION_7) {
                    // This branch is taken only at VERSION_7 or higher. On older versions a groups
                    // tag falls through to false and is left to the caller.
                    this.groups = LazyLoadingDtoListImpl(
                        reader.nextDTOListAsId(
                            DTOGroup::class.java
                        )
                    )
                    result = true
                } else if (CREATEDATETIME_STRING == tagName) {
                    this.createDateTime = reader.readNextDateTime(false)
                    // The time zone is reset to 0 whenever a creation time is read, because the
                    // stream value carries no separate zone.
                    this.createDateTimeTimeZone = 0
                    result = true
                } else if (CREATEPERSON_STRING == tagName) {
                    // Only the id is read, so createPerson becomes a proxy person rather than a
                    // fully loaded record.
                    this.createPerson = DTOPerson(reader.readId())
                    result = true
                } else if (ID_STRING == tagName) {
                    this.id = reader.readId()
                    result = true
                } else if (INACTIVE_STRING == tagName) {
                    this.inactive = reader.nextBoolean()
                    result = true
                } else if (LASTCHANGED_STRING == tagName) {
                    this.lastChanged = reader.nextLastChanged()
                    result = true
                } else if (LOCATION_STRING == tagName) {
                    // The location arrives as a nested object. Latitude and longitude are read
                    // from it, any other key is skipped, and endObject must be reached so the
                    // reader stays aligned.
                    reader.beginObject()
                    while (reader.hasNext()) {
                        val name = reader.nextName()
                        if (LATITUDE_STRING == name) {
                            this.latitude = reader.nextBigDecimal()
                        } else if (LONGITUDE_STRING == name) {
                            this.longitude = reader.nextBigDecimal()
                        } else {
                            reader.skipValue()
                        }
                    }
                    reader.endObject()
                    result = true
                } else if (OWNERS_STRING == tagName) {
                    // Each owner entry is read as an id and turned into a proxy DTOPerson by the
                    // element factory passed here.
                    this.owners = LazyLoadingDtoListImpl(
                        reader.nextDTOListAsId(
                            DTOPerson::class.java
                        ) { streamReader, _ -> DTOPerson(streamReader.readId()) }
                    )
                    result = true
                } else if (ORGLEVEL_STRING == tagName) {
                    this.orgLevel = reader.readId()
                    result = true
                } else if (SYNCOBJECTKPIS_STRING == tagName) {
                    this.syncObjectKPIs = reader.nextEmbeddedObject(
                        SyncObjectKPI::class.java, null
                    )
                    result = true
                } else if (SYNCSTATUS_STRING == tagName) {
                    this.syncStatus = reader.nextString()
                    result = true
                } else if (UDFVALUES_STRING == tagName) {
                    // UdfValue is given as both the element and the embedded type, so each inline
                    // entry is parsed into a UdfValue.
                    this.udfValues = reader.nextEmbeddedObject(
                        UdfValue::class.java, UdfValue::class.java
                    )
                    result = true
                } else if (UDF_META_GROUPS_STRING == tagName) {
                    this.udfMetaGroups = LazyLoadingDtoListImpl(
                        reader.nextDTOListAsId(
                            DTOUdfMetaGroup::class.java
                        )
                    )
                    result = true
                } else if (EXTERNALID_STRING == tagName) {
                    this.externalId = reader.nextString()
                    result = true
                } else if (ORG_LEVEL_IDS_STRING == tagName) {
                    this.orgLevelIds = reader.nextEmbeddedObject(
                        GuidValue::class.java, GuidValue::class.java
                    )
                    result = true
                } else {
                    // Returning false tells the caller that this level did not consume the tag, so
                    // a subclass or the caller can handle it.
                    result = false
                }
            }

            // Returns true only when a branch above set result to true.
            return isNotNullAndTrue(result)
        } catch (e: IOException) {
            Trace.e(this.TAG, "Exception during reading from JSON", e)
            // An IO failure is logged and rethrown as a JSON-category GalderelException, so
            // callers handle a single exception type.
            throw GalderelException(
                GalderelException.Error.JsonException,
                "IOException", e.message, null
            )
        }
    }

    /**
     * No-op by default. Subclasses that support creation presets override it.
     */
    open fun applyObjectCreationPresets(presets: CreatableObjectPresetValues?) {}

    @Throws(GalderelException::class)
    override fun writeToStream(writer: IStreamWriter?) {
        try {
            if (writer != null) {
                // Branches and owners are written only from VERSION_6, groups from 7,
                // udfMetaGroups from 8, orgLevel from 11 and orgLevelIds from 12. For example, a
                // VERSION_7 object writes branches, groups and owners but none of the three later
                // fields.
                if (provideSyncObjectVersionNumber() >= VERSION_6) {
                    writer.writeArrayIds<DTOBranch>(BRANCHES_STRING, this.branches)
                }

                // ignore values that are set to zero
                if (this.createDateTime != 0L) {
                    // The date is written without the flag that readFromStream also passes as
                    // false, so writing and reading use the same date format.
                    writer.name(CREATEDATETIME_STRING)?.writeDateTime(this.createDateTime, false)
                }

                // ignore values that are null or empty
                if (this.createPerson != null) {
                    // A person without a guid is skipped, because there is no id to send.
                    if (createPerson!!.realGuid().isNotNullOrEmpty()) {
                        writer.name(CREATEPERSON_STRING)
                            ?.writeId(createPerson!!.realGuid()!!)
                    }
                }

                if (provideSyncObjectVersionNumber() >= VERSION_7) {
                    writer.writeArrayIds<DTOGroup>(GROUPS_STRING, this.groups)
                }

                // The id is written from realGuid, not from the id property, and only when it is
                // present.
                if (realGuid().isNotNullOrEmpty()) {
                    writer.name(ID_STRING)?.writeId(realGuid()!!)
                }

                // ignore values that are not set
                if (this.inactive != null) {
                    // This is where the patch constructor's null inactive takes effect: the key is
                    // left out of the output.
                    writer.name(INACTIVE_STRING)?.value(this.inactive!!)
                }

                // lastChanged is written every time, including 0 for an object that has never been
                // synced.
                writer.name(LASTCHANGED_STRING)?.writeLastChanged(this.lastChanged)

                // only a valid location is written
                if (this.isLocationValid) {
                    // A location is written only when it is valid, as a nested object with both
                    // coordinates.
                    writer.name(LOCATION_STRING)
                    writer.beginObject()
                    writer.name(LATITUDE_STRING)?.value(this.latitude)
                    writer.name(LONGITUDE_STRING)?.value(this.longitude)
                    writer.endObject()
                }

                if (provideSyncObjectVersionNumber() >= VERSION_6) {
                    writer.writeArrayIds<DTOPerson>(OWNERS_STRING, this.owners)
                }

                if (syncObjectKPIs != null) {
                    writer.name(SYNCOBJECTKPIS_STRING)
                    writer.value(this.syncObjectKPIs)
                }

                if (syncStatus != null) {
                    writer.name(SYNCSTATUS_STRING)?.value(this.syncStatus)
                }

                if (externalId != null) {
                    writer.name(EXTERNALID_STRING)?.value(this.externalId)
                }

                if (udfValues != null) {
                    writeUdfValues(writer)
                }

                // udfMetaGroups uses writeArray, which writes nothing for an empty list even at
                // VERSION_8 or higher.
                if (provideSyncObjectVersionNumber() >= VERSION_8 && this.udfMetaGroups != null) {
                    writeArray(writer, UDF_META_GROUPS_STRING, this.udfMetaGroups!!)
                }

                if (provideSyncObjectVersionNumber() >= VERSION_11 && this.orgLevel != null) {
                    writer.name(ORGLEVEL_STRING)?.writeId(this.orgLevel!!)
                }

                if (provideSyncObjectVersionNumber() >= VERSION_12 && this.orgLevelIds != null) {
                    writer.name(ORG_LEVEL_IDS_STRING)?.value(this.orgLevelIds)
                }
            }
        } catch (e: IOException) {
            throw GalderelException(
                GalderelException.Error.JsonException,
                "IOException", e.message, null
            )
        }
    }

    /**
     * Runs the to-many query for groups, restricted to type TERRITORY, with this object's guid as
     * the argument, or with no arguments when the guid is null. Any non-null result is cached,
     * including an empty list, so the query runs at most once per instance.
     */
    private fun loadTerritories(): List<DTOGroup> {
        if (this.territories == null) {
            val queryStmt: String = DBUtilities.getTManyQueryStmt(
                DTOBusinessPartner::class.java, DTOGroup::class.java, GROUPS_STRING
            ) + " and type='TERRITORY'"

            this.territories =
                getListOfDTOsFromRequest(DTOGroup::class.java, queryStmt, realGuid()?.let { arrayOf(it) })
        }
        // Non-null at this point because the branch above always assigns a result.
        return this.territories!!
    }

    /**
     * Returns the first territory of the cached list, or null if there is none. It may run the
     * database query, hence the worker-thread annotation.
     */
    @WorkerThread
    fun loadTerritory(): DTOGroup? {
        val territories = loadTerritories()
        return if (territories.isNotEmpty()) territories[0] else null
    }

    /**
     * Separate helper for the udfValues key. writeToStream calls it only when udfValues is
     * non-null.
     */
    @Throws(IOException::class)
    private fun writeUdfValues(writer: IStreamWriter) {
        writer.name(UDFVALUES_STRING)?.value(this.udfValues)
    }

    /**
     * Write order: superclass state, the field map, then the service call. The Parcel constructor
     * reads in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        writeFieldsToParcel(
            dest, getFieldMap(), flags, ::writeCustomFieldsToParcel
        )
        dest.writeParcelable(serviceCall, flags)
    }

    /**
     * Hook for keys in the field map that writeFieldsToParcel cannot write itself. Return true if
     * the key was written. An override must read the same key in readCustomFieldsFromParcel.
     */
    @CallSuper
    open fun writeCustomFieldsToParcel(dest: Parcel, flags: Int, key: String): Boolean {
        return false
    }

    /**
     * Mirror of writeCustomFieldsToParcel: return true only if this method consumed the value for
     * the key.
     */
    @CallSuper
    open fun readCustomFieldsFromParcel(`in`: Parcel, key: String): Boolean {
        return false
    }

    /**
     * Only createPerson is handled here. For any other key it returns null, so an override handles
     * its own Persistent keys and calls super for the rest.
     */
    @CallSuper
    @Suppress("DEPRECATION")
    open fun readPersistentFromParcel(`in`: Parcel, key: String): Persistent? {
        var persistent: Persistent? = null
        if (CREATEPERSON_STRING == key) {
            persistent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                `in`.readParcelable(DTOPerson::class.java.classLoader, DTOPerson::class.java)
            } else {
                `in`.readParcelable<Parcelable>(DTOPerson::class.java.classLoader) as? DTOPerson
            }
        }
        return persistent
    }

    /**
     * Appends a new UdfValue that carries only the given value and no udfMeta, creating the
     * container the first time it is needed.
     */
    fun addNewUdfValue(udfMetaValue: String?) {
        val newUdfValue = UdfValue()
        newUdfValue.value = udfMetaValue

        if (this.udfValues == null) {
            this.udfValues = InlineContainer(
                ArrayList<UdfValue>(), UdfValue::class.java
            )
        }
        (this.udfValues!!.inline as MutableList<UdfValue>?)!!.add(newUdfValue)
    }

    override fun pickModuleTitle(): String? {
        return null
    }

    override fun pickCreateActivity(): DTOActivity? {
        return null
    }

    /**
     * Short description used when no code or name is available.
     *
     * @return short description of this Object
     */
    open fun fetchDefaultDescription(): String? {
        return fetchDisplayName()
    }

    /**
     * returns a simple description of this entity
     *
     * @return description of this entity
     */
    open fun fetchDescription(): String? {
        // Builds "[code] name" from the two hooks and leaves out any empty part. Code "A1" with
        // name "Pump" gives "[A1] Pump". When both are empty, the default description is used
        // instead.
        val builder = StringBuilder()
        val descCode: String? = fetchDescriptionCode()
        val descName: String? = fetchDescriptionName()

        if (descCode.isNotNullOrEmpty()) {
            builder.append("[$descCode] ")
        }
        if (descName.isNotNullOrEmpty()) {
            builder.append(descName)
        }

        return if (builder.isEmpty()) fetchDefaultDescription() else builder.toString()
    }

    /**
     * Name part of the description; empty by default.
     *
     * @return description of this object
     */
    open fun fetchDescriptionName(): String? {
        return String.empty()
    }

    /**
     * Code part of the description; empty by default.
     *
     * @return description of this object
     */
    open fun fetchDescriptionCode(): String? {
        return String.empty()
    }

    /**
     * The default conflict entry carries the id and an empty description.
     */
    open fun pickSyncConflictDescription(): ErrorResolutionData {
        return ErrorResolutionData(this.id, "")
    }

    /**
     * Pick the name to display for this DTO.
     */
    open fun fetchDisplayName(): String? {
        // The base type name "SyncObject" is replaced by the translated generic object label. Any
        // other type returns its raw DTO name.
        val dtoName = DTOUtil.getDTOName(this.javaClass)
        return if (dtoName == "SyncObject") {
            Language.trans(
                R.string.General_Object_F
            )
        } else dtoName
    }

    /**
     * Replaces the first stored value that has the same udfMeta guid, or appends the value when
     * there is no match. A value without udfMeta is ignored. TextUtils.equals treats two null
     * guids as equal.
     */
    fun updateUdfValue(udfValue: UdfValue) {
        val udfMeta = udfValue.udfMeta

        if (udfMeta != null) {

            if (this.udfValues == null) {
                this.udfValues = InlineContainer(
                    UdfValue::class.java
                )
            }

            // A container whose inline list is null is given a new list. The list is assigned back
            // to inline in both paths below, so the container holds it afterwards.
            @Suppress("UNCHECKED_CAST")
            val udfValues: ArrayList<UdfValue?> =
                (this.udfValues!!.inline as ArrayList<UdfValue?>?) ?: ArrayList()

            var updated = false

            // check if this is already in the list and if yes update it
            for (i in udfValues.indices) {
                val currentValue = udfValues[i]
                if (currentValue != null && currentValue.udfMeta != null
                    && TextUtils.equals(
                        udfMeta.realGuid(),
                        currentValue.udfMeta!!.realGuid()
                    )
                ) {
                    udfValues[i] = udfValue
                    this.udfValues!!.inline = udfValues
                    updated = true
                    break
                }
            }

            // if there is no previous values then just add it to the list
            if (!updated) {
                udfValues.add(udfValue)
                this.udfValues!!.inline = udfValues
            }
        }
    }

    private fun invalidateUdfValuesFromParent(updatedUdfPosition: Int) {
        if (udfValues != null) {
            val udfValuesInline = udfValues!!.inline
            if (udfValuesInline != null && !udfValuesInline.isEmpty()) {
                val parentUdfV = udfValuesInline[updatedUdfPosition] as UdfValue
                val parentUdf = parentUdfV.udfMeta
                val udfValuesCount = udfValuesInline.size
                for (i in 0 until udfValuesCount) {
                    val udfValue = udfValuesInline[i] as UdfValue
                    val udfMeta = udfValue.udfMeta
                    if (udfMeta != null && udfMeta.parentUdf != null && udfMeta.parentUdf == parentUdf) {
                        udfValue.value = null
                        invalidateUdfValuesFromParent(i)
                    }
                }
            }
        }
    }

    /**
     * Returns a new empty list by default, so callers can iterate over it without a null check.
     */
    open fun creatableObjectClasses(): List<CreatableObjectOption>? {
        return ArrayList<CreatableObjectOption>()
    }

    open fun saveRelatedObjs(isCompleted: Boolean) {
    }

    open fun fetchBusinessPartner(): DTOBusinessPartner? {
        return null
    }

    open fun fetchDetailDescribe(): String? {
        return null
    }

    open fun deleteRelatedObjs() {
    }

    /**
     * By default objects cannot be edited, saved or deleted; subclasses opt in by overriding these
     * methods.
     */
    open fun canBeEdited(): Boolean {
        return false
    }

    open fun canBeSaved(): Boolean {
        return false
    }

    @Deprecated(message = "please use a proper method from a dedicated dto Utils class")
    @CheckResult
    override fun <T : DTOSyncObject> getCreationInstance(
        relatedDTOClass: Class<out DTOSyncObject>?,
        guid: String?
    ): T? {
        return null
    }

    open fun canBeDeleted(): Boolean {
        return false
    }

    /**
     * PDF printing is allowed only after the object has been synchronised.
     */
    open fun canPrintPDF(): Boolean {
        return isSynchronized
    }

    open fun canCreateObjectOfClass(clazz: Class<out DTOSyncObject>?, userInfo: HashMap<String, String>?): Boolean {
        return false
    }

    /**
     * Lower-cased DTO name, used as the key for screen configuration lookups.
     */
    open val screenConfigurationDtoName: String
        get() = DBUtilities.getDTOName(this.javaClass).toLowerCase(false)

    /**
     * An object counts as never synced while lastChanged is still 0, its default value.
     */
    fun hasNeverBeenSynced(): Boolean {
        return (this.lastChanged == 0L)
    }

    open fun fetchAllAttachments(): MutableList<DTOAttachment>? {
        return null
    }

    /**
     * Fills the translatable fields of this object. It may hit storage, hence the worker-thread
     * annotation.
     */
    @WorkerThread
    open fun updateDtoWithTranslation() {
        updateDtoWithTranslations(this)
    }

    /**
     * Returns a filter expression for contacts that always requires objectType BUSINESSPARTNER,
     * adds the active-only filter, and finally passes through the exclude-deleted wrapper.
     */
    open fun fetchContactsStmts(): String? {
        val businessPartner: DTOBusinessPartner? = fetchBusinessPartner()
        val filterContactsExpression: String?
//        Only contacts of CUSTOMER and LEAD business partners are shown when there is no related business partner,
//        otherwise only the contacts of the related business partner.
        if (businessPartner != null) {
            // With a related partner, contacts are restricted to objectId equal to that partner's
            // guid.
            filterContactsExpression =
                "objectId = '" + businessPartner.realGuid().toString() + "' and " +
                        "objectType" + " = '" + DtoObjectType.BUSINESSPARTNER.name + "'" +
                        DTOSyncObjectUtils.getOnlyActiveDtoFilter(true)
        } else {
            // Without a partner, contacts are kept only if their owner is not among the partners
            // whose type is neither CUSTOMER nor LEAD.
            filterContactsExpression =
                "objectId" + " not in (" +
                        "select " + "id" + " from " +
                        DBUtilities.getReguarTableName(
                            DTOBusinessPartner::class.java
                        ) + " where " +
                        "type" + " != '" + DTOBusinessPartner.BusinessPartnerType.CUSTOMER.name + "' and " +
                        "type" + " != '" + DTOBusinessPartner.BusinessPartnerType.LEAD.name + "') and " +
                        "objectType" + " = '" + DtoObjectType.BUSINESSPARTNER.name + "'" +
                        DTOSyncObjectUtils.getOnlyActiveDtoFilter(true)
        }
        return FilterUtils.addExcludeDeletedDtosFilter(
            filterContactsExpression
        )
    }

    /**
     * Returns false when there are no UDF values. Otherwise the check covers the values' own
     * metadata and this object's meta groups.
     */
    fun hasEmptyMandatoryUdfValues(): Boolean {
        var result = false
        if (InlineContainer.isNotEmpty(this.udfValues)) {
            result = checkEmptyMandatoryUdfValues(udfValues!!.inline!! as List<UdfValue?>, udfMetaGroups?.list)
        }
        return result
    }

    /**
     * Returns true if any value with mandatory metadata is null or blank. Only existing values are
     * checked, so a mandatory meta with no value entry is not reported here.
     */
    private fun checkEmptyMandatoryUdfValues(
        udfValuesList: List<UdfValue?>,
        udfMetaGroups: List<DTOUdfMetaGroup>?
    ): Boolean {
        var hasEmptyMandatoryValue = false
        // First pass: uses the metadata attached to each value and stops at the first empty
        // mandatory one.
        for (uv in udfValuesList) {
            if (uv!!.udfMeta != null && uv.udfMeta!!.mandatory) {
                hasEmptyMandatoryValue = isNullOrBlank(uv.value)
                if (hasEmptyMandatoryValue) {
                    break
                }
            }
        }

        // Second pass: for each meta in each group, finds the values whose meta id matches and
        // returns true for a mandatory one that is blank.
        if (udfMetaGroups != null) {
            for (i in udfMetaGroups.indices) {
                val udfMetasList: ILazyLoadingDtoList<DTOUdfMeta>? = udfMetaGroups[i].udfMetas
                if (udfMetasList.isNotEmpty()) {
                    for (z in udfMetasList!!.list.indices) {
                        val udfMeta = udfMetasList.list[z]
                        for (udfValue in udfValuesList) {
                            if (udfValue!!.udfMeta != null && (udfValue.udfMeta!!.id == udfMeta!!.id)
                                && udfMeta.mandatory && isNullOrBlank(udfValue.value)
                            ) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return hasEmptyMandatoryValue
    }

    /**
     * Resolves a reference string. "udf(...)" looks up a UDF value, and any other text is treated
     * as a field name on this object. Null or blank input gives null.
     */
    fun fetchReference(ref: String?): String? {
        var value: String? = null
        if (isNotNullNorBlank(ref)) {
            //We have 2 different ways to find the udfValue
            var byId = false
            if (ref!!.startsWith("udf(")) {
                // Example: "udf(cloud(ab-cd))" becomes "cloud(ab-cd))", then, by cloud id,
                // "ab-cd))", then "abcd))" once the dashes are removed, and finally "abcd" after
                // every ")" is removed below. "udf(X)" without the prefix becomes "X" and is
                // matched without byId.
                var realGuidRef = ref.substring(4)
                if (realGuidRef.startsWith(REFERENCE_CLOUD_PREFIX)) {
                    byId = true
                    realGuidRef = realGuidRef.substring(REFERENCE_CLOUD_PREFIX.length)
                    realGuidRef = removeDashesFromId(realGuidRef) ?: realGuidRef
                }
                realGuidRef = realGuidRef.replace("\\)".toRegex(), "")
                value = fetchReferenceFromUdfValues(
                    realGuidRef,
                    byId,
                    udfValues
                )
                // If this object's own values give nothing, the values held by the metadata of
                // each UDF meta group are tried next.
                if (isNullOrBlank(value)) {
                    value = fetchReferenceFromUdfMetaGroups(
                        realGuidRef,
                        byId,
                        udfMetaGroups?.list
                    )
                }
            } else {
                value = fetchReferenceFromField(
                    ref,
                    this.javaClass
                )
            }
        }

        return value
    }

    /**
     * Looks for the field on the given class and then, recursively, on each superclass until none
     * is left. A field that is found but holds null returns null immediately, without going up the
     * hierarchy.
     */
    private fun fetchReferenceFromField(ref: String, clazz: Class<*>?): String? {
        if (clazz != null) {
            try {
                val field: Field? = getField(ref, clazz)
                if (field != null) {
                    field.setAccessible(true)
                    val fieldType: Class<*>? = getFieldType(field)

                    // The value is read through the property delegate, so delegated properties
                    // resolve to their current value.
                    val value = getValueFromFieldByDelegate<DTOSyncObject, Any?>(field, this)
                    if (value != null) {
                        if (TranslatableString::class.java == fieldType) {
                            return (value as TranslatableString).translated
                        } else {
                            // A TranslatableString gives its translated text. Any other value
                            // gives its toString().
                            return value.toString() + ""
                        }
                    } else {
                        return null
                    }
                }
            } catch (e: Exception) {
                // the field is looked up in the superclass instead
            }
            // Reached when no field was found on this class or the lookup threw an exception, so
            // the search continues one level up.
            return fetchReferenceFromField(ref, clazz.getSuperclass())
        }
        return null
    }

    /**
     * Returns the first non-empty value found in the udfValues of any meta, in group order and
     * then meta order.
     */
    private fun fetchReferenceFromUdfMetaGroups(
        realGuidRef: String, byId: Boolean,
        udfMetaGroupsList: List<DTOUdfMetaGroup>?
    ): String? {
        if (udfMetaGroupsList != null) {
            for (i in udfMetaGroupsList.indices) {
                val udfMetasList = udfMetaGroupsList[i].udfMetas
                if (udfMetasList != null) {
                    for (z in udfMetasList.list.indices) {
                        val udfMeta = udfMetasList[z]
                        val udfValue = fetchReferenceFromUdfValues(
                            realGuidRef,
                            byId,
                            udfMeta!!.udfValues
                        )
                        if (!TextUtils.isEmpty(udfValue)) {
                            return udfValue
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns the value of the matching UDF, or null if it is missing or blank.
     */
    private fun fetchReferenceFromUdfValues(
        realGuidRef: String, byId: Boolean,
        udfValuesContainer: InlineContainer?
    ): String? {
        val udfValue = DTOUdfMetaUtils.findUdfValue(
            realGuidRef, byId, udfValuesContainer
        )
        if (udfValue != null) {
            var value = udfValue.value
            val udfMeta = udfValue.udfMeta
            // For a SELECTIONLIST UDF the stored value is a key, and it is mapped to its label
            // through the meta's key-value list. The type is compared ignoring case.
            if (isNotNullNorBlank(value) && "SELECTIONLIST".equals(
                    udfMeta!!.type,
                    true
                )
            ) {
                val kvhList = DTOUdfMetaUtils.getUdfSelectionKeyValueList(udfMeta)
                value = KeyValueHolderUtils.getKeyValue(value, kvhList)
            }
            if (isNotNullNorBlank(value)) {
                return value
            }
        }
        return null
    }

    /**
     * An attachment that was never synced is deleted from the repository. Any other attachment is
     * only marked as deleted, so the deletion can reach the backend. In both cases the cached file
     * is deleted and pending attachment processing is cancelled.
     */
    @WorkerThread
    fun eraseAttachment(attachment: DTOAttachment) {
        if (attachment.hasNeverBeenSynced()) {
            RepositoryProvider.getRepository()?.deleteObj(attachment)
        } else {
            DTOSyncObjectUtils.markAsDeleted(attachment)
        }

        FileUtil.deleteFile(FileUtil.getAttachmentCachedFilePath(attachment.fetchAttachmentCachedFilePath()))
        SyncAttachmentManager.cancelAttachmentProcessing(attachment.id, null)
    }

    /**
     * The field-name keys below are shared by the stream reader and writer, getFieldValueByName
     * and the parcel field map, so renaming one changes all four.
     */
    companion object {
        /* constants to reference to the name of the fields */
        const val ROWID: String = "rowid"
        const val BRANCHES_STRING: String = "branches"
        const val GROUPS_STRING: String = "groups"

        /**
         * The date time when this object was created.
         */
        const val CREATEDATETIME_STRING: String = "createDateTime"

        /**
         * The date time zone when this object was created.
         */
        const val CREATEDATETIMETIMEZONE_STRING: String = "createDateTimeTimeZone"

        /**
         * Alias of CREATEDATETIME_STRING.
         */
        const val CREATEDATE_STRING: String = "createDate"

        /**
         * The user who created this object
         */
        const val CREATEPERSON_STRING: String = "createPerson"

        /**
         * The id of this object
         */
        const val ID_STRING: String = "id"

        /**
         * A flag which indicates if this object is inactive or not.
         */
        const val INACTIVE_STRING: String = "inactive"

        /**
         * The date time when this object was last changed.
         */
        const val LASTCHANGED_STRING: String = "lastChanged"

        /**
         * The location of this object.
         */
        const val LOCATION_STRING: String = "location"

        /**
         * The latitude of the location of this object.
         */
        const val LATITUDE_STRING: String = "latitude"

        /**
         * The longitude of the location of this object.
         */
        const val LONGITUDE_STRING: String = "longitude"

        /**
         * The organizational level for the all the owners responsible for this object.
         */
        const val ORGLEVEL_STRING: String = "orgLevel"

        /**
         * Key for the org-level id container. It is written only at VERSION_12 or higher.
         */
        const val ORG_LEVEL_IDS_STRING: String = "orgLevelIds"

        /**
         * The list of user ids for all users responsible for this object.
         */
        const val OWNERS_STRING: String = "owners"

        /**
         * The different KPI values of this object.
         */
        const val SYNCOBJECTKPIS_STRING: String = "syncObjectKPIs"

        /**
         * Current status of the object.
         */
        const val SYNCSTATUS_STRING: String = "syncStatus"

        /**
         * The list of all udf fields
         */
        const val UDFVALUES_STRING: String = "udfValues"

        /**
         * A flag which indicates if any updates are pending on the backend.
         */
        const val BACKENDUPDATEPENDING_STRING: String = "backendUpdatePending"

        /**
         * A flag which indicates if this object has been synced with the backend.
         */
        const val ISSYNCHRONIZED_STRING: String = "isSynchronized"

        /**
         * A flag which indicates if this object has been marked as completed.
         */
        const val ISCOMPLETE_STRING: String = "isComplete"

        /**
         * A flag which indicates if this object has been marked as deleted or not.
         */
        const val ISDELETED_STRING: String = "isDeleted"

        /**
         * The guid of this object
         */
        const val REALGUID_STRING: String = "realGuid"

        /**
         * Key for the UDF meta group list. It is written only at VERSION_8 or higher, but it is
         * accepted on read at any version.
         */
        const val UDF_META_GROUPS_STRING: String = "udfMetaGroups"

        /**
         * Used to identify this dto from the remote side.
         */
        const val EXTERNALID_STRING: String = "externalId"

        /**
         * prefix for referring to an udf value based on it's uuid(reference to the server) instead of the internal database row id.
         */
        const val REFERENCE_CLOUD_PREFIX: String = "cloud("

        /**
         * Builds the predicate matching the given object type and guid, excluding deleted objects.
         *
         * @param objectType string which represents particular table
         * @param mainUuid   realGuid of goal table
         * @return the predicate
         */
        @JvmStatic
        fun predicateForRelatedObject(objectType: String?, mainUuid: String?): String {
            // Both arguments are dereferenced with !!, so a null for either one throws
            // NullPointerException.
            return FilterUtils.getEqualExpressionWithDeleteCheck(
                objectType!!,
                mainUuid!!
            )
        }

        /**
         * Thresholds compared against provideSyncObjectVersionNumber. A field gated at VERSION_n
         * is sent only when the type reports n or higher.
         */
        const val VERSION_5_OR_BELOW: Int = 5
        const val VERSION_6: Int = 6
        const val VERSION_7: Int = 7
        const val VERSION_8: Int = 8
        const val VERSION_9: Int = 9
        const val VERSION_10: Int = 10
        const val VERSION_11: Int = 11
        const val VERSION_12: Int = 12

        /**
         * Writes nothing, not even the key, for an empty list. Otherwise it writes the key
         * followed by the list's ids.
         */
        @Throws(IOException::class)
        @JvmStatic
        fun writeArray(
            writer: IStreamWriter,
            keyName: String?,
            list: ILazyLoadingDtoList<out DTOSyncObject>
        ) {
            if (list.isNotEmpty()) {
                writer.name(keyName)
                writer.writeDTOListIds(list)
            }
        }

        /**
         * Static entry point for callers of the companion; it passes the key and value on to the
         * writer's writeString call.
         */
        @Throws(IOException::class)
        @JvmStatic
        fun writeString(writer: IStreamWriter, key: String, value: String?) {
            writer.writeString(key, value)
        }
    }
}
