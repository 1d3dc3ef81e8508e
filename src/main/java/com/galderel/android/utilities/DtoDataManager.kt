/*
 * Keeps one serialized object per Persistent record, in a file named by the record's realGuid
 * inside a directory for its class's simple name. An instance loads, stores and deletes that file
 * for one record. The companion launches store and delete on a given coroutine scope and
 * bulk-deletes files by guid list or by whole type. Loading returns null when the file is missing
 * or unreadable, or when it holds an object of another class.
 */
package com.galderel.android.utilities

import androidx.annotation.WorkerThread
import com.galderel.android.database.itf.Persistent
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import kotlin.io.use
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import utilities.Trace

private const val TAG = "DtoDataManager"

class DtoDataManager<T : Serializable>(private val dto: Persistent, private val dataClass: Class<T>) {

    companion object {

        @JvmStatic
        fun <T : Serializable> store(manager: DtoDataManager<T>?, data: T, backgroundScope: CoroutineScope) {
            // When the manager is null, a coroutine is still launched, but it does nothing.
            backgroundScope.launch {
                manager?.store(data)
            }
        }

        @JvmStatic
        fun <T : Serializable> delete(manager: DtoDataManager<T>?, backgroundScope: CoroutineScope) {
            backgroundScope.launch {
                manager?.delete()
            }
        }

        @JvmStatic
        private fun composeDataFile(dtoType: String, dtoGuid: String): File {
            return File(FileUtil.getDtoDataDirectory(dtoType), dtoGuid)
        }

        @JvmStatic
        @WorkerThread
        fun deleteByGuids(dtoType: Class<out Persistent>, list: Collection<String>) {
            list.forEach {
                val dataFile = composeDataFile(dtoType.simpleName, it)
                if (dataFile.exists()) {
                    dataFile.delete()
                }
            }
        }

        @JvmStatic
        @WorkerThread
        fun deleteByType(dtoType: Class<out Persistent>) {
            FileUtil.deleteSubFiles(FileUtil.getDtoDataDirectory(dtoType.simpleName))
        }
    }

    /**
     * The file is recomputed on each access, so it follows the dto's current class name and
     * realGuid.
     */
    private val dataFile: File
        get() = composeDataFile(dto.javaClass.simpleName, dto.realGuid())

    @WorkerThread
    fun load(): T? =
        if (dataFile.exists()) FileInputStream(dataFile).use {
            ObjectInputStream(it).use { objectInput ->
                loadDataFromFile(objectInput)
            }
        } else null

    private fun loadDataFromFile(objectInput: ObjectInputStream) : T? =
        try {
            val data = objectInput.readObject()
            // The class must match exactly: an instance of a subclass of dataClass is treated like
            // a missing file and yields null.
            if (data != null && data.javaClass == dataClass) data as T else null
        } catch (e: ClassNotFoundException) {
            Trace.w(TAG, "Error reading data file for ${dto.javaClass.simpleName}[${dto.realGuid()}]")
            null
        } catch (e: IOException) {
            Trace.w(TAG, "Error reading data file for ${dto.javaClass.simpleName}[${dto.realGuid()}]")
            null
        }

    @WorkerThread
    fun store(data: T) {
        // FileOutputStream replaces any earlier content, and use closes the object stream together
        // with the file stream beneath it.
        ObjectOutputStream(FileOutputStream(dataFile)).use { it.writeObject(data) }
    }

    @WorkerThread
    fun delete() {
        if (dataFile.exists()) dataFile.delete()
    }
}
