/*
 * Top-level helpers that serialise DTOSyncObject and other Persistent entities to an
 * IStreamWriter, plus database helpers that reload, update or bind those entities. Most writers
 * take an isHtmlReport flag: true calls writeToHtmlReportData, false calls writeToStream or, for
 * references, writeId. Most writers skip the member name when there is no value, so no dangling
 * name reaches the writer. Database helpers get the repository from
 * RepositoryProvider.getSqlRepository() and do nothing when it returns null. The @WorkerThread
 * helpers run SQL queries or updates.
 */
package com.galderel.android.entities.util

import androidx.annotation.WorkerThread

import com.galderel.android.GalderelException
import com.galderel.android.components.GalderelApplication
import com.galderel.android.database.CursorExtensions
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.IDHelper
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.database.impl.toDtoDelayLoadList
import com.galderel.android.database.itf.Persistent
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.data.UdfHolder
import com.galderel.android.entities.data.UdfValue
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOERPError
import com.galderel.android.entities.dto.DTOGroup
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.inlines.dictionary.DTODictionary
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.IStreamWriter
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.getNonZeroSizeList
import com.galderel.extensions.getSQLInStatement

import java.io.IOException
import com.galderel.android.entities.util.translations.updateDtoWithTranslations
import com.galderel.android.entities.ObjectRef
import com.galderel.android.sync.SyncStreamReader

/**
 * Writes the fields shared by every sync object: externalId and id are skipped when null or empty,
 * while udfValues is written whether or not it holds anything.
 */
@Throws(IOException::class)
fun DTOSyncObject.writeBaseToHtmlReportData(writer: IStreamWriter) {
    // The property is read once into a local so the null check smart-casts to the same value that
    // is then written.
    val externalId = this.externalId
    if (!externalId.isNullOrEmpty()) {
        writer.name("externalId").value(externalId)
    }
    val id = this.id
    if (!id.isNullOrEmpty()) {
        writer.name("id").value(id)
    }
    writer.name("udfValues").value(udfValues)
}

/**
 * Writes nothing for a null receiver or an empty realGuid, and the tag name is written only after
 * that check. In sync mode only the id reference is written, not the whole object.
 */
@Throws(IOException::class)
fun <T> T?.writeToStream(writer: IStreamWriter, tagName: String, isHtmlReport: Boolean) where T: Persistent, T: IHtmlReportDataElement {
    if (this != null) {
        val guid = realGuid()
        if (!guid.isNullOrEmpty()) {
            writer.name(tagName)
            if (isHtmlReport) {
                writeToHtmlReportData(writer)
            } else {
                writer.writeId(guid)
            }
        }
    }
}

@WorkerThread
@Throws(IOException::class)
fun <T> writeToHtmlReportDataStream(writer: IStreamWriter, items: List<T>?, tagName: String) where T: Persistent, T: IHtmlReportDataElement {
    writer.writeArray(tagName, items, true) { array ->
        array.forEach { entity ->
            entity.writeToHtmlReportData(writer)
        }
    }
}

/**
 * Same as the List overload, but the lazy list is unwrapped through its list property first.
 */
@WorkerThread
@Throws(IOException::class)
fun <T> writeToHtmlReportDataStream(writer: IStreamWriter, items: ILazyLoadingDtoList<T>?, tagName: String) where T: Persistent, T: IHtmlReportDataElement {
    writer.writeArray(tagName, items?.list, true) { array ->
        array.forEach { entity ->
            entity.writeToHtmlReportData(writer)
        }
    }
}

/**
 * A null list is a no-op; each element is handed to deleteRelatedObject in list order.
 */
fun <T: DTOSyncObject> deleteRelatedObjectsFromList(objectsToDelete: List<T>?) {
    if (objectsToDelete != null) {
        for (dtoVal in objectsToDelete) {
            DTOSyncObjectUtils.deleteRelatedObject(dtoVal)
        }
    }
}

@Throws(IOException::class)
fun <T> writeToHtmlReportDataStream(writer: IStreamWriter, tableClass: Class<T>, filter: String, tagName: String) where T: Persistent, T: IHtmlReportDataElement {
    val tableName: String = DBUtilities.getReguarTableName(tableClass)
    // The filter is inserted as given, so it must already be a complete SQL condition, e.g.
    // "objectId='x'" gives "select * from <table> where objectId='x'".
    val query = "select * from $tableName where $filter"
    val list: List<T>? = getListOfDTOsFromRequest(tableClass, query, null)
    writeToHtmlReportDataStream(writer, list, tagName)
}

@Throws(IOException::class, GalderelException::class)
fun <T> writeDTOListToJson(writer: IStreamWriter, items: List<T>?, tagName: String, isHtmlReport: Boolean) where T: Persistent, T: IHtmlReportDataElement {
    if (items != null) {
        // When getNonZeroSizeList returns null, nothing is written, not even the tag name; the
        // lambda's dto parameter is this whole list.
        val notZeroLength = items.getNonZeroSizeList()
        if (notZeroLength != null) {
            writer.writeArray(tagName, notZeroLength, false) { dto ->
                dto.forEach { currentDTOObject ->
                    if (isHtmlReport) {
                        currentDTOObject.writeToHtmlReportData(writer)
                    } else {
                        currentDTOObject.writeToStream(writer)
                    }
                }
            }
        }
    }
}

