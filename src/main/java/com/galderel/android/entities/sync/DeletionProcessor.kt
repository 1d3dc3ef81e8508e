/*
 * Removes local objects that the server reports as deleted, either at once or through a deferred
 * pass that can be resumed. addSmartAddingObjectsToPendingDeletion deletes small batches directly.
 * Larger batches are marked in the database, appended to a per-sync JSON file in a company
 * directory, and counted in a metadata list kept in shared preferences. startDeletion later walks
 * those files, deletes ids through the repository and saves progress every 100 ids, so an
 * interrupted run resumes at the first unfinished metadata entry. A stored session timestamp, set
 * on each file write and cleared by finishSession, tells deleteLastSessionData which file belongs
 * to the open session.
 */
package com.galderel.android.entities.sync

import android.util.JsonWriter
import android.util.Log

import androidx.annotation.WorkerThread

import com.galderel.android.GalderelException
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.itf.Persistent
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.sync.attachmentbackgroundsync.SyncAttachmentManager
import com.galderel.android.entities.util.DTOSyncObjectUtils
import com.galderel.android.net.itf.IProgressListener
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.galderel.extensions.StringExtensions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

import utilities.Trace
import com.galderel.android.utilities.file.deleteFileAsync

private const val TAG = "DeletionProcessor"

/**
 * Instances share state only through files and preference keys derived from companyName; the
 * resume fields, deletedDtosIds and sessionMetaData live in memory only.
 */
class DeletionProcessor(companyName: String) : IDeletionProcessor {

    private val preference = SharedPrefHandler.getDefault()
    /**
     * Inside the class this hides the file-level TAG, so logs here carry the full class name.
     */
    private val TAG = DeletionProcessor::class.java.name

    /**
     * Number of ids of the unfinished class already deleted; it is set and cleared together with
     * the class name.
     */
    private var lastNotfinishedDTOProcessIndex: Int? = null
    private var lastNotFinishedDTOClassName: String? = null
    private val directory = getDirectoryName(companyName)
    private val sharedPrefKeyObjectDeleteCount = "${companyName}_DELETION_PROCESSOR_OBJECT_COUNTS"
    private val lastSessionTimestampKey = "${companyName}_DELETION_PROCESSOR_TIMESTAMP"

    private val deletedAttachmentlistKey = "${companyName}_DELETED_ATTACHMENT_LIST"
    private val deleteAttachmentListType = object : TypeToken<ArrayList<String>>() {}.type

    /**
     * Ids handled per class during this instance's lifetime; deletedDtoIds exposes this same map.
     */
    private val deletedDtosIds = hashMapOf<Class<out Persistent>, MutableSet<String>>()
    /**
     * Entries this instance added to the stored metadata, so that deleteLastSessionData can take
     * them out again.
     */
    private val sessionMetaData = mutableListOf<DTOMetaData>()

    @WorkerThread
    override fun addSmartAddingObjectsToPendingDeletion(
        clz: Class<out Persistent>,
        reader: SyncStreamReader,
        syncTimeStamp: Long,
        progressListener: IProgressListener?
    ) {
        try {
            var list = mutableListOf<String>()
            while (reader.hasNext()) {
                list.add(reader.readId())
            }

            // large batches are only marked in the database and deleted later from a json file
            if (list.size > 100) {
                // Ids are quoted for the marking query, and list is replaced by what the marking
                // returns, so only those ids are written to file and recorded below.
                val ids = list.mapTo(mutableListOf()) { "'$it'" }
                list = markObjectAsDeletedInDatabase(ids, clz)
                if (list.isNotEmpty()) {
                    saveObjectToJsonFile(list, clz, syncTimeStamp, progressListener)
                }
            } else {
                // The size test is strictly greater, so exactly 100 ids still land here and are
                // deleted one by one.
                list.forEach {
                    RepositoryProvider.getRepository()!!.deleteObjByGuid(clz, it)
                }
            }

            // Records whichever list remains: the ids deleted directly, or the result of marking.
            val deleteDTOS = deletedDtosIds.getOrPut(clz) {
                mutableSetOf()
            }
            deleteDTOS.addAll(list)

            if (clz == DTOAttachment::class.java && list.isNotEmpty()) {
                // The key is overwritten on each call, so only the latest non-empty attachment
                // batch is kept for removeDeletedAttachmentsFromSyncQueue.
                preference.saveString(deletedAttachmentlistKey, Gson().toJson(list, deleteAttachmentListType))
            }

        } catch (e: IOException) {
            throw GalderelException(GalderelException.Error.JsonException, "IOException", e.message, null)
        }
    }

    @WorkerThread
    private fun markObjectAsDeletedInDatabase(
        toBeDeleted: List<String>,
        targetClass: Class<out Persistent>
    ): MutableList<String> {
        val tableName = DBUtilities.getReguarTableName(targetClass)
        val allMarkedObjects = arrayListOf<String>()
        // Works in slices of 2000; for example, 4500 ids give the ranges 0–2000, 2000–4000 and
        // 4000–4500.
        for (first in toBeDeleted.indices step 2000) {
            val last = min(toBeDeleted.size, first + 2000)
            val markedObjectsForDeletion = DTOSyncObjectUtils.markObjectsForDeletion(
                toBeDeleted.subList(first, last),
                tableName,
                true,
                false
            )
            allMarkedObjects.addAll(markedObjectsForDeletion)
        }
        return allMarkedObjects
    }

