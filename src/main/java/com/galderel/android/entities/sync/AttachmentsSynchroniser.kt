/*
 * Decides which attachments to keep cached on the device, queues them for background download, and
 * can also clear cached content. The caching mode is "None", "Own" or "All". It is stored in
 * shared preferences under "attachments_caching_option" and is seeded from company settings when
 * it is blank or when a reset is forced. syncAttachmentsProcess resolves the mode and then
 * downloads the logo. When caching is on, it builds one SQL UNION over attachments of open
 * activities, open service calls, checklist templates, business partners and equipment trees, and
 * queues the rows that shouldDownloadImage accepts. Afterwards it rebuilds progress notifications,
 * drops deleted attachments from the sync queue and reports completion.
 */
package com.galderel.android.entities.sync

import com.galderel.android.components.GalderelApplication
import com.galderel.android.database.DBUtilities
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.modules.attachment.AttachmentThumbHandler
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import androidx.annotation.StringDef
import androidx.annotation.WorkerThread
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.database.DBAssociationUtils
import com.galderel.android.database.DtoObjectType
import com.galderel.android.database.getListOfDTOsFromRequest
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOChecklistTemplate
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.sync.attachmentbackgroundsync.AttachmentSyncDirection
import com.galderel.android.entities.sync.attachmentbackgroundsync.AttachmentSyncQueueAttributes
import com.galderel.android.entities.sync.attachmentbackgroundsync.SyncAttachmentManager
import com.galderel.android.entities.sync.attachmentbackgroundsync.SyncAttachmentProgressNotificator
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.DTOChecklistTemplateUtils
import com.galderel.android.entities.util.DTOServiceCallUtils
import com.galderel.android.entities.util.clearAttachmentCache
import com.galderel.android.entities.util.downloadAttachment
import com.galderel.android.entities.util.shouldDownloadImage
import com.galderel.android.permission.UserCredentials
import com.galderel.android.utilities.listeners.IProgressListener
import com.galderel.extensions.isNotNullAndTrue
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.galderel.android.modules.reportTemplate.getLogoAttachment

/**
 * These three strings are the only values CachingType allows, and they are what the preference
 * stores.
 */
const val CACHING_TYPE_NONE = "None"
const val CACHING_TYPE_OWN = "Own"
const val CACHING_TYPE_ALL = "All"

/**
 * Re-read from preferences on every access, so it reflects the latest save. A blank stored value
 * such as "" or " " reads as "None".
 */
internal val cachingType
    @AttachmentsSynchroniser.CachingType
    get() = SharedPrefHandler.getDefault().getString("attachments_caching_option")
        .takeIf {
            it.isNotBlank()
        } ?: CACHING_TYPE_NONE

/**
 * Always overwrites the preference from company settings, then turns thumbnail caching back on
 * unless the result is "None". A "None" result leaves the handler's caching flag as it was.
 */
fun resolveCachingOption() {
    resolveDefaultAttachmentsCachingOption(true)
    if (cachingType != CACHING_TYPE_NONE) {
        // if caching option is different than none, we are automatically enabling it again.
        AttachmentThumbHandler.enableCachingAttachments()
    }
}

/**
 * With forceReset false, the preference is written only when it is blank. That case recurses once
 * with true, so a stored non-blank choice survives.
 */
fun resolveDefaultAttachmentsCachingOption(forceReset: Boolean = false) {
    val prefs = SharedPrefHandler.getDefault()
    if (forceReset) {
        // Falls back to "None" when company settings are unavailable or their caching type is null
        // or blank. For example, a setting of "" stores "None".
        val companySettings =
            GalderelApplication.getCompanySettings(false)?.attachmentsCachingType.takeUnless { it.isNullOrBlank() }
                ?: CACHING_TYPE_NONE
        prefs.saveString("attachments_caching_option", companySettings)
    } else {
        val currentCaching = prefs.getString("attachments_caching_option")
        if (currentCaching.isBlank()) {
            resolveDefaultAttachmentsCachingOption(true)
        }
    }
}

/**
 * Returns at once, because clearing runs on the application scope inside clearCacheAsync. No
 * progress listener is attached.
 */
fun clearAttachmentsCache() {
    AttachmentsSynchroniser().clearCacheAsync()
}

