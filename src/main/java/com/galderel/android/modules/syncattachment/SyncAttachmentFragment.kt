/*
 * Lists the attachments queued for background sync in one direction and shows the live transfer
 * state of each. onCreate reads the direction from userInfo. The adapter loads rows from the
 * database, keeps only those present in syncAttachmentStorage for that direction, and seeds
 * progressItemAttributesMap with one entry per queued attachment. A WorkInfo observer registered
 * in onViewCreated updates those entries and redraws rows as work runs, fails or finishes, and it
 * triggers a reload when an item succeeds. bindObject renders each row from its map entry, and a
 * restore button sends failed items back to SyncAttachmentManager.
 */
package com.galderel.android.modules.syncattachment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.async.lists.ListLoadingResponse
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOChecklistTemplate
import com.galderel.android.entities.sync.attachmentbackgroundsync.AttachmentSyncDirection
import com.galderel.android.entities.sync.attachmentbackgroundsync.AttachmentSyncStatus
import com.galderel.android.entities.sync.attachmentbackgroundsync.SyncAttachmentManager
import com.galderel.android.entities.util.getAttachmentDetailsIntent
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.galderel.extensions.empty
import com.galderel.extensions.getNonZeroSizeList
import com.galderel.extensions.toKilobyte
import com.sap.fsm.R
import java.util.UUID
import com.galderel.android.entities.sync.attachmentbackgroundsync.syncAttachmentStorage

/**
 * Key under which the fragment's userInfo carries the ordinal of its AttachmentSyncDirection;
 * onCreate reads it back with the same literal.
 */
const val FRAGMENT_DIRECTION_TYPE = "FRAGMENT_DIRECTION_TYPE"


class SyncAttachmentFragment : BaseModuleRecycleListFragment<DTOAttachment, ListLoadingData>() {
    /**
     * Per-attachment sync state keyed by attachment id. loadListFromDatabase, the progress
     * observer and the restore button write it, and bindObject reads it.
     */
    private val progressItemAttributesMap = HashMap<String, AttachmentProgressItemAttributes>()
    /**
     * Maps a work request id to the attachment id it belongs to. It is recorded on running and
     * queued states, so a later update whose data has no DTO_ID can still be matched.
     */
    private val workInforIdMap = HashMap<UUID, String>()
    /**
     * Kept so that onDestroyView can unsubscribe the same observer instance.
     */
    private var observer: Observer<List<WorkInfo>>? = null
    private lateinit var waitingText: String
    private lateinit var noFileText: String
    private lateinit var direction: AttachmentSyncDirection

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOAttachment, out BaseRecyclerListViewHolder<DTOAttachment>, ListLoadingData> = SyncAttachmentAdapter()

    override fun getDTOClass() = DTOAttachment::class.java

    override fun getFetchColumns() = "id, fileName, description, objectId, objectType"