    @WorkerThread
    private fun saveObjectToJsonFile(
        list: List<String>,
        clz: Class<out Persistent>,
        syncTimeStamp: Long,
        progressListener: IProgressListener?
    ) {
        val fileName = getFileName(syncTimeStamp)
        val file = File(fileName)
        val data = getAllMetaData() ?: DTOAllMetaData(mutableListOf())
        File(directory).mkdirs()

        // The file is opened in append mode, so every batch with the same sync timestamp lands in
        // one file as consecutive top-level objects.
        JsonWriter(BufferedWriter(FileWriter(file, true), 1024 * 1024)).use { writer ->
            with(writer) {
                beginObject()
                name("name").value(clz.name)
                name("ids")
                beginArray()
                list.forEach {
                    progressListener?.checkIfIsCancelled()
                    value(it)
                }
                // A new entry starts with fullCount set to the batch size and processedCount set
                // to 0, and it is saved before the array is closed.
                data.counts.add(DTOMetaData(clz.name, list.size, 0).also { sessionMetaData.add(it) })
                saveAllMetaData(data)
                endArray()
                endObject()
            }
        }
        // Marks a session as open; deleteLastSessionData uses this value to find the file.
        saveCurrentSessionTimestamp(syncTimeStamp)
    }

    @WorkerThread
    override suspend fun startDeletion(scope: CoroutineScope) {
        var currentFile: File? = null
        try {
            getAllFiles().forEach { file ->
                currentFile = file
                if (file.exists().not()) {
                    Trace.e(TAG, "can't find ${file.path} for processing deletion pending dto objects")
                    return@forEach
                }
                JsonReader(BufferedReader(FileReader(File(file.path)))).run {
                    // Lenient mode is needed to read several top-level objects from one appended
                    // file.
                    isLenient = true
                    use {
                        // Reads the resume point again for each file from the progress saved so
                        // far.
                        initLastDTODataAndSavedShift(getAllMetaData())
                        while (hasNext() && peek() != JsonToken.END_DOCUMENT) {
                            beginObject()
                            readDTOData(this, scope)
                            // This non-local return leaves startDeletion. use still closes the
                            // reader, and the file and its metadata stay for the next run.
                            if (!scope.isActive) return
                            endObject()
                        }
                    }
                }
                // A file is removed only after all its objects have been read.
                file.delete()
            }
            // Metadata is cleared only after every file has been processed, which also makes
            // isDTOsForDeletion false.
            clearMetaData()
        } catch (e: IOException) {
            // A file that cannot be parsed is removed, so later runs do not stop on it again.
            Trace.e(TAG, "error reading pending deletion dto objects", e)
            currentFile?.delete()
        } catch (e: Exception) {
            // Other failures are only logged, and the file is kept for a later run.
            Trace.e(TAG, "error reading pending deletion dto objects", e)
        }
    }

    override fun deleteAllPendingData() {
        getAllFiles().forEach {
            // Deletion runs asynchronously, while the metadata is cleared right away.
            deleteFileAsync(it.path)
        }
        clearMetaData()
    }

    override fun finishSession() {
        // After this, deleteLastSessionData finds -1 and removes nothing.
        saveCurrentSessionTimestamp(null)
    }

    override fun deleteLastSessionData() {
        val currentSessionTimestamp = getCurrentSessionTimestamp()
        // -1 means no session is open, so no file is deleted. The entries this session added go
        // with its file, so they are not taken for a resume point later.
        if (currentSessionTimestamp > 0) {
            deleteFileAsync(getFileName(currentSessionTimestamp))
            if (sessionMetaData.isNotEmpty()) {
                // sessionMetaData is held in memory, so a new instance deletes the file but leaves
                // the stored entries untouched.
                getAllMetaData()?.let { data -> sessionMetaData.forEach { data.counts.remove(it) }; saveAllMetaData(data) }
                sessionMetaData.clear()
            }
        }
    }

    override val isDTOsForDeletion: Boolean
        get() {
        return preference.containsKey(sharedPrefKeyObjectDeleteCount)
    }

    @WorkerThread
    private suspend fun readDTOData(reader: JsonReader, scope: CoroutineScope) {
        var className: String? = null

        // The writer puts "name" before "ids", so className is known when the ids arrive.
        while (reader.hasNext() && scope.isActive) {
            val name = reader.nextName()

            when {
                name == "name" -> {
                    className = reader.nextString()
                }
                name == "ids" -> {
                    // resume with the class that was not finished last time, or process all when none is pending
                    if (StringExtensions.isNotNullOrEmpty(className) && (className == lastNotFinishedDTOClassName || lastNotFinishedDTOClassName.isNullOrEmpty())) {
                        // For example, with stored entries A 500/500 and B 200/300, the resume
                        // class is B, so A's ids are skipped and B is processed.
                        val allMetaData = getAllMetaData()
                        readAndDeleteDTOs(reader, className, allMetaData, scope)
                    } else {
                        reader.skipValue()
                    }
                }
            }
        }
    }