@Throws(GalderelException::class, IOException::class)
fun writeDTODictionary(writer: IStreamWriter, dictionary: DTODictionary?, tagName: String, isHtmlReport: Boolean) {
    if (dictionary != null) {
        // In report mode the entries become members of one object under tagName; that object is
        // still opened and closed when entries is null, giving an empty object.
        if (isHtmlReport) {
            writer.name(tagName)
            writer.beginObject()
            dictionary.entries?.list?.forEach { currentDTOObject ->
                currentDTOObject.writeToHtmlReportData(writer)
            }
            writer.endObject()
        } else {
            // In sync mode the entries go out as an array and are dropped entirely when the list
            // yields nothing.
            writeDTOListToJson(writer, dictionary.entries?.list, tagName, false)
        }
    }
}

/**
 * in json, will be parsed as object not as array
 */
@Throws(IOException::class)
fun <T> T?.writeObjectToStream(writer: IStreamWriter, tagName: String, isHtmlReport: Boolean) where T: Persistent, T: IHtmlReportDataElement {
    // Unlike writeToStream above, there is no realGuid check and sync mode writes the full object
    // rather than only its id.
    if (this != null) {
        writer.name(tagName)
        if (isHtmlReport) {
            writeToHtmlReportData(writer)
        } else {
            writeToStream(writer)
        }
    }
}

@WorkerThread
fun <T: DTOSyncObject> setAllObjectsAsCompleted(dtoList: List<T>) {
    val sqlRepository = RepositoryProvider.getSqlRepository()
    if (sqlRepository != null) {
        val guidsList: MutableList<String> = ArrayList()
        val index = 0
        val objNum = dtoList.size
        var resultClass: Class<out Persistent>? = null
        // Collects the quoted ids of incomplete objects only; e.g. [a incomplete, b complete, c
        // incomplete] leaves 'a' and 'c' in guidsList.
        for (counter in index until objNum) {
            val dto = dtoList[counter]
            if (!dto.isComplete) {
                // The id is wrapped in single quotes so it reads as an SQL string literal.
                val guid = "'" + dto.id + "'"
                guidsList.add(guid)
                // The table comes from the class of the last incomplete object, so the list is
                // expected to hold one entity type.
                resultClass = dto.javaClass
            }
        }
        // When every object is already complete, resultClass stays null and no SQL runs. The
        // in-memory isComplete flags are never changed; only the database rows are updated.
        if (resultClass != null) {
            val tableName = DBUtilities.getReguarTableName(resultClass)
            val updateQuery = "update $tableName set isComplete=1 where id " + guidsList.getSQLInStatement()
            sqlRepository.executeSql(updateQuery)
        }
    }
}

/**
 * loads and returns updated entity
 */
@WorkerThread
fun <T : DTOSyncObject> setDtoValues(dto: T, dtoClass: Class<T>): T {
    // Starts as the passed dto, so that same dto is returned when there is no repository or no row
    // matches its id.
    var result = dto
    val sqlRepository = RepositoryProvider.getSqlRepository()
    if (sqlRepository != null) {
        val tableName = DBUtilities.getReguarTableName(dtoClass)
        val queryBuilder = QueryFactory.getCursorQueryBuilder(tableName)
                .addWhereEqualClause("id", dto.realGuid())
                .addSelect()
        val cursor = QueryFactory.queryForCursor(sqlRepository, queryBuilder)
        if (cursor != null && cursor.moveToFirst()) {
            result = DBUtilities.setValuesOfObj(dto, cursor)
        }
        // The cursor is closed whether or not a row was found.
        if (cursor != null) {
            CursorExtensions.closeAsync(cursor)
        }
    }
    return result
}

fun <T : Persistent> setUDFValues(persistent: T, udfValues: List<UdfValue>) {
    // Entities that are not UdfHolder are ignored; a missing container is created before the
    // values are set.
    if (persistent is UdfHolder) {
        val holder: UdfHolder = persistent
        if (holder.udfValues == null) {
            holder.udfValues = InlineContainer(UdfValue::class.java)
        }
        // If the list is not an ArrayList, its values are copied into a new ArrayList before being
        // passed to setInline.
        holder.udfValues?.setInline(udfValues as? ArrayList<UdfValue> ?: ArrayList(udfValues))
    }
}

