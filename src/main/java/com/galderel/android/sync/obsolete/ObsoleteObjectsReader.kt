/*
 * Finds the root sync objects of one DTO type that a type-specific condition marks as obsolete,
 * and gathers for each one the tree of dependent child records described by its DependencyLeaf.
 * read picks a condition by root class and runs it through the repository. For each row it builds
 * a root DTO holding only the id, then readChildObjects walks the leaf's children recursively,
 * querying each child with arguments taken from its parent DTO. Around the query, extra
 * "_obsolete" indexes on three tables are created and then dropped again. It must run off the main
 * thread.
 */
package com.galderel.android.sync.obsolete

import androidx.annotation.WorkerThread

import com.galderel.android.database.DBIndex
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.columns.DBColumnUtils
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOCompanySettings
import com.galderel.android.entities.dto.DTOInvoice
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.entities.dto.DTOPurchaseOrder
import com.galderel.android.entities.dto.DTOSalesOpportunity
import com.galderel.android.entities.dto.DTOSalesOrder
import com.galderel.android.entities.dto.DTOServiceAssignment
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dtoData.DTOActivityData
import com.galderel.android.entities.dtoData.DTOAttachmentData
import com.galderel.android.entities.dtoData.DTOServiceAssignmentData
import com.galderel.android.repository.RepositoryProvider

import kotlin.io.use

object ObsoleteObjectsReader {

    @WorkerThread
    fun <T : DTOSyncObject> read(
        rootLeaf: DependencyLeaf<T>,
        currentTime: Long,
        maxDateTime: Long,
        companySettings: DTOCompanySettings
    ): Set<ObsoleteObject<T>> {
        val obsoleteObjects = HashSet<ObsoleteObject<T>>()

        val selectedClass = rootLeaf.dtoClass
        // Maps each table class to the data class that declares the indexed columns; createIndexes
        // and deleteIndexes get the same map, so they produce the same index names.
        val dtoDataClasses: Map<Class<out Persistent>, Class<out Persistent>> = mapOf(
            DTOActivity::class.java to DTOActivityData::class.java,
            DTOServiceAssignment::class.java to DTOServiceAssignmentData::class.java,
            DTOAttachment::class.java to DTOAttachmentData::class.java
        )

        // Temporary "_obsolete" indexes, dropped again once reading is done
        createIndexes(dtoDataClasses)
        // Only these six root classes have a condition; any other class gives null, so no query
        // runs and an empty set is returned, though the indexes are still created and dropped.
        val condition = when (selectedClass) {
            DTOServiceCall::class.java -> getObsoleteServiceCallConditionQuery(
                maxDateTime,
                companySettings.serviceCallStatusCanceled ?: "",
                companySettings.serviceCallStatusClosed ?: ""
            )

            DTOSalesOpportunity::class.java -> getObsoleteSalesOpportunityCondition(maxDateTime)
            DTOSalesOrder::class.java -> getObsoleteSalesOrderCondition(maxDateTime)
            DTOPurchaseOrder::class.java -> getObsoletePurchaseOrderOpportunityCondition(
                maxDateTime
            )

            DTOInvoice::class.java -> getObsoleteInvoiceCondition(maxDateTime)
            // Reservations are the only case whose condition also depends on the current time, not
            // just on maxDateTime.
            DTOPersonReservation::class.java -> getPersonReservationCondition(
                currentTime,
                maxDateTime
            )

            else -> null
        }

        // If the repository is not initialized or getRepository returns null, nothing is read and
        // the result stays empty.
        if (condition != null && RepositoryProvider.isInitialized()) {
            RepositoryProvider.getRepository()?.queryObjs(condition)?.use { cursor ->
                while (cursor.moveToNext()) {
                    val objectId = cursor.getString(cursor.getColumnIndex("id"))

                    // The DTO is created by reflection, so the class needs a no-argument
                    // constructor; apart from the id its fields keep their defaults when child
                    // queries are built from it.
                    val rootDto: T = selectedClass.newInstance().also { it.id = objectId }
                    val dependentChildren: Set<ObsoleteChildObject<*>> =
                        readChildObjects(rootDto, rootLeaf, null)

                    obsoleteObjects.add(ObsoleteObject(rootDto, dependentChildren))
                }
            }
        }
        // getIndexes is deterministic for a given pair, so the names dropped here match the ones
        // createIndexes built.
        deleteIndexes(dtoDataClasses)

        return obsoleteObjects
    }