    @WorkerThread
    private suspend fun readAndDeleteDTOs(
        reader: JsonReader,
        className: String?,
        allMetaData: DTOAllMetaData?,
        scope: CoroutineScope
    ) {
        className?.let {
            reader.beginArray()

            val isSameClass = className == lastNotFinishedDTOClassName
            // In the example above, this is 200, so the first 200 ids of B are only read, not
            // deleted.
            val lastSavedIndex = lastNotfinishedDTOProcessIndex ?: 0

            var processedCount = 0
            val deletingObjectClass = Class.forName(it) as Class<out Persistent>

            if (isSameClass) {
                // Clearing the resume point lets every later class in the file pass the check in
                // readDTOData.
                resetLastSavedProgress()
            }

            while (reader.hasNext() && scope.isActive) {
                val objectId = reader.nextString()
                // Skipped ids are counted too, so the count is the position in the array, and that
                // position is what gets stored.
                processedCount++
                // ids up to the saved index were already deleted in a previous run
                if (processedCount > lastSavedIndex) {
                    // If no SQL repository is returned, nothing is deleted and no progress is
                    // saved.
                    RepositoryProvider.getSqlRepository()?.run {
                        deleteObjByGuid(deletingObjectClass, objectId)
                        // With 250 ids, progress is saved at 100, 200 and 250; a run stopped at
                        // 230 resumes after 200 and deletes ids 201–230 again.
                        if ((reader.hasNext().not() || processedCount % 100 == 0)) {
                            if (allMetaData != null) {
                                updateObjectCountsProcessedValue(allMetaData, processedCount, it)
                            }
                        }
                    }
                }
            }
            // After cancellation the array is left open, and the caller returns without reading
            // further.
            if (scope.isActive) {
                reader.endArray()
            }
        } ?: Log.e(TAG, "incorrect delete json file structure")
    }

    @WorkerThread
    private fun saveAllMetaData(data: DTOAllMetaData) {
        preference.saveString(sharedPrefKeyObjectDeleteCount, Gson().toJson(data))
    }

    @WorkerThread
    private fun updateObjectCountsProcessedValue(data: DTOAllMetaData, processed: Int, className: String) {
        // Takes the first unfinished entry with this name, so entries for the same class from
        // several syncs are filled in order.
        val model = data.counts.firstOrNull {
            (it.name == className) && (it.fullCount > it.processedCount)
        }
        model?.processedCount = processed
        // The whole list is saved even when no entry matched.
        saveAllMetaData(data)
    }

    @WorkerThread
    private fun getAllMetaData(): DTOAllMetaData? =
        Gson().fromJson(preference.getString(sharedPrefKeyObjectDeleteCount), DTOAllMetaData::class.java)

    private fun saveCurrentSessionTimestamp(timestamp: Long?) {
        // Removing the key makes getCurrentSessionTimestamp fall back to -1.
        if (timestamp == null) preference.deleteKey(lastSessionTimestampKey)
        else preference.saveLong(lastSessionTimestampKey, timestamp)
    }

    private fun getCurrentSessionTimestamp() = preference.getLong(lastSessionTimestampKey, -1)

    @WorkerThread
    private fun initLastDTODataAndSavedShift(data: DTOAllMetaData?): String? {
        // Uses the first entry that is not finished. The return value is always null, and when
        // every entry is complete the fields keep their current values.
        data?.counts?.forEach {
            if (it.fullCount > it.processedCount) {
                lastNotFinishedDTOClassName = it.name
                lastNotfinishedDTOProcessIndex = it.processedCount
                return null
            }
        }
        return null
    }

    @WorkerThread
    private fun resetLastSavedProgress() {
        lastNotfinishedDTOProcessIndex = null
        lastNotFinishedDTOClassName = null
    }

    private fun getFileName(timestamp: Long): String {
        return "${directory}${File.separator}pendingDeleteList_$timestamp.json"
    }

    private fun getAllFiles(): List<File> {
        // Matches on a substring of the path; listFiles returns null when the directory is
        // missing, which becomes an empty list.
        val fileList = File(directory).listFiles { file ->
            return@listFiles file.path.contains("pendingDeleteList_")
        }
        return fileList?.toList() ?: emptyList()
    }

    @WorkerThread
    private fun clearMetaData() {
        preference.deleteKey(sharedPrefKeyObjectDeleteCount)
    }

    override fun removeDeletedAttachmentsFromSyncQueue() {
        val deletedAttachments = preference.getString(deletedAttachmentlistKey, null)
        deletedAttachments?.let {
            val attachmentsList = Gson().fromJson<ArrayList<String?>>(it, deleteAttachmentListType)
            // Null entries are dropped before each id is passed on for cancellation.
            attachmentsList?.filterNotNull()?.forEach {
                SyncAttachmentManager.cancelAttachmentProcessing(it)
            }
        }
    }

    override val deletedDtoIds: MutableMap<Class<out Persistent>, MutableSet<String>>
        get() = deletedDtosIds
}