fun DTOSyncObject.bindAddress(address: DTOAddress?, dtoType: DTOAddress.AddressObjectType) {
    // The object's current default address of this type is removed first, even when address is
    // null, so passing null only clears the default.
    DTOAddressUtils.getDefaultAddress(dtoType.name, realGuid())?.let { DTOSyncObjectUtils.deleteOrMarkAsDeleted(it) }
    address?.let {
        // the address is stored as a new object with a fresh id and no external id
        it.setId(IDHelper.generateNew())
        it.externalId = null
        // Resetting these fields turns the passed address into a new, unsynchronised record rather
        // than an update of the one it was copied from.
        it.lastChanged = 0
        it.createDateTime = TimeUtil.currentTime
        it.createDateTimeTimeZone = TimeUtil.getDefaultISO8601TimeZone()
        // createPerson is set only when a profile object exists; otherwise it keeps whatever value
        // it had.
        GalderelApplication.profileObject?.let { profileObject ->
            it.createPerson = DTOPerson(
                profileObject.erpUserId
            )
        } // Set person create reference

        // These fields link the address to this object as its default, the same type and guid used
        // in the lookup above.
        it.objectType = dtoType.name
        it.objectId = realGuid()
        it.defaultAddress = true
        it.isSynchronized = false
        it.isComplete = true

        RepositoryProvider.getSqlRepository()?.newOrUpdateObj(it)
    }
}

@Throws(IOException::class)
fun IStreamWriter.writeString(key: String, value: String?) {
    // Only null is skipped; an empty string is still written.
    if (value != null) {
        name(key).value(value)
    }
}

/**
 * Loads the ERP errors stored for the given object id.
 */
fun fetchErpErrors(objectId: String?): MutableList<DTOERPError>? {
    var erpErrors: MutableList<DTOERPError>? = null
    // A null objectId returns null rather than an empty list.
    if (objectId != null) {
        val dtoErrorTableName = DBUtilities.getReguarTableName(DTOERPError::class.java)
        // Single quotes in the id are doubled, e.g. a'b becomes 'a''b', so the value stays inside
        // the string literal.
        val query = "select * from $dtoErrorTableName where objectId='${objectId.replace("'", "''")}'"
        erpErrors = getListOfDTOsFromRequest(DTOERPError::class.java, query).toMutableList()
    }
    return erpErrors
}

fun getFirstErpError(errors: List<DTOERPError>?): DTOERPError? {
    return errors?.firstOrNull()
}

fun updateGroupsAndTerritories(dto: DTOSyncObject, groups: List<DTOGroup>?) {
    // A null groups argument sets both groups and territories to null.
    dto.groups = groups?.toDtoDelayLoadList()
    // Territories are the groups whose type is exactly "TERRITORY", kept in the same order.
    dto.territories = groups?.filter { group -> group.type == "TERRITORY" }?.toMutableList()
}

@WorkerThread
fun loadDtoValues(dto: DTOSyncObject, relationLevel: Int): DTOSyncObject {
    var persistent: Persistent = dto
    // values are reloaded from the database only for relation levels above 1
    if (relationLevel > 1) {
        RepositoryProvider.getSqlRepository()?.let {
            val query = QueryFactory.getCursorQueryBuilder(DBUtilities.getReguarTableName(dto::class.java))
                .addWhereEqualClause("id", dto.realGuid())
                .addSelect()
            QueryFactory.queryForCursor(it, query)?.let { cursor ->
                if (cursor.moveToFirst()) {
                    persistent = DBUtilities.setValuesOfObj(dto, cursor)
                    // Translations are applied only when a row was found and its values were
                    // loaded.
                    updateDtoWithTranslations(persistent)
                }
                CursorExtensions.closeAsync(cursor)
            }
        }
    }
    // The cast holds because persistent is either the dto itself or the result of loading values
    // into it.
    return persistent as DTOSyncObject
}

fun <T : Persistent?> getFirstItemId(items: List<T>): String? {
    // Returns an id only for a list of exactly one item; empty or longer lists, or a null single
    // item, give null.
    return if (items.size == 1) {
        items[0]?.id
    } else {
        null
    }
}

/**
 * Reads the nested "object" value ({objectId, objectType}); null unless both are present.
 */
@Throws(IOException::class)
fun SyncStreamReader.readObjectRefOrNull(): ObjectRef? = readNextObjectRef()

/**
 * Writes the owner reference as the nested "object" member, only when both id and type are set.
 */
@Throws(IOException::class)
fun IStreamWriter.writeObjectRef(objectId: String?, objectType: String?) {
    // Only the value is written here, so the caller must already have written the member name;
    // empty strings count as missing.
    if (!objectId.isNullOrEmpty() && !objectType.isNullOrEmpty()) {
        value(ObjectRef(objectType, objectId))
    }
}

/**
 * Reads one JSON object: the block reads its members between the object's begin and end.
 */
@Throws(IOException::class)
inline fun SyncStreamReader.read(block: SyncStreamReader.() -> Unit) {
    // Because this is inline, the block runs in the caller's scope; if the block throws, endObject
    // is not reached.
    beginObject()
    block()
    endObject()
}

/**
 * Writes one JSON object: the block writes its members between the object's begin and end.
 */
@Throws(IOException::class)
inline fun IStreamWriter.write(block: IStreamWriter.() -> Unit) {
    beginObject()
    block()
    endObject()
}