/**
 * Looks up one attachment by its id, reading only columnsToDownload when given. It returns null
 * when there is no repository, the query yields no cursor, or no row matches. Only the first row
 * is mapped, and use closes the cursor.
 */
fun getSingleAttachmentFromDatabase(
    id: String,
    columnsToDownload: Array<String>? = null,
): DTOAttachment? {
    return RepositoryProvider.getRepository()
        ?.simpleQuery(
            DTOAttachment::class.java,
            columnsToDownload,
            arrayOf("id"),
            arrayOf(id),
        )?.use { dtoCursor ->
            if (dtoCursor.moveToFirst()) {
                DBUtilities.setValuesOfObj(DTOAttachment(), dtoCursor)
            } else {
                null
            }
        }
}

/**
 * progressListener is notified only at the end of syncAttachmentsProcess, not by clearCacheAsync.
 */
class AttachmentsSynchroniser(
        private val progressListener: IProgressListener? = null
) {

    /**
     * Fire-and-forget: the work runs on a fresh scope on the default dispatcher, and the call
     * returns before any step finishes.
     */
    fun syncAttachmentsProcess(forceResetCachingOption: Boolean) {
        ScopeProvider.newScope().launch(DispatcherProvider.default) {

            // Runs first because cachingType, read in the next steps, depends on the preference
            // this may write.
            resolveDefaultAttachmentsCachingOption(forceResetCachingOption)

            // Download logo if needed
            syncLogo()

            // Both the handler flag and a mode other than "None" are required. getAttachmentsQuery
            // repeats the flag check and also returns null for unknown modes.
            if (AttachmentThumbHandler.isCachingAttachmentsEnabled()
                && cachingType != "None"
            ) {
                addDownloadAttachmentsToQueue()
            }

            // Existing progress notifications are removed before being rebuilt for the whole
            // queue, including items just added.
            SyncAttachmentProgressNotificator.removeAll()

            SyncAttachmentProgressNotificator.initialNotificationUpdateAll()

            // The current company name is passed as the key for DeletionProcessor. When no company
            // is set, the sync-queue cleanup is skipped.
            val deletedCompanyId = UserCredentials.getInstance().currentCompanyName
            deletedCompanyId?.let {
                DeletionProcessor(it).removeDeletedAttachmentsFromSyncQueue()
            }

            // Called after every step above has completed, whether or not any attachment was
            // queued.
            progressListener?.onComplete();

        }
    }

    @WorkerThread
    private fun syncLogo() {
        // The logo is fetched whatever the caching mode is. When no logo attachment exists,
        // nothing is downloaded.
        val logoAttachment = getLogoAttachment()
        if (logoAttachment != null) {
            downloadAttachment(logoAttachment, null, true, null);
        }
    }

    @WorkerThread
    private suspend fun addDownloadAttachmentsToQueue() = withContext(DispatcherProvider.default) {

        val table = DBUtilities.getReguarTableName(DTOAttachment::class.java)
        // The last entry holds two columns in one string, and joinToString with ", " still yields
        // a valid select list.
        val selectDataColumns = listOf(
                "$table.id",
                "$table.createDateTime",
                "$table.fileContent",
                "$table.type",
                "$table.lastChanged, $table.lastChangedCachedData"
        )

        // A null query means caching is off or the mode is neither "Own" nor "All", so nothing is
        // queued.
        getAttachmentsQuery(selectDataColumns)?.let { attachmentsQuery ->

            val cursor = RepositoryProvider.getRepository()?.queryObjs(attachmentsQuery)

            cursor.use { cursor ->

                val objectsToQueue = arrayListOf<AttachmentSyncQueueAttributes>()
                // A null repository or cursor makes this condition false on the first check, so
                // the loop body never runs.
                while (cursor?.moveToNext().isNotNullAndTrue) {
                    val attachment = DTOAttachment()
                    DBUtilities.setValuesOfObj(attachment, cursor)
                    // Only id and createDateTime are kept for each queued attachment. The other
                    // selected columns serve only the shouldDownloadImage decision.
                    if (shouldDownloadImage(attachment)) {
                        objectsToQueue.add(AttachmentSyncQueueAttributes(attachment.id, attachment.createDateTime))
                    }
                }

                // Skipping an empty list avoids calling the sync manager when nothing qualified.
                if (objectsToQueue.isNotEmpty()) {
                    SyncAttachmentManager.addNewAttachmentListToSyncQueue(objectsToQueue, AttachmentSyncDirection.DOWNLOAD)
                }
            }

        }
    }


    /**
     * Maps the mode to a query. For example, "All" builds the union with no ownership filters,
     * while "Own" adds the per-entity "mine" predicates.
     */
    private fun getAttachmentsQuery(selectDataColumns: List<String>): String? = when {
        !AttachmentThumbHandler.isCachingAttachmentsEnabled() -> null
        cachingType == "All" -> getQueryForAll(isOnlyOwn = false, selectDataColumns = selectDataColumns)
        cachingType == "Own" -> getQueryForAll(isOnlyOwn = true, selectDataColumns = selectDataColumns)
        else -> null
    }

    fun clearCacheAsync() {
        // Runs on the application scope rather than a new scope, and the result is not awaited.
        // The object types are bound as parameters, not inlined.
        ScopeProvider.application.launch(DispatcherProvider.default) {
            val table = DBUtilities.getReguarTableName(DTOAttachment::class.java)

            val selectDataColumns = listOf(
                    "$table.id",
                    "$table.fileContent",
                    "$table.type"
            )
            // The clear pass always covers every linked attachment, whatever the caching type or
            // parent status, so caches of attachments outside "Own" are cleared as well.
            getListOfDTOsFromRequest(DTOAttachment::class.java,
                "select ${selectDataColumns.joinToString(", ")} from $table where $table.objectType in (?, ?, ?, ?, ?)",
                arrayOf(DtoObjectType.ACTIVITY.name, DtoObjectType.SERVICECALL.name,
                        DtoObjectType.CHECKLISTTEMPLATE.name, DtoObjectType.BUSINESSPARTNER.name,
                        DtoObjectType.EQUIPMENT.name)
                )
                    .forEach {
                        clearAttachmentCache(it)
                    }
        }
    }

    /**
     * Joins the five per-entity queries with " UNION ", for example "a UNION b UNION c". All parts
     * select the same columns, so an attachment reached through two entities appears only once.
     * The equipment part is itself a union of two queries.
     */
    private fun getQueryForAll(isOnlyOwn: Boolean, selectDataColumns: List<String>): String {
        val columnsPart = selectDataColumns.joinToString(", ")
        val queries = arrayListOf(
            getQueryForActivities(isOnlyOwn, columnsPart),
            getQueryForServiceCalls(isOnlyOwn, columnsPart),
            getQueryForChecklistTemplates(isOnlyOwn, columnsPart),
            getQueryForBusinessPartner(isOnlyOwn, columnsPart),
            getQueryForEquipment(isOnlyOwn, columnsPart)
        )
        return StringBuilder().apply {
            queries.forEachIndexed { i, element ->
                if (i > 0) append(" UNION ");
                append(element)
            }
        }.toString()
    }

    /**
     * The inner join drops attachments whose activity is missing or has CLOSED status. The "Own"
     * predicate is appended to the join condition before the where clause, so every fragment needs
     * its trailing space.
     */
    private fun getQueryForActivities(onlyOwn: Boolean, columns: String): String {

        val attachmentTable = DBUtilities.getReguarTableName(DTOAttachment::class.java)
        val activityTable = DBUtilities.getReguarTableName(DTOActivity::class.java)

        val predicateFilterForMine = if (onlyOwn) {
            "and ${DTOActivityUtils.predicateForMineActivities(DTOActivity::class.java)} "
        } else {
            ""
        }

        return "select $columns from $attachmentTable " +
                "inner join $activityTable " +
                "on $activityTable.id = $attachmentTable.objectId " +
                "and $activityTable.status != " +
                "'${DTOActivityUtils.ActivityStatusType.CLOSED.name}' " +
                predicateFilterForMine +
                "where $attachmentTable.objectType = '${DtoObjectType.ACTIVITY.name}'"
    }

    private fun getQueryForServiceCalls(onlyOwn: Boolean, columns: String): String {

        val attachmentTable = DBUtilities.getReguarTableName(DTOAttachment::class.java)
        val serviceCallTable = DBUtilities.getReguarTableName(DTOServiceCall::class.java)

        // Holds the company's configured closed status code. Service calls whose statusCode equals
        // it are excluded.
        val notClosedFullStatus = GalderelApplication.getCompanySettings().serviceCallStatusClosed

        val predicateFilterForMine = if (onlyOwn) {
            "and ${DTOServiceCallUtils.predicateFilterForMine()} "
        } else {
            ""
        }

        // Only attachments with objectType SERVICECALL and an existing service call that is not
        // closed are selected. "Own" narrows this with the service call "mine" predicate.
        return "select ${columns} from $attachmentTable " +
                "inner join $serviceCallTable " +
                "on $serviceCallTable.id = $attachmentTable.objectId " +
                "and $serviceCallTable.statusCode != " +
                "'$notClosedFullStatus' " +
                predicateFilterForMine +
                "where $attachmentTable.objectType = '${DtoObjectType.SERVICECALL.name}'"
    }

    /**
     * Checklist templates have no status filter. Outside "Own" mode, every attachment of an
     * existing template is selected.
     */
    private fun getQueryForChecklistTemplates(onlyOwn: Boolean, columns: String): String {
        val attachmentTable = DBUtilities.getReguarTableName(DTOAttachment::class.java)
        val checklistTemplateTable =
                DBUtilities.getReguarTableName(DTOChecklistTemplate::class.java)

        val predicateFilterForMine = if (onlyOwn) {
            "and ${DTOChecklistTemplateUtils.predicateForTemplatesLinkedToMineSCsAndActivities} "
        } else {
            ""
        }
        return "select ${columns} from $attachmentTable " +
                "inner join $checklistTemplateTable " +
                "on $checklistTemplateTable.id = $attachmentTable.objectId " +
                predicateFilterForMine +
                "where $attachmentTable.objectType = '${DtoObjectType.CHECKLISTTEMPLATE.name}'"
    }

    /**
     * Equipment is reached both through activities and through service calls. Each path is
     * expanded to all descendant equipment before the two results are unioned.
     */
    private fun getQueryForEquipment(
            isOnlyOwn: Boolean,
            columns: String
    ): String {
        val equipmentsBasedForActivities: String =
                getAttachmentsToAllEquipmentsWithHierarchy(
                        getQueryForActivityEquipments(isOnlyOwn),
                        columns
                )
        val equipmentsBasedForSCs: String =
                getAttachmentsToAllEquipmentsWithHierarchy(
                        getQueryForServiceCallEquipments(isOnlyOwn),
                        columns
                )

        return "$equipmentsBasedForActivities union $equipmentsBasedForSCs";
    }

    /**
     * Selects BUSINESSPARTNER attachments whose partner is referenced by at least one service call
     * that is not closed or activity that is not closed. In "Own" mode the ownership predicates
     * filter those service calls and activities, not the partner itself.
     */
    private fun getQueryForBusinessPartner(
            isOnlyOwn: Boolean,
            columns: String
    ): String {
        val attachmentTable = DBUtilities.getReguarTableName(DTOAttachment::class.java)
        val businessPartnerTable = DBUtilities.getReguarTableName(DTOBusinessPartner::class.java)
        val serviceCallTable = DBUtilities.getReguarTableName(DTOServiceCall::class.java)
        val activityTable = DBUtilities.getReguarTableName(DTOActivity::class.java)
        val notClosedFullStatus =
                GalderelApplication.getCompanySettings().serviceCallStatusClosed
        val predicateFilterForMine =
                if (isOnlyOwn) "and ${DTOServiceCallUtils.predicateFilterForMine()} " else ""
        val predicateFilterForMineActivities =
                if (isOnlyOwn) "and ${DTOActivityUtils.predicateForMineActivities(DTOActivity::class.java)} " else ""
        val bpIdColumn =
                "$businessPartnerTable.id"
        return "select $columns from $attachmentTable " +
                "join $businessPartnerTable " +
                "on $bpIdColumn = $attachmentTable.objectId " +
                "and $attachmentTable.objectType = '${DtoObjectType.BUSINESSPARTNER.name}' " +
                "and $bpIdColumn in " +
                "(select $bpIdColumn from $serviceCallTable " +
                "join $businessPartnerTable " +
                "on $serviceCallTable.businessPartner = $bpIdColumn " +
                "and $serviceCallTable.statusCode != '$notClosedFullStatus' " +
                "$predicateFilterForMine" +
                "union select $bpIdColumn from $activityTable " +
                "join $businessPartnerTable on $activityTable.businessPartner = $bpIdColumn " +
                "and $activityTable.status != '${DTOActivityUtils.ActivityStatusType.CLOSED.name}' " +
                "$predicateFilterForMineActivities" + ")"
    }

    /**
     * Yields ids of equipment referenced by an activity that is not closed, either as the
     * activity's equipment or as its objectId. Duplicate ids are possible here, and the recursive
     * union removes them.
     */
    private fun getQueryForActivityEquipments(isOnlyOwn: Boolean): String {
        val activityTable = DBUtilities.getReguarTableName(DTOActivity::class.java)
        val equipmentTable = DBUtilities.getReguarTableName(DTOEquipment::class.java)
        val equipmentIdColumn: String = "$equipmentTable.id"
        val predicateFilterForMine =
                if (isOnlyOwn) "and ${DTOActivityUtils.predicateForMineActivities(DTOActivity::class.java)} " else ""
        return ("select ${equipmentIdColumn} from $equipmentTable "
                + "join $activityTable on ( $activityTable.equipment = $equipmentIdColumn or $activityTable.objectId = $equipmentIdColumn ) and $activityTable.status != "
                + "'${DTOActivityUtils.ActivityStatusType.CLOSED.name}' $predicateFilterForMine")
    }

    private fun getQueryForServiceCallEquipments(
            isOnlyOwn: Boolean
    ): String {
        val serviceCallTable = DBUtilities.getReguarTableName(DTOServiceCall::class.java)
        val equipmentTable = DBUtilities.getReguarTableName(DTOEquipment::class.java)
        val equipmentIdColumn: String = "$equipmentTable.id"
        val notClosedFullStatus =
                GalderelApplication.getCompanySettings().serviceCallStatusClosed
        // In the service call "equipments" association table, id holds the service call and pk2
        // the linked equipment.
        val associationsTable: String = DBAssociationUtils.getAssociationTableName(
                DTOServiceCall::class.java,
                "equipments"
        )
        val predicateFilterForMine =
                if (isOnlyOwn) "and " + DTOServiceCallUtils.predicateFilterForMine() + " " else ""
        return ("select ${equipmentIdColumn} from $equipmentTable "
                + "join $serviceCallTable on $equipmentIdColumn in (select $associationsTable.pk2 from $associationsTable where $associationsTable.id = $serviceCallTable.id) "
                + "and $serviceCallTable.statusCode != '$notClosedFullStatus' $predicateFilterForMine")
    }

    /**
     * Seeds the recursive set AllEquipments with the ids from initialStatement, then keeps adding
     * equipment whose parentId is already in the set. For example, seed A with B under A and C
     * under B gives A, B and C. UNION discards repeated ids, which stops the recursion once no new
     * ids appear. Attachments of type EQUIPMENT on any id in the set are then selected.
     */
    private fun getAttachmentsToAllEquipmentsWithHierarchy(
            initialStatement: String,
            columns: String
    ): String {
        val attachmentTable = DBUtilities.getReguarTableName(DTOAttachment::class.java)
        val equipmentTable: String = DBUtilities.getReguarTableName(DTOEquipment::class.java)
        val equipmentIdColumn: String = "$equipmentTable.id"
        val recursiveQuery = ("with recursive AllEquipments(id) as ( "
                + initialStatement
                + " union select " + equipmentIdColumn
                + " from AllEquipments join " + equipmentTable
                + " on " + equipmentTable + ".parentId = AllEquipments.id "
                + ") "
                + "select id from AllEquipments")
        return ("select ${columns} from $attachmentTable "
                + "join $equipmentTable on $attachmentTable.objectType = '${DtoObjectType.EQUIPMENT.name}' and $equipmentIdColumn = $attachmentTable.objectId and $equipmentIdColumn in ($recursiveQuery )"
                )
    }

    @StringDef("None", "Own", "All")
    @Retention(AnnotationRetention.RUNTIME)
    annotation class CachingType
}