    override fun isPaginatingData() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (adapter as? SyncAttachmentAdapter)?.subscribeOnProgressUpdate()
        waitingText = Language.trans(R.string.sync_attachment_list_waiting) ?: String.empty()
        noFileText = Language.trans(R.string.sync_attachment_list_no_file_name) ?: String.empty()
    }

    override fun isSearchEnabled(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
        observer?.let {
            SyncAttachmentManager.unsubscribe(setOf(direction), it)
        }
    }

    /**
     * direction is set here because onViewCreated, which runs after onCreate, subscribes with it.
     * The stored int is used as an index into values(), so it must be a valid ordinal.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        direction =
            AttachmentSyncDirection.values()[userInfo.getInt("FRAGMENT_DIRECTION_TYPE")]
    }

    /**
     * Any result from a screen started here drops all cached row state. fetchObjectData reloads
     * the list, and that reload rebuilds the map from syncAttachmentStorage.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        this.progressItemAttributesMap.clear()
        fetchObjectData()
    }

    /**
     * Default values of -1 mean unknown. With syncedSize and fullSize both -1, isInProgress is
     * false, so a fresh entry shows no progress bar. Example: syncedSize 500, fullSize 1000,
     * lastProgress 50 and not failed gives a visible bar at 50.
     */
    private data class AttachmentProgressItemAttributes(
        var position: Int = -1,
        var isFailed: Boolean = false,
        var lastSpeed: Long = -1,
        var syncedSize: Long = -1,
        var lastProgress: Int = -1,
        var fullSize: Long = -1,
        var isItemRestored: Boolean = false
    ) {
        fun isInProgress(): Boolean = syncedSize < fullSize && !isFailed
        fun isProgressAvailable(): Boolean =
            isInProgress() && lastProgress > 0

        /**
         * Copies every field into this instance instead of replacing it, so the object stored in
         * progressItemAttributesMap stays the same one the observer is working on.
         */
        fun fromOther(other: AttachmentProgressItemAttributes) {
            this.position = other.position
            this.isFailed = other.isFailed
            this.lastSpeed = other.lastSpeed
            this.syncedSize = other.syncedSize
            this.lastProgress = other.lastProgress
            this.isItemRestored = other.isItemRestored
            this.fullSize = other.fullSize
        }
    }

    private inner class SyncAttachmentAdapter : ListAdapter() {
        private var lastQuery: String = "";
        private var lastList: List<DTOAttachment>? = null;

        override fun loadListFromDatabase(
            loadData: ListLoadingData,
            maxSize: Int,
            offset: Int,
            searchQuery: String?
        ): ListLoadingResponse<DTOAttachment> {
            // to prevent re filter the list in case we already do that before
            // in the adapters cycle time
            if (lastQuery != loadData.query || lastList == null) {
                // The database is read only on the first load or when the query text changes.
                // Otherwise the earlier list is reused as is, so maxSize and offset only take
                // effect on those reads.
                lastList =
                    super.loadListFromDatabase(loadData, maxSize, offset, searchQuery).list
            }
            val dbList = lastList
            lastQuery = loadData.query ?: ""

            val attachments = mutableListOf<DTOAttachment>()
            // A null result from storage returns an empty list. Otherwise every queued item gets a
            // fresh entry that carries only its failed flag and whether its status is RESTORED,
            // which drops progress numbers from earlier updates.
            val queueAttributesList =
                syncAttachmentStorage
                    .getAttachmentBasedOnDirection(direction)
            queueAttributesList?.let {
                for (item in queueAttributesList) {
                    progressItemAttributesMap[item.id] =
                        AttachmentProgressItemAttributes(
                            isFailed = item.isFailed,
                            isItemRestored = item.status == AttachmentSyncStatus.RESTORED
                        )
                }
                dbList?.let {
                    // Rows keep database order, but only queued ids survive, and position is the
                    // row's index in the filtered list. Example: database order A, B, C with A and
                    // C queued gives rows A and C at positions 0 and 1.
                    for (index in dbList.indices) {
                        val item = dbList[index]
                        if (progressItemAttributesMap.containsKey(item.id)) {
                            attachments.add(item)
                            progressItemAttributesMap[item.id]?.position =
                                attachments.size - 1
                        }
                    }
                }

                return ListLoadingResponse(attachments)
            }

            return ListLoadingResponse(emptyList())
        }

        /**
         * For each WorkInfo, progress data is read while the work is running or enqueued, and
         * output data otherwise. Changes are made to a copy and written back with fromOther only
         * when the data class comparison finds a difference, so an unchanged update causes no
         * redraw.
         */
        fun subscribeOnProgressUpdate() {
            val progressObserver = Observer<List<WorkInfo>> { list ->
                var shouldFetchNewData = false
                list.getNonZeroSizeList()?.forEach { workInfo ->
                    val data = if (workInfo.state == WorkInfo.State.RUNNING
                        || workInfo.state == WorkInfo.State.ENQUEUED
                    ) {
                        workInfo.progress
                    } else {
                        workInfo.outputData
                    }
                    val dtoId = data.getString("DTO_ID")
                        ?: workInforIdMap[workInfo.id]
                    dtoId?.let {
                        progressItemAttributesMap[it]?.apply {
                            val snapshot = copy()
                            // A succeeded item is removed from both maps. Its row is not redrawn
                            // here, because the snapshot still equals the entry; the reload after
                            // the loop removes the row from the list.
                            if (workInfo.state === WorkInfo.State.SUCCEEDED) {
                                progressItemAttributesMap.remove(it)
                                workInforIdMap.remove(workInfo.id)

                                shouldFetchNewData = true
                            } else if (workInfo.state === WorkInfo.State.FAILED) {
                                //if item is failed and user not restored it yet
                                //then mark it as failed, if item is failed and user restored it yet then do nothing
                                if (!isItemRestored) {
                                    snapshot.isFailed = true
                                }
                            } else if (workInfo.state === WorkInfo.State.RUNNING) {
                                // Missing progress keys fall back to 0 for speed and to -1 for the
                                // rest. A running item clears any failed or restored flag.
                                snapshot.apply {
                                    isFailed = false
                                    lastSpeed = data.getLong(
                                        "PROGRESS_SPEED",
                                        0
                                    )
                                    lastProgress = data.getInt(
                                        "PROGRESS_PERCENTAGE",
                                        -1
                                    )
                                    syncedSize = data.getLong(
                                        "PROGRESS_SYNCED_BYTES",
                                        -1
                                    )
                                    fullSize = data.getLong(
                                        "PROGRESS_SIZE_BYTES",
                                        -1
                                    )
                                    isItemRestored = false
                                }
                                workInforIdMap[workInfo.id] = dtoId
                            } else if (workInfo.state === WorkInfo.State.ENQUEUED || workInfo.state === WorkInfo.State.BLOCKED || workInfo.state === WorkInfo.State.CANCELLED) {
                                // Queued, blocked or cancelled work resets the entry to unknown
                                // values, so the row shows the waiting text and no progress bar.
                                snapshot.apply {
                                    isFailed = false
                                    lastSpeed = -1
                                    lastProgress = -1
                                    syncedSize = -1
                                    isItemRestored = false
                                    fullSize = -1
                                }


                                workInforIdMap[workInfo.id] = dtoId
                            }
                            if (snapshot != this) {
                                fromOther(snapshot)
                                notifyItemChanged(snapshot.position)
                            }
                        }
                    }
                }
                // A single reload covers any number of items that succeeded in the same update.
                if (shouldFetchNewData) {
                    fetchObjectData()
                }
            }
            // The subscription is tied to viewLifecycleOwner and limited to this fragment's
            // direction.
            SyncAttachmentManager.subscribeOnUpdate(viewLifecycleOwner, progressObserver, setOf(direction))
            observer = progressObserver
        }

        override fun onCreateNormalViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseRecyclerListViewHolder<DTOAttachment> = ViewHolder(parent, this)

        override fun onItemClicked(item: DTOAttachment?, position: Int) {
            // Upload rows open the attachment's own details. Other directions open the details of
            // the object the attachment belongs to, skipping checklist templates and attachments
            // with no related object. Both use request code 1, and onActivityResult handles the
            // result.
            when (direction) {
                AttachmentSyncDirection.UPLOAD -> if (null != item) {
                    activity?.startActivityFromFragment(
                        this@SyncAttachmentFragment, getAttachmentDetailsIntent(
                            item
                        ), 1
                    )
                }
                else -> if (null != item) {
                    val relatedObjectDto =
                        item.fetchObject()?.relatedObject
                    if (relatedObjectDto != null && relatedObjectDto !is DTOChecklistTemplate) {
                        activity?.startActivityFromFragment(
                            this@SyncAttachmentFragment,
                            getDetailsActivityIntent(
                                relatedObjectDto,
                                relatedObjectDto.javaClass,
                                relatedObjectDto.id
                            ), 1
                        )
                    }
                }
            }
        }
    }


    private inner class ViewHolder(
        parent: ViewGroup,
        listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOAttachment>
    ) : BaseRecyclerListViewHolder<DTOAttachment>(
        R.layout.sync_attachment_list_item,
        parent,
        listener
    ) {
        private val fileName: TextView =
            itemView.findViewById(R.id.sync_attachment_item_file_name)
        private val status: TextView = itemView.findViewById(R.id.sync_attachment_item_status)
        private val statusActionButton: ImageView =
            itemView.findViewById(R.id.sync_attachment_item_action)
        private val progress: ProgressBar =
            itemView.findViewById(R.id.sync_attachment_Item_progress_normal)
        private val progressFailed: ProgressBar =
            itemView.findViewById(R.id.sync_attachment_Item_progress_normal_error)
        private val failed: TextView =
            itemView.findViewById(R.id.sync_attachment_item_failed_status)

        /**
         * Everything below depends on the map entry; when item.id has no entry, nothing in the row
         * is set.
         */
        override fun bindObject(item: DTOAttachment, itemPosition: Int) {
            progressItemAttributesMap[item.id]?.let {
                fileName.text = item.fileNameOrDescription ?: noFileText
                statusActionButton.visibility =
                    it.isFailed.getVisibilityProperty() //if attachment is failed then restore button show, otherwise restore button is hidden
                progress.visibility = it.isProgressAvailable()
                    .getVisibilityProperty() //if attachment is in progress then show, otherwise hidden
                progressFailed.visibility =
                    it.isFailed.getVisibilityProperty() //if attachment is failed then show failed progress, otherwise hidden
                failed.visibility =
                    it.isFailed.getVisibilityProperty() //if attachment is failed then show failed text, otherwise hidden
                status.visibility =
                    (!it.isFailed).getVisibilityProperty() //if attachment is failed then hide status text, otherwise show
                // When progress is known and the speed is positive, the row shows speed plus
                // synced and total sizes. A positive speed alone shows just the speed. Anything
                // else, including a fresh or restored entry, shows the waiting text.
                status.text = when {
                    it.isProgressAvailable() && it.lastSpeed > 0 -> Language.trans(
                        R.string.sync_attachment_list_status_template,
                        JavaUtils.asSpeedValue(it.lastSpeed.toKilobyte()),
                        JavaUtils.asDataValue(it.syncedSize.toKilobyte()),
                        JavaUtils.asDataValue(it.fullSize.toKilobyte())
                    )
                    it.lastSpeed > 0 -> JavaUtils.asSpeedValue(it.lastSpeed.toKilobyte())
                    else -> waitingText
                }

                if (it.isFailed) {
                    statusActionButton.setOnClickListener {
                        SyncAttachmentManager.restoreFailedAttachment(
                            direction,
                            item.id
                        )
                        // The entry is replaced with one marked restored at the same position. A
                        // FAILED update that arrives before the work runs again is therefore
                        // ignored, and the row shows the waiting text until a running or queued
                        // update clears the flag.
                        progressItemAttributesMap[item.id] =
                            AttachmentProgressItemAttributes(itemPosition, isItemRestored = true)
                        notifyItemChanged(itemPosition)
                    }
                }
                // The bar shows lastProgress only while progress is available and is reset to 0
                // otherwise, so a reused row does not keep an old value.
                progress.progress =
                    if (it.isProgressAvailable()) it.lastProgress else 0
            }
        }

        private fun Boolean.getVisibilityProperty() =
            if (this) View.VISIBLE else View.GONE
    }
}