    private fun createIndexes(dtoClasses: Map<Class<out Persistent>, Class<out Persistent>>) {
        // Without an SQL repository no indexes are created; the matching drop is skipped the same
        // way.
        val sqlRepository = RepositoryProvider.getSqlRepository() ?: return
        for (dtoClass in dtoClasses) {
            val command =
                DBUtilities.getCreateIndexesStatement(
                    dtoClass.key,
                    getIndexes(dtoClass.key, dtoClass.value)
                )
            command.forEach { sqlRepository.executeSql(it) }
        }
    }

    private fun deleteIndexes(dtoClasses: Map<Class<out Persistent>, Class<out Persistent>>) {
        val sqlRepository = RepositoryProvider.getSqlRepository() ?: return
        for (dtoClass in dtoClasses) {
            for (dbIndex in getIndexes(dtoClass.key, dtoClass.value)) {
                // IF EXISTS keeps this harmless when creation was skipped or an index is already
                // gone.
                val command = "DROP INDEX IF EXISTS  ${dbIndex.indexName}"
                sqlRepository.executeSql(command)
            }
        }
    }

    private fun getIndexes(
        dtoClass: Class<out Persistent>,
        dtoDataClass: Class<out Persistent>
    ): List<DBIndex> {
        // The index is on the table of dtoClass, over objectId and objectType from the data class
        // plus isDeleted from DTOSyncObject.
        val descriptors = mutableListOf(
            DBIndex.createColumnIndexs(
                dtoClass,
                DBColumnUtils.createDBStringColumn("objectId", dtoDataClass),
                DBColumnUtils.createDBStringColumn("objectType", dtoDataClass),
                DBColumnUtils.createDBBooleanColumn("isDeleted", DTOSyncObject::class.java)
            )
        )
        // Attachments get a second index over sourceObjectId and objectType.
        if (dtoClass == DTOAttachment::class.java) {
            descriptors.add(
                DBIndex.createColumnIndexs(
                    dtoClass,
                    DBColumnUtils.createDBStringColumn("sourceObjectId", dtoDataClass),
                    DBColumnUtils.createDBStringColumn("objectType", dtoDataClass)
                )
            )
        }
        // The suffix keeps these names apart from the regular indexes, so the later drop cannot
        // remove them.
        descriptors.forEach { it.indexName += "_obsolete" }
        return descriptors.toList()
    }

    /**
     * Depth-first walk: the one mutable set is passed down through every recursive call, so
     * descendants at all depths land in a single flat set, each tagged with the leaf that produced
     * it.
     */
    private fun <T : DTOSyncObject> readChildObjects(
        rootDto: T,
        rootLeaf: DependencyLeaf<*>,
        allItems: MutableSet<ObsoleteChildObject<*>>?
    ): Set<ObsoleteChildObject<*>> {
        val items: MutableSet<ObsoleteChildObject<*>> = allItems ?: HashSet()

        // An early return here does not lose anything in recursive calls, because earlier rows
        // were already added to the shared set.
        val children = rootLeaf.children ?: return emptySet()
        for (child in children) {
            val childReadHelper = child.readHelper
            val childDtoClass: Class<out DTOSyncObject> = child.dtoClass
            RepositoryProvider.getRepository()?.queryObjs(
                childReadHelper.getQuery(childDtoClass), childReadHelper.getArguments(rootDto)
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val childDto = childDtoClass.newInstance()
                    // The DTO filled from the cursor becomes the parent whose arguments drive the
                    // next level's queries.
                    val dependentChild = childReadHelper.readFromCursor(childDto, cursor)
                    items.add(ObsoleteChildObject(dependentChild, child))
                    // The recursive call returns the same set it was given, so addAll adds nothing
                    // new there.
                    items.addAll(readChildObjects(dependentChild, child, items))
                }
            }
        }
        return items
    }

    /**
     * A data class, so the HashSet in read treats two entries as equal when both rootDto and
     * children are equal.
     */
    data class ObsoleteObject<T : DTOSyncObject>(
        val rootDto: T,
        val children: Set<ObsoleteChildObject<*>>
    )

    data class ObsoleteChildObject<T : DTOSyncObject>(
        val dto: T,
        val leaf: DependencyLeaf<*>
    )
}
